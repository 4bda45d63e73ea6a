/*
 * Turns server and map-service responses into display rows and stored settings for the driver app.
 * One eagerly built instance holds shared date and number formats, plus a Context and a static
 * PreferenceHelper that only setContext assigns, so setContext must run before any method that
 * reads resources, shows a toast or writes preferences. buildFareBreakdown and buildEarningsReport
 * turn trip, fare and earnings models into FareLineItem, EarningItem and TextItem lists. The apply
 * methods copy login, profile and document responses into preferences and the DriverSession, with
 * applyProfileResponse passing its document part on to applyDocumentResponse. parseDistanceMatrix
 * and parseGeocodeResponse pull a few fields from JSON into string maps and return null when the
 * status is not OK or parsing fails.
 */
package com.jalnoria.eber.driver.parse;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.jalnoria.eber.driver.models.data.DriverDocumentData;
import com.jalnoria.eber.driver.models.data.EarningItem;
import com.jalnoria.eber.driver.models.data.EarningsSummary;
import com.jalnoria.eber.driver.models.data.FareData;
import com.jalnoria.eber.driver.models.data.FareLineItem;
import com.jalnoria.eber.driver.models.data.DriverStatsData;
import com.jalnoria.eber.driver.models.data.LoginData;
import com.jalnoria.eber.driver.models.data.SettingsData;
import com.jalnoria.eber.driver.models.data.TextItem;
import com.jalnoria.eber.driver.models.data.TripData;
import com.jalnoria.eber.driver.models.responses.DocumentResponse;
import com.jalnoria.eber.driver.models.responses.EarningsResponse;
import com.jalnoria.eber.driver.models.responses.LoginResponse;
import com.jalnoria.eber.driver.models.responses.ProfileResponse;
import com.jalnoria.eber.driver.models.session.DriverSession;
import com.jalnoria.eber.driver.utils.DialogUtils;
import com.jalnoria.eber.driver.utils.ErrorLogger;
import com.jalnoria.eber.driver.utils.PreferenceHelper;
import com.tescom.ettad.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Helper class for parsing API responses and building trip-related fare data.
 */
public class TripFareHelper {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these formats, the context and the preferences.
     */
    private static TripFareHelper instance = new TripFareHelper();
    /**
     * The format fields are public and shared by all callers of the single instance; they are set
     * once in the constructor.
     */
    public SimpleDateFormat dayFormat;
    public SimpleDateFormat dateFormat;
    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat dayMonthYearFormat;
    public DecimalFormat integerFormat;
    public SimpleDateFormat isoLocalFormat;
    public SimpleDateFormat isoUtcFormat;
    public SimpleDateFormat monthYearFormat;
    public DecimalFormat priceFormat;
    public SimpleDateFormat timeAmPmFormat;
    public SimpleDateFormat timeFormat;
    public DecimalFormat wholeNumberFormat;
    /**
     * Static and assigned only in setContext, so it stays null until that runs. Any apply method
     * called earlier fails with a NullPointerException.
     */
    private static PreferenceHelper preferences;
    /**
     * Read by getResourceString, buildEarningsReport and the toasts. It is replaced on each
     * setContext call.
     */
    private Context context;

    private TextItem createTextItem(String title, String value) {
        TextItem textItem = new TextItem();
        textItem.setTitle(title);
        textItem.setValue(value);
        return textItem;
    }

    /**
     * Puts the prefix straight before the two-decimal amount, so prefix "+" and amount 3.5 give
     * "+3.50". An empty prefix gives the bare amount.
     */
    private EarningItem createEarningRow(String sectionTitle, String title, String prefix, double amount) {
        EarningItem earningItem = new EarningItem();
        earningItem.setTitle(title);
        earningItem.setSectionTitle(sectionTitle);
        earningItem.setPrice(prefix + priceFormat.format(amount));
        return earningItem;
    }

