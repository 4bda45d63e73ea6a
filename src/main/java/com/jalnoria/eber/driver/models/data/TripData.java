/*
 * Read-only price record of one trip. It holds the currency and unit, the trip type, and the
 * fixed-fare flag with its price. It also holds the cost parts for distance, time, waiting, tax,
 * surge, tip and toll, and the separate user and provider fees. Finally it records how the trip
 * was paid across referral, promo, wallet, cash and card, and what remains. No total is derived
 * here; each part is kept as received, and unset numbers read 0 and unset flags false.
 */
package com.jalnoria.eber.driver.models.data;

public class TripData {
    private String currency;
    private int unit;
    private int tripType;
    /**
     * fixedFare and fixedPrice are independent fields; nothing here ties them, so fixedPrice may
     * hold a value while fixedFare is false.
     */
    private boolean fixedFare;
    private double fixedPrice;
    private double tripTypeAmount;
    private double distanceCost;
    private double timeCost;
    private double waitingTimeCost;
    private double taxFee;
    private double surgeFee;
    /**
     * Kept apart from surgeFee; the fee is not computed from the multiplier here.
     */
    private double surgeMultiplier;
    private double tipAmount;
    private double tollAmount;
    /**
     * The user and provider fee pairs are separate from taxFee and from each other.
     */
    private double userMiscellaneousFee;
    private double userTaxFee;
    private double providerMiscellaneousFee;
    private double providerTaxFee;
    private double referralPayment;
    private double promoPayment;
    private double walletPayment;
    /**
     * An int code, so a received 0 and an unset value read the same.
     */
    private int paymentMode;
    private double cashPayment;
    private double remainingPayment;
    private double cardPayment;

    public String getCurrency() {
        return currency;
    }

    public int getUnit() {
        return unit;
    }

    public int getTripType() {
        return tripType;
    }

    public boolean isFixedFare() {
        return fixedFare;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public double getTripTypeAmount() {
        return tripTypeAmount;
    }

    public double getDistanceCost() {
        return distanceCost;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public double getWaitingTimeCost() {
        return waitingTimeCost;
    }

    public double getTaxFee() {
        return taxFee;
    }

    public double getSurgeFee() {
        return surgeFee;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public double getUserMiscellaneousFee() {
        return userMiscellaneousFee;
    }

    public double getUserTaxFee() {
        return userTaxFee;
    }

    public double getProviderMiscellaneousFee() {
        return providerMiscellaneousFee;
    }

    public double getProviderTaxFee() {
        return providerTaxFee;
    }

    public double getReferralPayment() {
        return referralPayment;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public double getWalletPayment() {
        return walletPayment;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public double getCashPayment() {
        return cashPayment;
    }

    public double getRemainingPayment() {
        return remainingPayment;
    }

    public double getCardPayment() {
        return cardPayment;
    }
}
