/*
 * A mutable row holding a section title, a title and a price that is already text; all three stay
 * null until set.
 */
package com.jalnoria.eber.driver.models.data;

/**
 * One row of an earnings section.
 */
public class EarningItem {
    /**
     * Kept on each row, so every row of one section carries its own copy of the title.
     */
    private String sectionTitle;
    private String title;
    private String price;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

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
}
