/*
 * Exercises TripFareHelper under Robolectric. Each test feeds it JSON parsed with Gson, or a
 * Retrofit response, and checks what it produces or leaves behind: fare lines, parsed maps,
 * earnings sections, saved preferences, DriverSession fields, toasts and dialog state. The helper
 * is taken from a created activity so it runs with an app context, and the tests read back the
 * same SharedPreferences file it writes to. The JSON is written in Gson's lenient form, with
 * unquoted names and single-quoted strings.
 */
package com.jalnoria.eber.driver.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnoria.eber.driver.AddCardActivity;
import com.jalnoria.eber.driver.models.data.EarningItem;
import com.jalnoria.eber.driver.models.data.FareData;
import com.jalnoria.eber.driver.models.data.FareLineItem;
import com.jalnoria.eber.driver.models.data.TextItem;
import com.jalnoria.eber.driver.models.data.TripData;
import com.jalnoria.eber.driver.models.responses.DocumentResponse;
import com.jalnoria.eber.driver.models.responses.EarningsResponse;
import com.jalnoria.eber.driver.models.responses.LoginResponse;
import com.jalnoria.eber.driver.models.responses.ProfileResponse;
import com.jalnoria.eber.driver.models.session.DriverSession;
import com.jalnoria.eber.driver.utils.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TripFareHelperTest {
    private final Gson gson = new Gson();
    private TripFareHelper helper;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // A screen of the app hands the helper its context, as every BaseActivity does.
        helper = Robolectric.buildActivity(AddCardActivity.class).create().get().appUtils;
        // Mode 0 is MODE_PRIVATE; the tests assert directly on the keys the helper saves in this
        // file.
        preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("driver_preferences", 0);
    }

    /**
     * Gson returns null for a null string, so passing null for trip hands the helper a null
     * TripData, as the empty-list check at the end of fixedFareAndPaymentLineRules relies on.
     */
    private ArrayList<FareLineItem> fare(String trip, String fare) {
        return helper.buildFareBreakdown(RuntimeEnvironment.getApplication(),
                gson.fromJson(trip, TripData.class), gson.fromJson(fare, FareData.class));
    }

    /**
     * Title, price and the optional detail are joined with single spaces, so a line without detail
     * reads like "Tip $1.00" with no trailing space.
     */
    private static String line(FareLineItem item) {
        return item.getTitle() + " " + item.getPrice() + (item.getDetail() == null ? "" : " " + item.getDetail());
    }

    @Test
    public void fareBreakdownListsEachChargeInOrder() {
        // The trip's basePrice is 0 but the expected base line shows $5.00, so the base charge is
        // expected to come from the fare data, not the trip.
        ArrayList<FareLineItem> lines = fare("{currency:'$',unit:1,basePrice:0,distanceCost:12.5,"
                        + "timeCost:3,taxFee:1.2,surgeFee:2,surgeMultiplier:1.5,tipAmount:1,cardPayment:24.2}",
                "{basePrice:5,basePriceDistance:2,pricePerUnitDistance:1,priceForTotalTime:0.5,tax:5}");
        // One line per charge: base, distance, time, tax, surge, tip and the card payment, in that
        // fixed order.
        assertEquals(7, lines.size());
        // Prices carry the currency and two decimals; the detail "/2.0km" is built from
        // basePriceDistance 2 and the km unit that unit:1 selects.
        assertEquals("Base Price $5.00 /2.0km", line(lines.get(0)));
        assertEquals("Distance Cost $12.50 km", line(lines.get(1)));
        assertEquals("Time Cost $3.00 0.5/min", line(lines.get(2)));
        // The tax detail is the fare rate 5 shown as "5.00%", while the price is the trip's taxFee
        // of 1.2.
        assertEquals("Tax $1.20 5.00%", line(lines.get(3)));
        // surgeMultiplier 1.5 is shown as "x1.50" beside the surgeFee.
        assertEquals("Surge Price $2.00 x1.50", line(lines.get(4)));
        assertEquals("Tip $1.00", line(lines.get(5)));
        assertEquals("Card $24.20", line(lines.get(6)));
    }

    @Test
    public void fixedFareAndPaymentLineRules() {
        // Only two lines are expected here, so a fixed fare drops the base line from fareData, and
        // with paymentMode 1 the remainingPayment of 3 is not listed.
        ArrayList<FareLineItem> fixed = fare("{currency:'$',tripType:0,fixedFare:true,fixedPrice:20,"
                + "paymentMode:1,cashPayment:20,remainingPayment:3}", "{basePrice:5}");
        assertEquals(2, fixed.size());
        assertEquals("Fixed Rate $20.00", line(fixed.get(0)));
        assertEquals("Cash $20.00", line(fixed.get(1)));

        // With tripType 2, the fixed-rate line shows tripTypeAmount 30 instead of fixedPrice 9.
        // With no paymentMode given, the second line is the remaining payment.
        ArrayList<FareLineItem> tripType = fare("{currency:'$',tripType:2,fixedFare:true,fixedPrice:9,"
                + "tripTypeAmount:30,remainingPayment:4}", "{}");
        assertEquals("Fixed Rate $30.00", line(tripType.get(0)));
        assertEquals("Remaining $4.00", line(tripType.get(1)));

        // paymentMode 2 yields an "Amole" line even when the trip gives no amount, so it reads
        // $0.00.
        assertEquals("Amole $0.00", line(fare("{currency:'$',paymentMode:2}", "{}").get(0)));
        assertTrue(fare(null, "{}").isEmpty());
    }

    @Test
    public void distanceMatrixAndGeocodeReadOkResponses() {
        // Only the first destination address and the first element's distance and duration values
        // are read, and they are stored as strings.
        HashMap<String, String> matrix = helper.parseDistanceMatrix("{status:'OK',destination_addresses:['Main St'],"
                + "rows:[{elements:[{distance:{value:1200},duration:{value:300}}]}]}");
        assertEquals("Main St", matrix.get("destination_addresses"));
        assertEquals("1200", matrix.get("distance"));
        assertEquals("300", matrix.get("duration"));

        // The component with an empty types list adds nothing. "political" also gets no key, so
        // the map ends with exactly lat, lng, locality, country and country_code.
        HashMap<String, String> place = helper.parseGeocodeResponse("{status:'OK',results:[{geometry:"
                + "{location:{lat:9.03,lng:38.74}},address_components:["
                + "{long_name:'Addis Ababa',types:['locality','political']},"
                + "{long_name:'Ethiopia',short_name:'ET',types:['country']},{long_name:'x',types:[]}]}]}");
        assertEquals("9.03", place.get("lat"));
        assertEquals("38.74", place.get("lng"));
        assertEquals("Addis Ababa", place.get("locality"));
        assertEquals("Ethiopia", place.get("country"));
        assertEquals("ET", place.get("country_code"));
        assertEquals(5, place.size());
    }

    @Test
    public void distanceMatrixAndGeocodeGiveNullForOtherStatus() {
        // A status other than OK gives null, and the response's error_message is shown as a toast.
        assertNull(helper.parseDistanceMatrix("{status:'REQUEST_DENIED',error_message:'Bad key'}"));
        assertEquals("Bad key", ShadowToast.getTextOfLatestToast());
        assertNull(helper.parseGeocodeResponse("{status:'ZERO_RESULTS',results:[]}"));
        // Text that is not JSON also gives null instead of an exception.
        assertNull(helper.parseGeocodeResponse("not json"));
    }

    @Test
    public void earningsReportBuildsSectionsAndStats() {
        EarningsResponse response = gson.fromJson("{tripSummary:{servicePrice:40,surgePrice:2,totalEarning:42},"
                + "tripStats:{onlineTime:125,receivedRequests:5,acceptedRequests:4,acceptedRatio:80}}",
                EarningsResponse.class);
        ArrayList<ArrayList<EarningItem>> sections = new ArrayList<>();
        ArrayList<TextItem> stats = new ArrayList<>();
        // The caller owns both lists and the helper appends to them, which the second call below
        // depends on.
        helper.buildEarningsReport(response, sections, stats, true);
        assertEquals(3, sections.size());
        assertEquals(6, sections.get(0).size());
        assertEquals("Trip Earning", sections.get(0).get(0).getSectionTitle());
        // Earnings prices have two decimals and no currency; the surge amount gets a leading "+".
        assertEquals("40.00", sections.get(0).get(0).getPrice());
        assertEquals("+2.00", sections.get(0).get(1).getPrice());
        assertEquals(3, sections.get(1).size());
        assertEquals("Total Earning", sections.get(2).get(0).getTitle());
        assertEquals("42.00", sections.get(2).get(0).getPrice());
        assertEquals(10, stats.size());
        // An onlineTime of 125 minutes becomes 2 h and 5 min, with the minutes padded to two
        // digits.
        assertEquals("2 h 05 min", stats.get(0).getValue());
        assertEquals("4", stats.get(2).getValue());
        // acceptedRatio 80 is shown as a percentage with two decimals.
        assertEquals("80.00%", stats.get(3).getValue());

        // Without a period summary or stats the period report still holds its sections and stats, at zero.
        helper.buildEarningsReport(response, sections, stats, false);
        // The lists were not cleared, so the three new sections start at index 3 and the ten new
        // stats start at index 10.
        assertEquals(6, sections.size());
        assertEquals("0.00", sections.get(3).get(0).getPrice());
        assertEquals(20, stats.size());
        assertEquals("0 h 00 min", stats.get(10).getValue());
    }

    @Test
    public void profileResponseSavesSettingsAndItsDocuments() {
        // termsUrl is given as an empty string here, and approvalStatus is nested under loginData.
        helper.applyProfileResponse(gson.fromJson("{settingsData:{adminPhone:'555',providerTimeout:30,"
                + "tipEnabled:true,termsUrl:'',mapKey:'k'},loginData:{approvalStatus:1},"
                + "documentResponse:{success:false,message:'Upload your licence',"
                + "documentData:{firstName:'Abebe',picture:'p.png'}}}", ProfileResponse.class));
        assertEquals("555", preferences.getString("admin_phone", null));
        assertEquals(30, preferences.getInt("provider_timeout", 0));
        assertTrue(preferences.getBoolean("tip_enabled", false));
        // An empty termsUrl is saved as a full default terms address, not as an empty string.
        assertEquals("https://app.example/terms", preferences.getString("terms_url", null));
        assertEquals(1, preferences.getInt("approval_status", 0));
        // The document message is saved from the profile even though its documentResponse has
        // success false.
        assertEquals("Upload your licence", preferences.getString("document_message", null));
        assertEquals("Abebe", DriverSession.getInstance().getFirstName());
    }

    @Test
    public void loginSavesTheDriverAndItsZone() {
        // A successful login returns true and writes the driver's fields to preferences.
        assertTrue(helper.applyLoginResponse(gson.fromJson("{success:true,loginData:{id:'d7',token:'t7',"
                + "firstName:'Sara',picture:'s.png',serviceTypes:['st1','st2'],providerType:1,"
                + "partnerId:'p1'}}", LoginResponse.class), true));
        assertEquals("d7", preferences.getString("user_id", null));
        assertEquals("t7", preferences.getString("token", null));
        assertEquals("Sara", preferences.getString("first_name", null));
        // The picture path is saved with the server's address prefixed.
        assertEquals("https://app.example/s.png", preferences.getString("profile_picture", null));
        // Only the first service type of the list is saved.
        assertEquals("st1", preferences.getString("service_type_id", null));
        assertEquals("p1", preferences.getString("partner_id", null));
    }

    @Test
    public void failedLoginKeepsTheSavedDriver() {
        // The failed response still carries loginData with an id, but nothing from it may be
        // saved.
        assertFalse(helper.applyLoginResponse(gson.fromJson("{success:false,errorCode:'611',"
                + "loginData:{id:'d8'}}", LoginResponse.class), true));
        // The error code itself is what the toast shows.
        assertEquals("611", ShadowToast.getTextOfLatestToast());
        // This relies on Robolectric giving each test a fresh application, so no login saved by
        // another test is present.
        assertFalse(preferences.contains("user_id"));
    }

    @Test
    public void documentResponseFillsTheSessionOrClearsTheMessage() {
        // A success response returns true, fills DriverSession and saves the message.
        assertTrue(helper.applyDocumentResponse(gson.fromJson("{success:true,message:'Documents due',"
                + "documentData:{firstName:'Lia',lastName:'B',picture:'l.png',email:'l@x'},"
                + "documents:[{name:'Licence'}]}", DocumentResponse.class)));
        DriverSession session = DriverSession.getInstance();
        assertEquals("B", session.getLastName());
        assertEquals("https://app.example/l.png", session.getPictureUrl());
        // Each document is kept as a map keyed by its JSON field names.
        assertEquals("Licence", session.getDocuments().get(0).get("name"));
        assertEquals("Documents due", preferences.getString("document_message", null));

        // A failed response returns false and overwrites the earlier message with an empty string
        // instead of leaving it.
        assertFalse(helper.applyDocumentResponse(gson.fromJson("{success:false,message:'x'}",
                DocumentResponse.class)));
        assertEquals("", preferences.getString("document_message", null));
    }

    @Test
    public void failedResponseShowsItsMessageAndClosesTheProgress() {
        // setup() takes the activity through create, start and resume, so the progress dialog can
        // actually be shown before the failure closes it.
        DialogUtils.showProgressDialog(Robolectric.buildActivity(AddCardActivity.class).setup().get(),
                "", false, null);
        Response<Object> response = Response.error(500,
                ResponseBody.create(MediaType.parse("text/plain"), "down"));
        assertFalse(helper.isSuccess(response));
        // Retrofit's Response.error builds its raw response with the message "Response.error()",
        // and the helper toasts that message.
        assertEquals("Response.error()", ShadowToast.getTextOfLatestToast());
        // A failed response must dismiss the progress dialog opened above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(helper.isSuccess(Response.success(new Object())));
    }
}
