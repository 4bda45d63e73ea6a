/*
 * Shows a driver's payment screen and runs its server calls: listing saved cards, payment gateways
 * and wallet balance, adding and deleting cards, setting the default card, and topping up the
 * wallet. onCreate binds the views and attaches two adapters to the shared lists cards and
 * paymentGateways, then loadCreditCards fills those lists in place from the server. The toolbar
 * icon toggles an edit mode that shows the delete button, and deletion acts on the row the adapter
 * last reported as selected. Every request shows a progress dialog, posts a JSON body with type
 * 11, the user id and the token, and updates the lists and views from its Retrofit callback.
 */
package com.jalnoria.eber.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.jalnoria.eber.driver.adapter.CardAdapter;
import com.jalnoria.eber.driver.adapter.PaymentGatewayAdapter;
import com.jalnoria.eber.driver.components.MyFontButton;
import com.jalnoria.eber.driver.components.MyFontEdittextView;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyTitleFontTextView;
import com.jalnoria.eber.driver.interfaces.LoadingListener;
import com.jalnoria.eber.driver.interfaces.RefreshListener;
import com.jalnoria.eber.driver.models.datamodels.Card;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;
import com.jalnoria.eber.driver.models.responsemodels.CardListResponse;
import com.jalnoria.eber.driver.models.responsemodels.GeneralResponse;
import com.jalnoria.eber.driver.models.responsemodels.WalletResponse;
import com.jalnoria.eber.driver.parse.ApiClient;
import com.jalnoria.eber.driver.parse.ApiService;
import com.jalnoria.eber.driver.utils.DialogUtils;
import com.jalnoria.eber.driver.utils.ErrorLogger;
import com.tescom.ettad.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends BaseActivity {
    /**
     * Amount typed for a wallet top-up. It is read only when submitWalletLayout is visible.
     */
    private MyFontEdittextView walletAmountInput;
    /**
     * The visibility of submitWalletLayout works as the mode flag for both the back button and the
     * submit/add text.
     */
    private LinearLayout submitWalletLayout, creditCardLayout;
    private RecyclerView cardRecyclerView;
    private CardAdapter cardAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to CardAdapter, so it is changed in place (clear, addAll,
     * remove) and never reassigned; otherwise the adapter would keep drawing the old list.
     */
    private ArrayList<Card> cards;
    /**
     * Shared with the spinner's PaymentGatewayAdapter in the same way as cards.
     */
    private ArrayList<PaymentGateway> paymentGateways;
    private PaymentGatewayAdapter paymentGatewayAdapter;
    private Spinner paymentGatewaySpinner;
    private SwitchCompat walletUsedSwitch;
    private MyTitleFontTextView noItemText;
    private MyFontTextView submitWalletText, walletAmountText;
    private MyFontButton addCardButton, walletHistoryButton, deleteCardButton;
    /**
     * Type of the gateway last picked in the spinner. Type 2 hides the add-card button and the
     * card section.
     */
    private int selectedPaymentType;
    /**
     * selectedCardIndex is -1 while no row is picked in edit mode, and deleteCard removes that
     * index. selectedCardPosition remembers which row asked to become default until the server
     * answers.
     */
    private int selectedCardIndex = -1, selectedCardPosition = 0;
    /**
     * Id of the card that selectCard last made current.
     */
    public String selectedCardId;
    private Card selectedCard;
    /**
     * When true, a confirmed default-card change also closes the screen through onBackPressed.
     */
    private boolean shouldFinishAfterSelect = false;

    @Override
    public void onRetryClicked() {
        retry();
    }

    @Override
    public void onReloadClicked() {
        reload();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 33 is the request code used when opening AddCardActivity
        if (requestCode == 33 && resultCode == RESULT_OK) {
            loadCreditCards();
        }
    }


    @Override
    public void onBackPressed() {
        // The first back press only closes the top-up form. A second press leaves the screen with
        // a slide animation.
        if (submitWalletLayout.getVisibility() == View.VISIBLE) {
            showSubmitWalletLayout(false);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCard:
                startActivityForResult(new Intent(this, AddCardActivity.class), 33);
                break;
            case R.id.btnWalletHistory:
                openWalletHistory();
                break;
            case R.id.btnDeleteCard:
                // Guards the -1 "nothing picked" value, so tapping delete without choosing a row
                // sends no request.
                if (selectedCardIndex >= 0) {
                    deleteCard(cards.get(selectedCardIndex).getCardId());
                }
                break;
            case R.id.ivToolbarIcon:
                toggleEditMode();
                break;

            // The same text view works in two steps: the first tap opens the top-up form, the
            // second validates the amount and submits it.
            case R.id.tvSubmitWalletAmount:
                if (submitWalletLayout.getVisibility() == View.VISIBLE) {
                    hideKeyboard();
                    try {
                        // Empty text and amounts of zero or less are rejected. Text that does not
                        // parse shows the same error through the catch below.
                        if (TextUtils.isEmpty(walletAmountInput.getText().toString())
                                || Double.valueOf(walletAmountInput.getText().toString()) <= 0) {
                            DialogUtils.showErrorDialog(getResources().getString(
                                    R.string.msg_plz_enter_valid), this);
                            return;
                        }
                        // Sends payment type 2 with an empty token, card id and coupon. Input
                        // "12.5", for example, posts wallet 12.5 and payment_id 2.
                        submitWalletPayment(Double.valueOf(walletAmountInput.getText().toString()), "", "", 2, "");
                    } catch (NumberFormatException e) {
                        DialogUtils.showErrorDialog(getResources().getString(
                                R.string.msg_plz_enter_valid), this);
                    }
                } else {
                    showSubmitWalletLayout(true);
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the adapters and listeners that use them, and cards must
        // exist before setupCardRecycler passes it to CardAdapter.
        setContentView(R.layout.activity_payment);
        initViews();
        setToolbarTitle(getResources().getString(R.string.text_payment));
        setToolbarIcon(AppCompatResources.getDrawable(this, R.drawable.ic_mode_edit_black_24dp), this);
        noItemText = findViewById(R.id.tvNoItem);
        addCardButton = findViewById(R.id.btnAddCard);
        creditCardLayout = findViewById(R.id.llCreditCardView);
        addCardButton.setOnClickListener(this);
        walletAmountText = findViewById(R.id.tvWalletAmount);
        submitWalletText = findViewById(R.id.tvSubmitWalletAmount);
        submitWalletText.setOnClickListener(this);
        submitWalletLayout = findViewById(R.id.llSubmitWalletAmount);
        walletAmountInput = findViewById(R.id.etWalletAmount);
        walletUsedSwitch = findViewById(R.id.switchWalletUsed);
        paymentGatewaySpinner = findViewById(R.id.spinnerPaymentGateWay);
        walletHistoryButton = findViewById(R.id.btnWalletHistory);
        deleteCardButton = findViewById(R.id.btnDeleteCard);
        // The delete button is hidden until edit mode is switched on.
        deleteCardButton.setVisibility(View.GONE);
        deleteCardButton.setOnClickListener(this);
        walletHistoryButton.setOnClickListener(this);
        walletUsedSwitch.setOnClickListener(this);
        cards = new ArrayList<>();
        setupCardRecycler();
        // The gateway adapter has to exist before loadCreditCards, because the response fills
        // paymentGateways and notifies that adapter.
        setupPaymentGateway();
        loadCreditCards();
    }

    /**
     * Switches edit mode on only when it is off and at least one card exists; every other call
     * switches it off. With an empty list, for example, the else branch runs and the icon stays
     * the pencil. The toolbar icon is swapped to show the state the next tap leads to.
     */
    private void toggleEditMode() {
        if (cardAdapter != null) {
            int iconResId;
            if (!cardAdapter.isEditMode() && !cards.isEmpty()) {
                deleteCardButton.setVisibility(View.VISIBLE);
                walletHistoryButton.setVisibility(View.GONE);
                cardAdapter.setEditMode(true);
                cardAdapter.notifyDataSetChanged();
                iconResId = R.drawable.ic_close_black_24dp;
            } else {
                deleteCardButton.setVisibility(View.GONE);
                walletHistoryButton.setVisibility(View.VISIBLE);
                cardAdapter.setEditMode(false);
                cardAdapter.notifyDataSetChanged();
                iconResId = R.drawable.ic_mode_edit_black_24dp;
            }
            setToolbarIcon(AppCompatResources.getDrawable(this, iconResId), this);
        }
    }

    private void setupCardRecycler() {
        layoutManager = new LinearLayoutManager(this);
        cardRecyclerView = findViewById(R.id.card_recycler_view);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself,
        // which avoids a full relayout on each change.
        cardRecyclerView.setHasFixedSize(true);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardAdapter = new CardAdapter(this, cards) {
            @Override
            public void onSetDefaultClick(int position) {
                // The row position is stored because makeDefaultCard receives only the card id,
                // while the response handler needs the position to update the local list.
                selectedCardPosition = position;
                makeDefaultCard(cards.get(position).getCardId());
            }

            @Override
            public void onItemSelected(int position) {
                // Makes selection single-choice: every card's flag is cleared, one is set, and the
                // whole list is redrawn.
                selectedCardIndex = position;
                for (Card card : cards) {
                    card.setSelected(false);
                }
                cards.get(position).setSelected(true);
                cardAdapter.notifyDataSetChanged();
            }
        };
        cardRecyclerView.setAdapter(cardAdapter);
    }

    private void setupPaymentGateway() {
        paymentGateways = new ArrayList<>();
        paymentGatewayAdapter = new PaymentGatewayAdapter(this, paymentGateways);
        paymentGatewaySpinner.setAdapter(paymentGatewayAdapter);
        paymentGatewaySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {
                        // The position indexes paymentGateways, which the spinner adapter shares,
                        // so the type read here matches the row that was tapped.
                        selectedPaymentType = paymentGateways.get(position).getType();
                        // gateway type 2 hides the card section
                        if (selectedPaymentType == 2) {
                            addCardButton.setVisibility(View.GONE);
                            creditCardLayout.setVisibility(View.GONE);
                        } else {
                            addCardButton.setVisibility(View.VISIBLE);
                            creditCardLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    private void openWalletHistory() {
        Intent intent = new Intent(this, WalletHistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }


    @Override
    public void setRefreshing(boolean isRefreshing) {
        // Relays the refresh state from the RefreshListener callback to the base class's refresh
        // indicator.
        if (isRefreshing) {
            showRefresh();
        } else {
            hideRefresh();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Relays the loading state from the LoadingListener callback to the base class's progress
        // indicator.
        if (isLoading) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as both listener types on every resume. The casts pick the
        // overload of addListener for each type.
        addListener((RefreshListener) this);
        addListener((LoadingListener) this);
    }

    /**
     * Posts a wallet top-up. The coupon is sent under the key "otp" and paymentType under
     * "payment_id". On success the balance text is replaced with the server's new amount, and the
     * form closes.
     */
    private void submitWalletPayment(double walletAmount, String paymentToken,
                                     String cardID, final int paymentType, String coupon) {
        DialogUtils.showProgressDialog(this, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("wallet", walletAmount);
            jsonObject.put("card_id", cardID);
            jsonObject.put("otp", coupon);
            jsonObject.put("payment_token", paymentToken);
            jsonObject.put("payment_id", paymentType);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getToken());

            ApiClient.getClient().create(ApiService.class)
                    .payWithWallet(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<WalletResponse>() {
                @Override
                public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                    if (appUtils.isSuccess(response)) {
                        if (response.body().isSuccess()) {
                            DialogUtils.hideProgressDialog();
                            // The displayed balance is the server's amount formatted by
                            // priceFormat, followed by a space and the currency string from the
                            // same response.
                            walletAmountText.setText(appUtils.priceFormat.format(response.body().getWalletAmount()) + " " + response.body().getCurrency());
                            showSubmitWalletLayout(false);
                            // The form is closed before the success dialog appears, so the balance
                            // text is visible again behind the dialog.
                            DialogUtils.showSuccessDialog(response.body().getMessage(), PaymentActivity.this);
                        } else {
                            DialogUtils.hideProgressDialog();
                            DialogUtils.showErrorDialog(response.body().getErrorMessage(), PaymentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletResponse> call, Throwable t) {
                    ErrorLogger.logError(PaymentActivity.class.getSimpleName(), t);
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(t.getMessage(), PaymentActivity.this);
                }
            });
        } catch (JSONException e) {
            ErrorLogger.logError("ViewPaymentActivity", e);
        }
    }

    /**
     * Makes a card current and stores its id. It does not touch the selected flags set by
     * onItemSelected; it only redraws the list.
     */
    private void selectCard(int position) {
        this.selectedCard = cards.get(position);
        cardAdapter.notifyDataSetChanged();
        selectedCardId = this.selectedCard.getCardId();
    }

    /**
     * Asks the server to make a card the default. Local flags change only after the server
     * confirms. Example: card A is default and B sits at position 1; tapping set-default on B
     * stores 1, sends B's id, and on success A gets 0, B gets 1, and selectedCardId becomes B's
     * id.
     */
    private void makeDefaultCard(String cardID) {
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("card_id", cardID);
            jsonObject.put("token", preferenceHelper.getToken());

            ApiClient.getClient().create(ApiService.class)
                    .setDefaultCard(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (appUtils.isSuccess(response)) {
                        // A reply that reached the server but was refused shows the server's
                        // message and leaves every local flag unchanged.
                        if (!response.body().isSuccess()) {
                            DialogUtils.hideProgressDialog();
                            DialogUtils.showErrorDialog(response.body().getErrorMessage(), PaymentActivity.this);
                            return;
                        }
                        for (Card card : cards) {
                            card.setIsDefault(0);
                        }
                        // Uses the position stored when the row was tapped, so the list must not
                        // be reordered while the request is pending.
                        cards.get(selectedCardPosition).setIsDefault(1);
                        selectCard(selectedCardPosition);
                        if (shouldFinishAfterSelect) {
                            onBackPressed();
                        }
                    } else if (response.body() != null) {
                        DialogUtils.showErrorDialog(response.body().getErrorMessage(), PaymentActivity.this);
                    }
                    // Dismisses the dialog after both the confirmed path and the error-body path.
                    DialogUtils.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    ErrorLogger.logError(PaymentActivity.class.getSimpleName(), t);
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(t.getMessage(), PaymentActivity.this);
                }
            });
        } catch (JSONException e) {
            ErrorLogger.logError("ViewPaymentActivity", e);
        }

    }


    /**
     * Deletes a card on the server. The local removal uses selectedCardIndex as it stands when the
     * reply arrives, not cardID, so the index must still point at the same row.
     */
    private void deleteCard(String cardID) {
        DialogUtils.showProgressDialog(this, getResources().getString(
                R.string.msg_waiting_for_delete_card), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("card_id", cardID);
            jsonObject.put("token", preferenceHelper.getToken());
            jsonObject.put("user_id", preferenceHelper.getUserId());

            ApiClient.getClient().create(ApiService.class)
                    .deleteCard(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<GeneralResponse>() {
                @Override
                public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                    if (appUtils.isSuccess(response)) {
                        if (!response.body().isSuccess()) {
                            DialogUtils.hideProgressDialog();
                            DialogUtils.showErrorDialog(response.body().getErrorMessage(), PaymentActivity.this);
                            return;
                        }
                        // Removing by index shifts later rows up, so the index is reset to -1
                        // right after to stop a second delete from hitting a neighbour.
                        cards.remove(selectedCardIndex);
                        // notifyItemRemoved redraws only the removed row with its animation,
                        // instead of refreshing the whole list.
                        cardAdapter.notifyItemRemoved(selectedCardIndex);
                        selectedCardIndex = -1;
                        // When the last card is gone, the empty-state text replaces the list.
                        showCardList(!cards.isEmpty());
                        // Delete is reachable only in edit mode, so this call takes the off
                        // branch, hides the delete button and restores the wallet history button.
                        toggleEditMode();
                    }
                    DialogUtils.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<GeneralResponse> call, Throwable t) {
                    ErrorLogger.logError(PaymentActivity.class.getSimpleName(), t);
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(t.getMessage(), PaymentActivity.this);
                }
            });
        } catch (JSONException e) {
            ErrorLogger.logError("ViewPaymentActivity", e);
        }

    }

    /**
     * Shows either the card list or the "no items" text, never both.
     */
    private void showCardList(boolean show) {
        if (show) {
            noItemText.setVisibility(View.GONE);
            cardRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noItemText.setVisibility(View.VISIBLE);
            cardRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches cards, gateways, wallet balance and the wallet-used flag in one call, and replaces
     * both shared lists in place before notifying their adapters.
     */
    private void loadCreditCards() {
        DialogUtils.showProgressDialog(this, getResources().getString(
                R.string.msg_waiting_for_getting_credit_cards), false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("user_id", preferenceHelper.getUserId());
            jsonObject.put("token", preferenceHelper.getToken());

            ApiClient.getClient().create(ApiService.class)
                    .getCards(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<CardListResponse>() {
                @Override
                public void onResponse(Call<CardListResponse> call, Response<CardListResponse> response) {
                    if (appUtils.isSuccess(response)) {
                        CardListResponse cardListResponse = response.body();
                        if (cardListResponse.isSuccess()) {
                            cards.clear();
                            // Cards are replaced and the adapter notified before any selection, so
                            // selectCard indexes into the new list.
                            cards.addAll(cardListResponse.getCards());
                            cardAdapter.notifyDataSetChanged();
                            paymentGateways.clear();
                            paymentGateways.addAll(cardListResponse.getPaymentGateways());
                            paymentGatewayAdapter.notifyDataSetChanged();
                            walletAmountText.setText(appUtils.priceFormat.format(cardListResponse.getWalletBalance()) + " " + cardListResponse.getCurrency());
                            // Only a value of exactly 1 turns the switch on; any other value
                            // leaves it off.
                            walletUsedSwitch.setChecked(cardListResponse.getWalletUsed() == 1);
                            int cardSize = cards.size();
                            if (cardSize > 0) {
                                showCardList(true);
                                // select the card marked as default by the server
                                for (int i = 0; i < cardSize; i++) {
                                    // Only the first card flagged default is selected. If none is
                                    // flagged, selectedCard and selectedCardId keep their earlier
                                    // values.
                                    if (1 == cards.get(i).getIsDefault()) {
                                        selectCard(i);
                                        break;
                                    }
                                }
                            } else {
                                showCardList(false);
                            }
                        }
                        // The dialog is closed here whether or not the body reports success, as
                        // long as the HTTP reply itself succeeded.
                        DialogUtils.hideProgressDialog();
                    }

                }

                @Override
                public void onFailure(Call<CardListResponse> call, Throwable t) {
                    ErrorLogger.logError(PaymentActivity.class.getSimpleName(), t);
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(t.getMessage(), PaymentActivity.this);

                }
            });
        } catch (JSONException e) {
            ErrorLogger.logError("ViewPaymentActivity", e);
        }
    }

    private void showSubmitWalletLayout(boolean show) {
        if (show) {
            submitWalletLayout.setVisibility(View.VISIBLE);
            // The input is cleared each time the form opens, so an earlier amount cannot be
            // submitted again by accident.
            walletAmountInput.getText().clear();
            walletAmountInput.requestFocus();
            // The balance text and the input share the space, so the balance is hidden while the
            // form is open.
            walletAmountText.setVisibility(View.GONE);
            submitWalletText.setText(R.string.text_submit);
        } else {
            submitWalletLayout.setVisibility(View.GONE);
            walletAmountText.setVisibility(View.VISIBLE);
            // The label only reflects the state. onClick decides by the layout's visibility, not
            // by this text.
            submitWalletText.setText(R.string.text_add);
        }
    }
}
