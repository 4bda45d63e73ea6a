/*
 * Every setter writes one key of the private preferences file driver_preferences straight away,
 * but only the user id and token can be read back through this class. AppStart stores the id and
 * token this way before it launches the app. Each key keeps the type its setter wrote (int,
 * boolean or String), and it must be read back with that type.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the signed-in driver's data, kept in its SharedPreferences.
 */
public class PreferenceHelper {
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences("driver_preferences", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // Android keeps one SharedPreferences per name, so every instance reads the same values.
        return new PreferenceHelper(context);
    }

    /**
     * Each put opens its own editor and calls apply, which updates the in-memory values at once
     * and writes to disk in the background. Consecutive setters are therefore separate writes, not
     * one atomic batch.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the empty string rather than null when no id has been stored. The key literal must
     * match the one in setUserId, or the stored value is never found.
     */
    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        put("user_id", userId);
    }

    /**
     * The same key rule applies here: the literal in getToken and the one in setToken must match.
     */
    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setAdminPhone(String adminPhone) {
        put("admin_phone", adminPhone);
    }

    public void setAdminEmail(String adminEmail) {
        put("admin_email", adminEmail);
    }

    /**
     * Stored as an int, so this key must be read with getInt; reading it as a String throws
     * ClassCastException.
     */
    public void setProviderTimeout(int providerTimeout) {
        put("provider_timeout", providerTimeout);
    }

    /**
     * This flag and the ones below are booleans and must be read back with getBoolean.
     */
    public void setTipEnabled(boolean tipEnabled) {
        put("tip_enabled", tipEnabled);
    }

    public void setTollEnabled(boolean tollEnabled) {
        put("toll_enabled", tollEnabled);
    }

    public void setReferralEnabled(boolean referralEnabled) {
        put("referral_enabled", referralEnabled);
    }

    public void setPathDrawEnabled(boolean pathDrawEnabled) {
        put("path_draw_enabled", pathDrawEnabled);
    }

    public void setShowUserDetails(boolean showUserDetails) {
        put("show_user_details", showUserDetails);
    }

    public void setSmsVerification(boolean smsVerification) {
        put("sms_verification", smsVerification);
    }

    public void setTermsUrl(String termsUrl) {
        put("terms_url", termsUrl);
    }

    public void setPolicyUrl(String policyUrl) {
        put("policy_url", policyUrl);
    }

    public void setDocumentMessage(String documentMessage) {
        put("document_message", documentMessage);
    }

    public void setMapKey(String mapKey) {
        put("map_key", mapKey);
    }

    /**
     * Stored as an int, like provider_timeout and provider_type.
     */
    public void setApprovalStatus(int approvalStatus) {
        put("approval_status", approvalStatus);
    }

    public void setFirstName(String firstName) {
        put("first_name", firstName);
    }

    public void setLastName(String lastName) {
        put("last_name", lastName);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setProfilePicture(String profilePicture) {
        put("profile_picture", profilePicture);
    }

    public void setCountryPhoneCode(String countryPhoneCode) {
        put("country_phone_code", countryPhoneCode);
    }

    public void setBio(String bio) {
        put("bio", bio);
    }

    public void setGender(String gender) {
        put("gender", gender);
    }

    public void setCityId(String cityId) {
        put("city_id", cityId);
    }

    public void setCountryId(String countryId) {
        put("country_id", countryId);
    }

    public void setServiceTypeId(String serviceTypeId) {
        put("service_type_id", serviceTypeId);
    }

    public void setWalletCurrency(String walletCurrency) {
        put("wallet_currency", walletCurrency);
    }

    public void setCarId(String carId) {
        put("car_id", carId);
    }

    public void setProviderType(int providerType) {
        put("provider_type", providerType);
    }

    public void setPartnerId(String partnerId) {
        put("partner_id", partnerId);
    }

    public void setPartnerEmail(String partnerEmail) {
        put("partner_email", partnerEmail);
    }
}
