/*
 * Adds the wallet entries to GeneralResponse; WalletHistoryActivity iterates them after isSuccess.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.WalletHistory;

import java.util.ArrayList;

public class WalletHistoryResponse extends GeneralResponse {
    private ArrayList<WalletHistory> walletHistory;

    public ArrayList<WalletHistory> getWalletHistory() {
        return walletHistory;
    }
}
