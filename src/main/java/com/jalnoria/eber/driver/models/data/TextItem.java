/*
 * A mutable pair of strings, a title and a value, both null until set.
 */
package com.jalnoria.eber.driver.models.data;

public class TextItem {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
