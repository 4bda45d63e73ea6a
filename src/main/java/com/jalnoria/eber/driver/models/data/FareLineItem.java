/*
 * A mutable line whose three strings are set one at a time; the price is already text, so this
 * class does no number formatting.
 */
package com.jalnoria.eber.driver.models.data;

/**
 * One line of a fare breakdown: its label, its price with the currency and an optional rate.
 */
public class FareLineItem {
    private String title;
    private String price;
    /**
     * The optional part; it stays null when not set.
     */
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
