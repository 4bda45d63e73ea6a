/*
 * Reads a card number, posts it to the server with the stored user id and token, and closes only
 * when the server accepts it. A tap on the save button checks the trimmed input. addCard then
 * shows a progress dialog and enqueues the request. The Retrofit callback hides the dialog and
 * either finishes the screen or shows the server's error message.
 */
package com.jalnoria.eber.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.models.responsemodels.GeneralResponse;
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
 * Adds a card on the server and returns RESULT_OK once it is saved.
 */
public class AddCardActivity extends BaseActivity {
    /**
     * Bound in onCreate and read in onClick, so it is valid only after onCreate has run.
     */
    private MyFontEdittextView cardNumberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Must run before setToolbarTitle, because the title goes to the toolbar that initViews
        // binds.
        initViews();
        setToolbarTitle(getResources().getString(R.string.text_add_card));
        cardNumberInput = findViewById(R.id.etCardNumber);
        MyFontButton saveCardButton = findViewById(R.id.btnSaveCard);
        // The activity itself is the listener, so every tap arrives in onClick, which filters by
        // view id.
        saveCardButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSaveCard) {
            hideKeyboard();
            // Trimmed first, so input of only spaces counts as empty and shows the error dialog
            // instead of reaching the server.
            String cardNumber = cardNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(cardNumber)) {
                DialogUtils.showErrorDialog(getResources().getString(R.string.msg_plz_enter_valid),
                        this);
            } else {
                addCard(cardNumber);
            }
        }
    }

    private void addCard(String cardNumber) {
        // Shown before the request is built; the callbacks below are what hide it.
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false,
                null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The type is sent as the fixed value 11, the same value WalletHistoryActivity sends.
            jsonObject.put("type", 11);
            jsonObject.put("card_number", cardNumber);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getToken());

            // Retrofit's enqueue runs the call off the main thread and on Android delivers the
            // callbacks back on it, so they can touch dialogs and finish the activity.
            ApiClient.getClient().create(ApiService.class)
                    .addCard(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    // appUtils.isSuccess screens the HTTP response first; the body's own success
                    // flag then decides between closing and showing errorMessage.
                    if (appUtils.isSuccess(response)) {
                        DialogUtils.hideProgressDialog();
                        if (response.body().isSuccess()) {
                            // The caller sees RESULT_OK only here; leaving with back keeps the
                            // default RESULT_CANCELED.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            DialogUtils.showErrorDialog(response.body().getErrorMessage(), AddCardActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    ErrorLogger.logError(AddCardActivity.class.getSimpleName(), t);
                    DialogUtils.hideProgressDialog();
                    // Network and conversion failures end here, and the throwable's message
                    // becomes the dialog text.
                    DialogUtils.showErrorDialog(t.getMessage(), AddCardActivity.this);
                }
            });
        } catch (JSONException e) {
            ErrorLogger.logError("AddCardActivity", e);
        }
    }
}
