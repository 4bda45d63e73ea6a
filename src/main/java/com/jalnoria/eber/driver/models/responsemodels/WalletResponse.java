/*
 * Adds the wallet balance and its currency to the fields of GeneralResponse.
 */
package com.jalnoria.eber.driver.models.responsemodels;

public class WalletResponse extends GeneralResponse {
    private double walletAmount;
    private String currency;

    public double getWalletAmount() {
        return walletAmount;
    }

    public String getCurrency() {
        return currency;
    }
}
