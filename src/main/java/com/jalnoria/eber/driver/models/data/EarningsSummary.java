/*
 * Read-only money totals for earnings: fare parts such as service, surge, tax, miscellaneous, toll
 * and tip, the cash and wallet movements, and the amounts paid or owed.
 */
package com.jalnoria.eber.driver.models.data;

public class EarningsSummary {
    /**
     * Doubles default to 0.0, so any field never set reads as zero rather than failing.
     */
    private double servicePrice;
    private double surgePrice;
    private double taxFees;
    private double miscellaneousFees;
    private double tollAmount;
    private double tipAmount;
    private double providerHaveCash;
    private double deductedWalletAmount;
    private double addedWalletAmount;
    /**
     * Stored as received rather than summed from the parts, so it can differ from their sum.
     */
    private double totalEarning;
    private double paidInWallet;
    private double adminPaid;
    private double payToProvider;

    public double getServicePrice() {
        return servicePrice;
    }

    public double getSurgePrice() {
        return surgePrice;
    }

    public double getTaxFees() {
        return taxFees;
    }

    public double getMiscellaneousFees() {
        return miscellaneousFees;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getProviderHaveCash() {
        return providerHaveCash;
    }

    public double getDeductedWalletAmount() {
        return deductedWalletAmount;
    }

    public double getAddedWalletAmount() {
        return addedWalletAmount;
    }

    public double getTotalEarning() {
        return totalEarning;
    }

    public double getPaidInWallet() {
        return paidInWallet;
    }

    public double getAdminPaid() {
        return adminPaid;
    }

    public double getPayToProvider() {
        return payToProvider;
    }
}
