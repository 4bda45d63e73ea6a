/*
 * Fetches the signed-in user's wallet entries once per creation and lists each entry as one line
 * of text. loadWalletHistory sends the stored user id and token. On a successful body it appends
 * one formatted string per entry to the adapter, and the attached ListView updates as items
 * arrive. Both amounts of an entry pass through formatMoney with that entry's currency. Each new
 * instance, including one made by retry or reload, starts with an empty adapter and loads again.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnoria.eber.driver.models.datamodels.WalletHistory;
import com.jalnoria.eber.driver.models.responsemodels.WalletHistoryResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.DialogUtils;
import com.jalnoria.eber.driver.utils.ErrorLogger;
import com.tescom.ettad.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet's entries kept by the server: each amount added and the balance after it.
 */
public class WalletHistoryActivity extends BaseActivity {
    /**
     * Holds display strings rather than WalletHistory objects; the code here only adds to it.
     */
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        // Must precede setToolbarTitle, which writes to the toolbar bound here.
        initViews();
        setToolbarTitle(getResources().getString(R.string.text_wallet_history));
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lvWalletHistory)).setAdapter(historyAdapter);
        loadWalletHistory();
    }

    @Override
    public void onClick(View v) {
        // No view of this screen takes a tap.
    }

    private void loadWalletHistory() {
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false,
                null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Same fixed type value 11 as AddCardActivity sends.
            jsonObject.put("type", 11);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getToken());

            ApiClient.getClient().create(ApiService.class)
                    .getWalletHistory(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<WalletHistoryResponse>() {
                @Override
                public void onResponse(Call<WalletHistoryResponse> call, Response<WalletHistoryResponse> response) {
                    if (appUtils.isSuccess(response)) {
                        DialogUtils.hideProgressDialog();
                        if (response.body().isSuccess()) {
                            // A successful body with an empty list runs the loop zero times and
                            // leaves the list blank.
                            for (WalletHistory entry : response.body().getWalletHistory()) {
                                // Fills the two placeholders of text_wallet_history_item in order:
                                // the entry's amount first, then the balance after it.
                                historyAdapter.add(getResources().getString(R.string.text_wallet_history_item,
                                        formatMoney(entry.getAmount(), entry.getCurrency()),
                                        formatMoney(entry.getWalletAmount(), entry.getCurrency())));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletHistoryResponse> call, Throwable t) {
                    ErrorLogger.logError(WalletHistoryActivity.class.getSimpleName(), t);
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(t.getMessage(), WalletHistoryActivity.this);
                }
            });
        } catch (JSONException e) {
            ErrorLogger.logError("WalletHistoryActivity", e);
        }
    }

    private String formatMoney(double amount, String currency) {
        // The currency follows the formatted number after one space; if priceFormat renders 12.5
        // as 12.50, then 12.5 with USD gives "12.50 USD".
        return appUtils.priceFormat.format(amount) + " " + currency;
    }
}
