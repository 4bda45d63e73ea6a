/*
 * A saved card: its id, its last four digits and an int default flag, plus a selected flag that
 * belongs to the screen. CardAdapter shows the default label when isDefault equals 1 and tints
 * selected cards in edit mode.
 */
package com.jalnoria.eber.driver.models.datamodels;

public class Card {
    private String cardId;
    private String lastFour;
    private int isDefault;
    /**
     * transient keeps it out of Java serialization; every card starts with it false.
     */
    private transient boolean selected;

    public String getCardId() {
        return cardId;
    }

    public String getLastFour() {
        return lastFour;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Lets the screen move the default flag locally; nothing here keeps exactly one card at 1.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
