/*
 * One wallet entry: an amount, the balance after it, and a single currency that
 * WalletHistoryActivity applies to both amounts.
 */
package com.jalnoria.eber.driver.models.datamodels;

public class WalletHistory {
    private double amount;
    private double walletAmount;
    private String currency;

    public double getAmount() {
        return amount;
    }

    public double getWalletAmount() {
        return walletAmount;
    }

    public String getCurrency() {
        return currency;
    }
}