    /**
     * The currency string is joined to the amount with no space, so currency "USD" and 12 give
     * "USD12.00".
     */
    private FareLineItem createFareLine(String title, double amount, String currency) {
        FareLineItem lineItem = new FareLineItem();
        lineItem.setPrice(currency + priceFormat.format(amount));
        lineItem.setTitle(title);
        return lineItem;
    }

    /**
     * The detail comes from formatRate, so a rate of 1.0 or less shows only the unit text.
     */
    private FareLineItem createFareLineWithRate(String title, double amount, String currency,
            double rateValue, String unitTime) {
        FareLineItem lineItem = new FareLineItem();
        lineItem.setPrice(currency + priceFormat.format(amount));
        lineItem.setDetail(formatRate(rateValue, unitTime));
        lineItem.setTitle(title);
        return lineItem;
    }

    private FareLineItem createFareLineWithDetail(String title, double amount, String currency,
            String detail) {
        FareLineItem lineItem = new FareLineItem();
        lineItem.setPrice(currency + priceFormat.format(amount));
        lineItem.setDetail(detail);
        lineItem.setTitle(title);
        return lineItem;
    }

    /**
     * Both ISO formats print a literal Z, but only isoUtcFormat works in UTC. isoLocalFormat uses
     * the device time zone, and the other date formats keep the JVM default zone. The date formats
     * are fixed to Locale.US. The DecimalFormats take the default locale's symbols, so priceFormat
     * may print a comma as the decimal separator.
     */
    private TripFareHelper() {
        isoUtcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        isoUtcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        timeAmPmFormat = new SimpleDateFormat("h:mm a", Locale.US);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        priceFormat = new DecimalFormat("0.00");
        wholeNumberFormat = new DecimalFormat("#");
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        dayFormat = new SimpleDateFormat("d", Locale.US);
        dayMonthYearFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        integerFormat = new DecimalFormat("0");
        isoLocalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        isoLocalFormat.setTimeZone(TimeZone.getDefault());
    }

    public static TripFareHelper getInstance() {
        return instance;
    }

    /**
     * Uses the context stored by setContext, not the one passed to buildFareBreakdown. It throws a
     * NullPointerException if setContext has not run.
     */
    private String getResourceString(int resId) {
        return this.context.getResources().getString(resId);
    }

    /**
     * Returns the unit alone for values up to 1, otherwise "/value" followed by the unit.
     */
    private String formatRate(double rate, String unitTime) {
        // A value of 1.0 or less shows the unit alone. 5.0 gives "/5.0" followed by the unit,
        // because the double is concatenated unformatted.
        return rate <= 1.0d ? unitTime : "/" + rate + unitTime;
    }

