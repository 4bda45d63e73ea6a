/*
 * Read-only fare rates: a base price with the distance that price covers, prices per unit distance
 * and for total and waiting time, and three tax values.
 */
package com.jalnoria.eber.driver.models.data;

public class FareData {
    /**
     * Nothing is computed here, and a rate never set reads 0.0.
     */
    private double basePrice;
    private double basePriceDistance;
    private double pricePerUnitDistance;
    private double priceForTotalTime;
    private double priceForWaitingTime;
    private double tax;
    private double userTax;
    private double providerTax;

    public double getBasePrice() {
        return basePrice;
    }

    public double getBasePriceDistance() {
        return basePriceDistance;
    }

    public double getPricePerUnitDistance() {
        return pricePerUnitDistance;
    }

    public double getPriceForTotalTime() {
        return priceForTotalTime;
    }

    public double getPriceForWaitingTime() {
        return priceForWaitingTime;
    }

    public double getTax() {
        return tax;
    }

    public double getUserTax() {
        return userTax;
    }

    public double getProviderTax() {
        return providerTax;
    }
}
