/*
 * Robolectric tests of the payment screen against a running ServerStub. Each test signs in, may
 * seed the stub's cards, opens the launcher activity and drives it with clicks and spinner
 * choices. It then checks both the views and the cards the stub holds. Replies arrive on
 * background threads and their callbacks are posted to the main looper, so after any action that
 * reaches the server the tests poll with waitFor instead of idling once. Error paths are checked
 * through the dialogs Robolectric records.
 */
package com.jalnoria.eber.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnoria.eber.driver.stubs.ServerStub;
import com.jalnoria.eber.driver.models.responses.LoginResponse;
import com.jalnoria.eber.driver.parse.TripFareHelper;
import com.tescom.ettad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * A new stub for each test, started in setUp and stopped in tearDown. Tests edit its cards
     * directly to arrange server state, and read them back to see what requests changed.
     */
    private ServerStub server;

    @Before
    public void setUp() throws Exception {
        server = new ServerStub();
        // Signs in as the stand-in's driver: every request below must carry this id and token.
        TripFareHelper helper = TripFareHelper.getInstance();
        helper.setContext(RuntimeEnvironment.getApplication());
        // Gson parses this lenient JSON with unquoted keys and single quotes. If the helper
        // rejects the response, every test fails here.
        assertTrue(helper.applyLoginResponse(new Gson().fromJson("{success:true,loginData:{id:'"
                + server.userId + "',token:'" + server.token + "'}}", LoginResponse.class), false));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the server's replies have made the condition true. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. The condition is checked before the
        // first sleep, so one that already holds returns at once. The final assert turns a timeout
        // into a failure rather than a hang.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the manifest's launcher activity and waits for the cards to load. */
    private PaymentActivity open() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tescom.ettad");
        // Fails the tests if the manifest's launcher stops being PaymentActivity.
        assertEquals(PaymentActivity.class.getName(), launch.getComponent().getClassName());
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, launch).setup().get();
        TextView wallet = activity.findViewById(R.id.tvWalletAmount);
        // The wait ends when the wallet amount text is non-empty. Tests that need a particular
        // card row still wait for its view holder themselves.
        waitFor(() -> wallet.getText().length() > 0);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs only what the click posted to the main looper; server replies still need
        // waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static RecyclerView cardList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.card_recycler_view);
        // Measuring with spec 0 (unspecified) and laying out at 1000 by 1000 pixels makes the
        // RecyclerView bind holders for the current adapter data now. Rows beyond those 1000
        // pixels still get no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static void tapCard(Activity activity, int position) {
        // Throws NullPointerException when no holder exists for the position, for example a
        // position past the end of the list.
        cardList(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is read, and it must still be showing; its message view is
        // the alert's android.R.id.message.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the error dialog of a failed request; no progress dialog may be left showing. */
    private static String errorAfterProgress() throws InterruptedException {
        // The wait ends once a newer dialog has replaced the progress dialog as the latest. Every
        // dialog shown so far is then checked, so a progress dialog left open behind the error
        // also fails.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
        String message = latestDialogMessage();
        // Dismissed so the next call reads a newer dialog rather than this one.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private JsonObject serverCard(int index) {
        // The card's JSON object as the stub holds it. Tests set isDefault on it before opening
        // the screen, and read cardId and isDefault after requests.
        return server.cards.get(index).getAsJsonObject();
    }

    @Test
    public void openLoadsCardsGatewaysWalletAndSelectsTheDefaultCard() throws Exception {
        server.addCard("4242424242424242");
        String second = server.addCard("5555555555554444");
        // Only the second card is marked default, so the selected id must come from isDefault, not
        // from the first position.
        serverCard(0).addProperty("isDefault", 0);
        serverCard(1).addProperty("isDefault", 1);
        PaymentActivity activity = open();

        // Expected wallet text: zero with two decimals, followed by the currency code.
        assertEquals("0.00 USD", ((TextView) activity.findViewById(R.id.tvWalletAmount)).getText().toString());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.switchWalletUsed)).isChecked());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinnerPaymentGateWay)).getCount());
        assertEquals(2, cardList(activity).getAdapter().getItemCount());
        assertEquals(second, activity.selectedCardId);
        assertEquals(View.GONE, visibility(activity, R.id.tvNoItem));
        // Only the last four digits of 5555555555554444 follow the mask, giving "**** 4444".
        assertEquals("**** 4444", ((TextView) cardList(activity).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tvCardNumber)).getText().toString());
    }

    @Test
    public void reloadWithoutADefaultCardShowsTheNewCard() throws Exception {
        server.addCard("4242424242424242");
        // Setting isDefault to 0 leaves no default card, which is the case this test reloads in.
        serverCard(0).addProperty("isDefault", 0);
        PaymentActivity activity = open();
        // Waiting for the first row makes sure the initial list is on screen before a card is
        // added.
        waitFor(() -> cardList(activity).findViewHolderForAdapterPosition(0) != null);
        click(activity, R.id.btnAddCard);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The second card is added on the stub before the result is delivered, so the fetch
        // expected after the result sees it. A holder at position 1 then proves there are two
        // rows.
        server.addCard("5555555555554444");
        // Robolectric does not run the started activity, so its result is delivered by hand.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> cardList(activity).findViewHolderForAdapterPosition(1) != null);
    }

    @Test
    public void openWithoutCardsShowsTheEmptyText() throws Exception {
        // The stub starts with no cards, so the list is expected to give way to the empty text.
        PaymentActivity activity = open();
        waitFor(() -> visibility(activity, R.id.tvNoItem) == View.VISIBLE);
        assertEquals(View.GONE, visibility(activity, R.id.card_recycler_view));
    }

    @Test
    public void gatewayOfTypeTwoHidesTheCardSection() throws Exception {
        PaymentActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.spinnerPaymentGateWay);
        // Selecting the second gateway should hide the card input. The spinner reaches its
        // listener through the looper, so the checks wait instead of asserting at once.
        spinner.setSelection(1);
        waitFor(() -> visibility(activity, R.id.btnAddCard) == View.GONE);
        assertEquals(View.GONE, visibility(activity, R.id.llCreditCardView));
        spinner.setSelection(0);
        waitFor(() -> visibility(activity, R.id.btnAddCard) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(activity, R.id.llCreditCardView));
    }

    @Test
    public void addToWalletSendsTheAmountAndRejectsBadText() throws Exception {
        PaymentActivity activity = open();
        TextView wallet = activity.findViewById(R.id.tvWalletAmount);
        EditText amount = activity.findViewById(R.id.etWalletAmount);
        // The first click only opens the amount panel; the same button submits once the panel is
        // open.
        click(activity, R.id.tvSubmitWalletAmount);
        assertEquals(View.VISIBLE, visibility(activity, R.id.llSubmitWalletAmount));

        // Text with a comma and a letter is refused with the invalid-input alert.
        amount.setText("12,5x");
        click(activity, R.id.tvSubmitWalletAmount);
        assertEquals(activity.getString(R.string.msg_plz_enter_valid), latestDialogMessage());

        amount.setText("25");
        click(activity, R.id.tvSubmitWalletAmount);
        // After the request, 25 is expected as "25.00 USD" and the panel closed.
        waitFor(() -> "25.00 USD".contentEquals(wallet.getText()));
        assertEquals(View.GONE, visibility(activity, R.id.llSubmitWalletAmount));
        assertEquals(View.VISIBLE, wallet.getVisibility());
    }

    @Test
    public void addCardReturnsToTheListWithTheNewCard() throws Exception {
        PaymentActivity activity = open();
        click(activity, R.id.btnAddCard);
        // Add card is started for a result, so its Intent is taken from the start-for-result
        // record.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddCardActivity.class.getName(), intent.getComponent().getClassName());

        AddCardActivity addCard = Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
        click(addCard, R.id.btnSaveCard);
        // Saving with an empty number shows the invalid-input alert and leaves the screen open.
        assertEquals(addCard.getString(R.string.msg_plz_enter_valid), latestDialogMessage());
        ((EditText) addCard.findViewById(R.id.etCardNumber)).setText("4111111111111111");
        click(addCard, R.id.btnSaveCard);
        waitFor(addCard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addCard).getResultCode());

        // The result is delivered by hand. The list must then reload to one row, while the stub
        // holds exactly that one card.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> cardList(activity).getAdapter().getItemCount() == 1);
        assertEquals(1, server.cards.size());
        assertEquals(View.GONE, visibility(activity, R.id.tvNoItem));
    }

    @Test
    public void walletHistoryListsTheTopUps() throws Exception {
        PaymentActivity activity = open();
        click(activity, R.id.tvSubmitWalletAmount);
        ((EditText) activity.findViewById(R.id.etWalletAmount)).setText("7.5");
        // Topping up 7.5 from the empty wallet gives the single history entry checked below.
        click(activity, R.id.tvSubmitWalletAmount);
        waitFor(() -> "7.50 USD".contentEquals(((TextView) activity.findViewById(R.id.tvWalletAmount)).getText()));

        click(activity, R.id.btnWalletHistory);
        // History is started without a result, so it is read with getNextStartedActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletHistoryActivity.class.getName(), intent.getComponent().getClassName());
        WalletHistoryActivity history = Robolectric.buildActivity(WalletHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.lvWalletHistory);
        waitFor(() -> list.getCount() == 1);
        // Each row is one plain string: the signed amount, then the balance after it.
        assertEquals("+7.50 USD, balance 7.50 USD", list.getItemAtPosition(0));
    }

    @Test
    public void editModeSelectsAndDeletesACard() throws Exception {
        server.addCard("4242424242424242");
        String second = server.addCard("5555555555554444");
        PaymentActivity activity = open();
        // The icon's drawable resource tells the modes apart: ic_mode_edit outside edit mode,
        // ic_close inside it.
        ImageView icon = activity.findViewById(R.id.ivToolbarIcon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_mode_edit_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(activity, R.id.ivToolbarIcon);
        assertEquals(View.VISIBLE, visibility(activity, R.id.btnDeleteCard));
        assertEquals(View.GONE, visibility(activity, R.id.btnWalletHistory));
        assertEquals(R.drawable.ic_close_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // In edit mode, tapping the first card selects it for deletion.
        tapCard(activity, 0);
        click(activity, R.id.btnDeleteCard);
        // Both the stub's cards and the adapter must drop to one, with the second card left. Edit
        // mode ends after the delete.
        waitFor(() -> server.cards.size() == 1 && cardList(activity).getAdapter().getItemCount() == 1);
        assertEquals(second, serverCard(0).get("cardId").getAsString());
        assertEquals(View.GONE, visibility(activity, R.id.btnDeleteCard));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btnWalletHistory));
    }

    @Test
    public void tappingACardMakesItTheOnlyDefault() throws Exception {
        server.addCard("4242424242424242");
        String second = server.addCard("5555555555554444");
        PaymentActivity activity = open();
        tapCard(activity, 1);
        waitFor(() -> second.equals(activity.selectedCardId));
        // isDefault is read from the stub, so these checks prove the request reached the server
        // and cleared the first card's flag there.
        assertEquals(0, serverCard(0).get("isDefault").getAsInt());
        assertEquals(1, serverCard(1).get("isDefault").getAsInt());
        // The first row's default label must be hidden once another card is the default.
        assertEquals(View.GONE, cardList(activity).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvDefaultCard).getVisibility());
    }

    @Test
    public void refusedCardRequestsCloseTheProgressAndShowTheError() throws Exception {
        server.addCard("4242424242424242");
        server.addCard("5555555555554444");
        PaymentActivity activity = open();
        // The card is removed only from the stub, after the screen has loaded it. The row is still
        // shown, but requests for it are refused with "No such card".
        server.cards.remove(1);
        tapCard(activity, 1);
        assertEquals("No such card", errorAfterProgress());
        // Edit mode then sends the same row to delete, which must fail the same way.
        click(activity, R.id.ivToolbarIcon);
        tapCard(activity, 1);
        click(activity, R.id.btnDeleteCard);
        assertEquals("No such card", errorAfterProgress());
    }

    @Test
    public void networkFailuresCloseTheProgressAndShowAnError() throws Exception {
        server.addCard("4242424242424242");
        server.addCard("5555555555554444");
        PaymentActivity activity = open();
        // Stopping the stub makes every later request fail to connect. Each action below must
        // close its progress dialog and show an error, whatever the message says.
        server.stop();
        tapCard(activity, 1);
        errorAfterProgress();
        click(activity, R.id.tvSubmitWalletAmount);
        ((EditText) activity.findViewById(R.id.etWalletAmount)).setText("5");
        click(activity, R.id.tvSubmitWalletAmount);
        errorAfterProgress();
        click(activity, R.id.ivToolbarIcon);
        tapCard(activity, 1);
        click(activity, R.id.btnDeleteCard);
        errorAfterProgress();
        // Building new screens without an intent checks the failure path of their first loads as
        // well.
        Robolectric.buildActivity(PaymentActivity.class).setup();
        errorAfterProgress();
        Robolectric.buildActivity(WalletHistoryActivity.class).setup();
        errorAfterProgress();
        AddCardActivity addCard = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) addCard.findViewById(R.id.etCardNumber)).setText("4111111111111111");
        click(addCard, R.id.btnSaveCard);
        errorAfterProgress();
        // A failed save must keep the add-card screen open.
        assertFalse(addCard.isFinishing());
    }

    @Test
    public void backClosesThePanelThenLeavesWithTheSlide() throws Exception {
        PaymentActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View navigation = null;
        // The toolbar's navigation button is its ImageButton child; the loop keeps the last one it
        // finds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                navigation = toolbar.getChildAt(i);
            }
        }
        click(activity, R.id.tvSubmitWalletAmount);
        // The first press only closes the open wallet panel. The second leaves the screen with the
        // slide_in_left enter animation.
        navigation.performClick();
        assertEquals(View.GONE, visibility(activity, R.id.llSubmitWalletAmount));
        assertFalse(activity.isFinishing());
        navigation.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void indicatorsRetryAndReload() throws Exception {
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class).setup();
        PaymentActivity activity = controller.get();
        activity.setLoading(true);
        activity.setRefreshing(true);
        assertEquals(View.VISIBLE, visibility(activity, R.id.pbLoading));
        assertEquals(View.VISIBLE, visibility(activity, R.id.pbRefresh));
        activity.setLoading(false);
        activity.setRefreshing(false);
        assertEquals(View.GONE, visibility(activity, R.id.pbLoading));
        assertEquals(View.GONE, visibility(activity, R.id.pbRefresh));

        // Reload is expected to finish this activity and start a new PaymentActivity rather than
        // refresh in place.
        activity.onReloadClicked();
        assertTrue(activity.isFinishing());
        assertEquals(PaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Retry runs the screen again, which asks the server for the cards once more.
        server.addCard("4242424242424242");
        activity.onRetryClicked();
        shadowOf(Looper.getMainLooper()).idle();
        // The old instance must be destroyed, and the controller then hands back the recreated
        // one.
        assertTrue(activity.isDestroyed());
        PaymentActivity retried = controller.get();
        waitFor(() -> cardList(retried).getAdapter().getItemCount() == 1);
    }
}
