/*
 * A gateway's display name and int type; only type has a getter, and the name is read through
 * toString.
 */
package com.jalnoria.eber.driver.models.datamodels;

public class PaymentGateway {
    private String name;
    private int type;

    public int getType() {
        return type;
    }

    /**
     * The spinner shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