    /**
     * Build fare breakdown lines from trip and fare data for display in adapter.
     */
    public ArrayList<FareLineItem> buildFareBreakdown(Context context, TripData tripData,
            FareData fareData) {
        // A null trip or fare gives an empty list, not null, so callers can bind the result
        // directly.
        ArrayList<FareLineItem> fareLineItems = new ArrayList<>();
        if (tripData == null || fareData == null) {
            return fareLineItems;
        }
        String currency = tripData.getCurrency();
        // The unit text is resolved with the context argument, while every label below goes
        // through getResourceString and so through the stored context.
        String unitTime = DialogUtils.getUnitText(context, tripData.getUnit());
        // Trip type 0 shows a fixed-rate line only when the trip is marked fixed fare and its
        // fixed price is above zero. Any other trip type shows its trip-type amount under the same
        // fixed-rate label when that amount is positive.
        if (tripData.getTripType() == 0) {
            if (tripData.isFixedFare() && tripData.getFixedPrice() > 0.0d) {
                fareLineItems.add(createFareLine(getResourceString(R.string.text_fixed_rate), tripData.getFixedPrice(), currency));
            }
        } else if (tripData.getTripTypeAmount() > 0) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_fixed_rate), tripData.getTripTypeAmount(), currency));
        }
        // Skipped for fixed-fare trips. The detail is the base-price distance passed through
        // formatRate, so a distance of 2.0 shows "/2.0" followed by the unit.
        if (fareData.getBasePrice() > 0.0d && !tripData.isFixedFare()) {
            fareLineItems.add(createFareLineWithRate(getResourceString(R.string.text_base_price),
                    fareData.getBasePrice(), currency, fareData.getBasePriceDistance(), unitTime));
        }
        // Shown only when the trip's distance cost is positive. The detail pairs the per-unit
        // distance price with the unit text through formatRate.
        if (tripData.getDistanceCost() > 0.0d) {
            fareLineItems.add(createFareLineWithRate(getResourceString(R.string.text_distance_cost),
                    tripData.getDistanceCost(), currency, fareData.getPricePerUnitDistance(), unitTime));
        }
        // The per-minute price is joined unformatted, so 0.5 gives "0.5" followed by the per-time
        // unit text. Zero or negative time costs add no line.
        if (tripData.getTimeCost() > 0.0d) {
            fareLineItems.add(createFareLineWithDetail(getResourceString(R.string.text_time_cost),
                    tripData.getTimeCost(), currency,
                    fareData.getPriceForTotalTime() + getResourceString(R.string.text_unit_per_time)));
        }
        // Uses the same per-time detail layout as the time cost, built from the waiting-time
        // price.
        if (tripData.getWaitingTimeCost() > 0.0d) {
            fareLineItems.add(createFareLineWithDetail(getResourceString(R.string.text_wait_time_cost),
                    tripData.getWaitingTimeCost(), currency,
                    fareData.getPriceForWaitingTime() + getResourceString(R.string.text_unit_per_time)));
        }
        // The tax rate is printed with two decimals and a percent sign, so 7.5 gives "7.50%".
        if (tripData.getTaxFee() > 0.0d) {
            fareLineItems.add(createFareLineWithDetail(getResourceString(R.string.text_tax),
                    tripData.getTaxFee(), currency, priceFormat.format(fareData.getTax()) + "%"));
        }
        // The multiplier is printed as "x" plus two decimals, so 1.5 gives "x1.50".
        if (tripData.getSurgeFee() > 0.0d) {
            fareLineItems.add(createFareLineWithDetail(getResourceString(R.string.text_surge_price),
                    tripData.getSurgeFee(), currency, "x" + priceFormat.format(tripData.getSurgeMultiplier())));
        }
        // This line and the ones after it are added only for amounts strictly above zero, in this
        // fixed order. Zero or negative charges and credits are left out of the breakdown.
        if (tripData.getTipAmount() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_tip),
                    tripData.getTipAmount(), currency));
        }
        if (tripData.getTollAmount() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_toll),
                    tripData.getTollAmount(), currency));
        }
        if (tripData.getUserMiscellaneousFee() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_user_miscellaneous_fee),
                    tripData.getUserMiscellaneousFee(), currency));
        }
        // The user city tax rate and the provider city tax rate below use the same two-decimal
        // percent detail as the main tax.
        if (tripData.getUserTaxFee() > 0.0d) {
            fareLineItems.add(createFareLineWithDetail(getResourceString(R.string.text_user_city_tax),
                    tripData.getUserTaxFee(), currency,
                    priceFormat.format(fareData.getUserTax()) + "%"));
        }
        if (tripData.getProviderMiscellaneousFee() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_provider_miscellaneous_fee),
                    tripData.getProviderMiscellaneousFee(), currency));
        }
        if (tripData.getProviderTaxFee() > 0.0d) {
            fareLineItems.add(createFareLineWithDetail(getResourceString(R.string.text_provider_city_tax),
                    tripData.getProviderTaxFee(), currency,
                    priceFormat.format(fareData.getProviderTax()) + "%"));
        }
        if (tripData.getReferralPayment() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_referral_bonus),
                    tripData.getReferralPayment(), currency));
        }
        if (tripData.getPromoPayment() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_promo_bonus),
                    tripData.getPromoPayment(), currency));
        }
        if (tripData.getWalletPayment() > 0.0d) {
            fareLineItems.add(createFareLine(getResourceString(R.string.text_wallet),
                    tripData.getWalletPayment(), currency));
        }
        // The closing payment line is always added, even when its amount is zero, so a non-null
        // breakdown has at least one line.
        String paidLabel;
        double paidAmount;
        // Payment mode 1 shows the cash amount. Otherwise a positive remaining payment wins before
        // the mode 2 check, so mode 2 with 5 remaining shows the remain label and 5.
        if (tripData.getPaymentMode() == 1) {
            paidLabel = getResourceString(R.string.text_cash);
            paidAmount = tripData.getCashPayment();
        } else if (tripData.getRemainingPayment() > 0.0d) {
            paidLabel = getResourceString(R.string.text_remain);
            paidAmount = tripData.getRemainingPayment();
        } else {
            paidLabel = getResourceString(R.string.text_card);
            if (tripData.getPaymentMode() == 2) {
                paidLabel = getResourceString(R.string.text_amole);
            }
            paidAmount = tripData.getCardPayment();
        }
        fareLineItems.add(createFareLine(paidLabel, paidAmount, currency));
        return fareLineItems;
    }

    /**
     * Parse Google Distance Matrix JSON result into a HashMap.
     */
    public HashMap<String, String> parseDistanceMatrix(String response) {
        // Reads only the first row's first element and the first destination address. A response
        // with empty arrays throws JSONException, which is logged, and the method returns null.
        HashMap<String, String> result = new HashMap<>();
        try {
            ErrorLogger.logMessage("DISTANCE_MATRIX", response);
            JSONObject json = new JSONObject(response);
            // A status other than OK shows the error_message text as an error toast, or an empty
            // string if the field is absent. The method then returns null.
            if (json.getString("status").equals("OK")) {
                JSONObject element = json.getJSONArray("rows").getJSONObject(0)
                        .getJSONArray("elements").getJSONObject(0);
                String destinationAddresses = json.getJSONArray("destination_addresses").getString(0);
                // getString turns the numeric JSON values into text, so the map holds distance and
                // duration as digit strings. The element's own status is not checked, so an
                // element without distance ends in the catch and returns null.
                String distance = element.getJSONObject("distance").getString("value");
                String duration = element.getJSONObject("duration").getString("value");
                result.put("destination_addresses", destinationAddresses);
                result.put("distance", distance);
                result.put("duration", duration);
                return result;
            }
            DialogUtils.showErrorToast(json.optString("error_message"), this.context);
        } catch (JSONException e) {
            ErrorLogger.logException("ParseContent", e);
        }
        return null;
    }

    /**
     * Sets the static preferences and the instance context together. Since both live on the single
     * shared instance, the last caller's context is the one used everywhere.
     */
    public void setContext(Context context) {
        preferences = PreferenceHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Build the three earning sections and driver stats list from EarningsResponse.
     */
    public void buildEarningsReport(EarningsResponse earningsResponse,
            ArrayList<ArrayList<EarningItem>> earningItemsList,
            ArrayList<TextItem> textItemsList,
            boolean isTrip) {
        // isTrip picks the trip summary, otherwise the period summary. A missing summary is
        // replaced by a default EarningsSummary so every row is still built.
        EarningsSummary summary = isTrip ? earningsResponse.getTripSummary() : earningsResponse.getPeriodSummary();
        if (summary == null) {
            summary = new EarningsSummary();
        }
        // Needs setContext to have run, because resources come from the stored context.
        Resources resources = this.context.getResources();
        String tripsLabel = resources.getString(R.string.text_trip_earning);
        String providerLabel = resources.getString(R.string.text_provider_transactions);
        String paymentLabel = resources.getString(R.string.text_payment);

        // Appends three sections in the order trips, provider transactions, payment. The caller's
        // lists are never cleared, so a second call on the same lists adds a second set.
        ArrayList<EarningItem> tripsEarnings = new ArrayList<>();
        tripsEarnings.add(createEarningRow(tripsLabel, resources.getString(R.string.text_service_price), "", summary.getServicePrice()));
        // Only the surge row carries a "+" prefix; every other row uses an empty prefix.
        tripsEarnings.add(createEarningRow(tripsLabel, resources.getString(R.string.text_surge_price), "+", summary.getSurgePrice()));
        tripsEarnings.add(createEarningRow(tripsLabel, resources.getString(R.string.text_tax_fees), "", summary.getTaxFees()));
        tripsEarnings.add(createEarningRow(tripsLabel, resources.getString(R.string.text_miscellaneous_fees), "", summary.getMiscellaneousFees()));
        tripsEarnings.add(createEarningRow(tripsLabel, resources.getString(R.string.text_toll), "", summary.getTollAmount()));
        tripsEarnings.add(createEarningRow(tripsLabel, resources.getString(R.string.text_tip_amount), "", summary.getTipAmount()));
        earningItemsList.add(tripsEarnings);

        ArrayList<EarningItem> providerEarnings = new ArrayList<>();
        providerEarnings.add(createEarningRow(providerLabel, resources.getString(R.string.text_provider_have_cash), "", summary.getProviderHaveCash()));
        providerEarnings.add(createEarningRow(providerLabel, resources.getString(R.string.text_deduct_wallet_amount), "", summary.getDeductedWalletAmount()));
        providerEarnings.add(createEarningRow(providerLabel, resources.getString(R.string.text_added_wallet_amount), "", summary.getAddedWalletAmount()));
        earningItemsList.add(providerEarnings);

        ArrayList<EarningItem> paymentEarnings = new ArrayList<>();
        paymentEarnings.add(createEarningRow(paymentLabel, resources.getString(R.string.text_total_earning), "", summary.getTotalEarning()));
        paymentEarnings.add(createEarningRow(paymentLabel, resources.getString(R.string.text_paid_in_wallet), "", summary.getPaidInWallet()));
        paymentEarnings.add(createEarningRow(paymentLabel, resources.getString(R.string.text_admin_paid), "", summary.getAdminPaid()));
        paymentEarnings.add(createEarningRow(paymentLabel, resources.getString(R.string.text_pay_to_provider), "", summary.getPayToProvider()));
        earningItemsList.add(paymentEarnings);

        // The stats follow the same trip or period choice as the summary, and null stats become a
        // default DriverStatsData the same way.
        DriverStatsData statsData = isTrip ? earningsResponse.getTripStats() : earningsResponse.getPeriodStats();
        if (statsData == null) {
            statsData = new DriverStatsData();
        }
        // The online time is cast to long before DialogUtils formats it as a duration.
        textItemsList.add(createTextItem(resources.getString(R.string.text_time_online),
                DialogUtils.formatDuration((long) statsData.getOnlineTime())));
        textItemsList.add(createTextItem(resources.getString(R.string.text_received_request),
                String.valueOf(statsData.getReceivedRequests())));
        textItemsList.add(createTextItem(resources.getString(R.string.text_accepted_order),
                String.valueOf(statsData.getAcceptedRequests())));
        // The accepted, completed, rejected and canceled ratios are all shown with two decimals
        // and a percent sign, so 87.5 gives "87.50%".
        textItemsList.add(createTextItem(resources.getString(R.string.text_accepted_ratio),
                priceFormat.format(statsData.getAcceptedRatio()) + "%"));
        textItemsList.add(createTextItem(resources.getString(R.string.text_completed_order),
                String.valueOf(statsData.getCompletedRequests())));
        textItemsList.add(createTextItem(resources.getString(R.string.text_complete_ratio),
                priceFormat.format(statsData.getCompletedRatio()) + "%"));
        textItemsList.add(createTextItem(resources.getString(R.string.text_rejected_order),
                String.valueOf(statsData.getRejectedRequests())));
        textItemsList.add(createTextItem(resources.getString(R.string.text_rejected_ratio),
                priceFormat.format(statsData.getRejectedRatio()) + "%"));
        textItemsList.add(createTextItem(resources.getString(R.string.text_canceled_order),
                String.valueOf(statsData.getCanceledRequests())));
        textItemsList.add(createTextItem(resources.getString(R.string.text_canceled_ratio),
                priceFormat.format(statsData.getCanceledRatio()) + "%"));
    }

    /**
     * Save the settings of a ProfileResponse to the preferences.
     */
    public void applyProfileResponse(ProfileResponse profileResponse) {
        // The settings object is used without a null check, so a profile response without settings
        // throws a NullPointerException.
        SettingsData responseData = profileResponse.getSettingsData();
        preferences.setAdminPhone(responseData.getAdminPhone());
        preferences.setAdminEmail(responseData.getAdminEmail());
        preferences.setProviderTimeout(responseData.getProviderTimeout());
        preferences.setTipEnabled(responseData.isTipEnabled());
        preferences.setTollEnabled(responseData.isTollEnabled());
        preferences.setReferralEnabled(responseData.isReferralEnabled());
        preferences.setPathDrawEnabled(responseData.isPathDrawEnabled());
        preferences.setShowUserDetails(responseData.isShowUserDetails());
        preferences.setSmsVerification(responseData.isSmsVerification());
        // An empty or null terms or policy address falls back to a fixed default address before it
        // is stored.
        String termsUrl = TextUtils.isEmpty(responseData.getTermsUrl())
                ? "https://app.example/terms" : responseData.getTermsUrl();
        String policyUrl = TextUtils.isEmpty(responseData.getPolicyUrl())
                ? "https://app.example/support" : responseData.getPolicyUrl();
        preferences.setTermsUrl(termsUrl);
        preferences.setPolicyUrl(policyUrl);
        // Clears the document message first, so it ends up empty unless the document response
        // below sets a new one.
        preferences.setDocumentMessage("");
        preferences.setMapKey(responseData.getMapKey());
        // From the login data, only the approval status is stored here. The full login fields are
        // saved by applyLoginResponse.
        if (profileResponse.getLoginData() != null) {
            LoginData loginData = profileResponse.getLoginData();
            preferences.setApprovalStatus(loginData.getApprovalStatus());
        }
        DocumentResponse docResponse = profileResponse.getDocumentResponse();
        if (docResponse != null) {
            // Forced to success so that applyDocumentResponse always copies the embedded document
            // data into the session.
            docResponse.setSuccess(true);
            applyDocumentResponse(docResponse);
        }
    }

    /**
     * Returns true if the response is successful and has data; otherwise shows an error.
     */
    public boolean isSuccess(Response<?> apiResponse) {
        // Success needs both an HTTP success code and a non-null body. On failure it shows the
        // HTTP message and hides the progress dialog for the caller, then returns false.
        if (apiResponse.isSuccessful() && apiResponse.body() != null) {
            return true;
        }
        DialogUtils.showMessageToast(apiResponse.message(), this.context);
        DialogUtils.hideProgressDialog();
        return false;
    }

    /**
     * Save the data of a LoginResponse to the preferences.
     * @param checkCartypeZone if true, also saves the additional profile fields
     * @return true if login succeeded
     */
    public boolean applyLoginResponse(LoginResponse loginResponse, boolean checkCartypeZone) {
        // On failure only the error code toast is shown and no preferences are written.
        if (loginResponse.isSuccess()) {
            LoginData loginData = loginResponse.getLoginData();
            DialogUtils.showMessageToast(loginResponse.getMessage(), this.context);
            preferences.setUserId(loginData.getId());
            preferences.setToken(loginData.getToken());
            preferences.setFirstName(loginData.getFirstName());
            preferences.setLastName(loginData.getLastName());
            preferences.setEmail(loginData.getEmail());
            preferences.setPhone(loginData.getPhone());
            // The picture is saved as a fixed base address followed by the relative path from the
            // response.
            preferences.setProfilePicture("https://app.example/" + loginData.getPicture());
            preferences.setCountryPhoneCode(loginData.getCountryPhoneCode());
            preferences.setBio(loginData.getBio());
            preferences.setGender(loginData.getGender());
            // When false, only the identity fields above are written. City, service type,
            // approval, wallet, car and partner data keep their earlier values.
            if (checkCartypeZone) {
                preferences.setCityId(loginData.getCityId());
                preferences.setCountryId(loginData.getCountryId());
                // Stores the first service type, or an empty string when the list is null or
                // empty.
                preferences.setServiceTypeId(loginData.getServiceTypes() != null && loginData.getServiceTypes().size() > 0
                        ? loginData.getServiceTypes().get(0) : "");
                preferences.setApprovalStatus(loginData.getApprovalStatus());
                preferences.setWalletCurrency(loginData.getWalletCurrency());
                preferences.setCarId(loginData.getCarId());
                preferences.setProviderType(loginData.getProviderType());
                // Partner id and email are stored only for provider type 1. Other types leave any
                // earlier partner values in place.
                if (loginData.getProviderType() == 1) {
                    preferences.setPartnerId(loginData.getPartnerId());
                    preferences.setPartnerEmail(loginData.getPartnerEmail());
                }
            }
            return true;
        }
        DialogUtils.showErrorToast(loginResponse.getErrorCode(), this.context);
        return false;
    }

    /**
     * Apply a DocumentResponse to the DriverSession singleton.
     * @return true if the response was successful
     */
    public boolean applyDocumentResponse(DocumentResponse documentResponse) {
        // On success the profile fields go into the shared DriverSession and the response message
        // goes into preferences. On failure only the stored message is cleared.
        if (documentResponse.isSuccess()) {
            DriverDocumentData docData = documentResponse.getDocumentData();
            DriverSession session = DriverSession.getInstance();
            session.setFirstName(docData.getFirstName());
            session.setLastName(docData.getLastName());
            session.setPictureUrl("https://app.example/" + docData.getPicture());
            session.setPhone(docData.getPhone());
            session.setEmail(docData.getEmail());
            session.setDocuments(documentResponse.getDocuments());
            preferences.setDocumentMessage(documentResponse.getMessage());
            return true;
        }
        preferences.setDocumentMessage("");
        return false;
    }

    /**
     * Parse Google Geocoding JSON result into a HashMap.
     */
    public HashMap<String, String> parseGeocodeResponse(String response) {
        // Unlike parseDistanceMatrix, a status other than OK returns null without showing a toast.
        ErrorLogger.logMessage("ParseContent", response);
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("OK")) {
                // Only the first result is read, and its lat and lng are stored as text through
                // getString.
                JSONObject firstResult = json.getJSONArray("results").getJSONObject(0);
                JSONArray addressComponents = firstResult.getJSONArray("address_components");
                JSONObject geometry = firstResult.getJSONObject("geometry");
                result.put("lat", geometry.getJSONObject("location").getString("lat"));
                result.put("lng", geometry.getJSONObject("location").getString("lng"));
                for (int i = 0; i < addressComponents.length(); i++) {
                    JSONObject component = addressComponents.getJSONObject(i);
                    JSONArray types = component.getJSONArray("types");
                    // Components with an empty types array are skipped. Only the first type is
                    // compared, so a component typed political then locality is ignored.
                    if (types.length() > 0) {
                        String key;
                        String value;
                        if ("locality".equals(types.get(0).toString())) {
                            key = "locality";
                            value = component.getString("long_name");
                        } else if ("administrative_area_level_2".equals(types.get(0).toString())) {
                            key = "administrative_area_level_2";
                            value = component.getString("long_name");
                        } else if ("administrative_area_level_1".equals(types.get(0).toString())) {
                            key = "administrative_area_level_1";
                            value = component.getString("long_name");
                        } else if ("country".equals(types.get(0).toString())) {
                            result.put("country", component.getString("long_name"));
                            key = "country_code";
                            value = component.getString("short_name");
                        } else {
                            continue;
                        }
                        // Repeated component types overwrite earlier ones, so the last matching
                        // component in the array wins.
                        result.put(key, value);
                    }
                }
                return result;
            }
        } catch (JSONException e) {
            ErrorLogger.logException("ParseContent", e);
        }
        return null;
    }
}
