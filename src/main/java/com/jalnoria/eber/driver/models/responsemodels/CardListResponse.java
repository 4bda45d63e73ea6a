/*
 * Response for the card screen. It adds the saved cards, the payment gateways, the wallet balance
 * with its currency, and walletUsed to the fields of GeneralResponse.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Card;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;

import java.util.ArrayList;

public class CardListResponse extends GeneralResponse {
    /**
     * Both lists are null rather than empty when never filled.
     */
    private ArrayList<Card> cards;
    private ArrayList<PaymentGateway> paymentGateways;
    private double walletBalance;
    private String currency;
    /**
     * An int rather than a boolean, so an unset value reads 0.
     */
    private int walletUsed;

    public ArrayList<Card> getCards() {
        return cards;
    }

    public ArrayList<PaymentGateway> getPaymentGateways() {
        return paymentGateways;
    }

    public double getWalletBalance() {
        return walletBalance;
    }

    public String getCurrency() {
        return currency;
    }

    public int getWalletUsed() {
        return walletUsed;
    }
}
