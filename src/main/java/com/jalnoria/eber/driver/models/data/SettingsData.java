/*
 * Read-only app settings: admin contact details, a provider timeout, feature switches, terms and
 * policy links, and a map key. An unset boolean reads false, so any switch missing from the data
 * counts as off.
 */
package com.jalnoria.eber.driver.models.data;

public class SettingsData {
    private String adminPhone;
    private String adminEmail;
    /**
     * A plain int with no unit fixed here; it reads 0 when unset.
     */
    private int providerTimeout;
    private boolean tipEnabled;
    private boolean tollEnabled;
    private boolean referralEnabled;
    private boolean pathDrawEnabled;
    private boolean showUserDetails;
    private boolean smsVerification;
    private String termsUrl;
    private String policyUrl;
    private String mapKey;

    public String getAdminPhone() {
        return adminPhone;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public int getProviderTimeout() {
        return providerTimeout;
    }

    public boolean isTipEnabled() {
        return tipEnabled;
    }

    public boolean isTollEnabled() {
        return tollEnabled;
    }

    public boolean isReferralEnabled() {
        return referralEnabled;
    }

    public boolean isPathDrawEnabled() {
        return pathDrawEnabled;
    }

    public boolean isShowUserDetails() {
        return showUserDetails;
    }

    public boolean isSmsVerification() {
        return smsVerification;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getMapKey() {
        return mapKey;
    }
}
