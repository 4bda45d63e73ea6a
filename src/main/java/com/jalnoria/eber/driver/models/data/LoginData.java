/*
 * Read-only record of a signed-in driver: id and token, profile fields, city and country ids,
 * service types, and the approval, wallet, car, provider-type and partner values. Every field has
 * only a getter, so it is filled by reflection or keeps its default, which is null for strings and
 * the list and 0 for the ints.
 */
package com.jalnoria.eber.driver.models.data;

import java.util.List;

public class LoginData {
    private String id;
    private String token;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String picture;
    private String countryPhoneCode;
    private String bio;
    private String gender;
    private String cityId;
    private String countryId;
    /**
     * Null rather than empty when never set, so a caller must check before iterating it.
     */
    private List<String> serviceTypes;
    /**
     * An int code, so a received 0 and an unset field read the same.
     */
    private int approvalStatus;
    private String walletCurrency;
    private String carId;
    private int providerType;
    private String partnerId;
    private String partnerEmail;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getBio() {
        return bio;
    }

    public String getGender() {
        return gender;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountryId() {
        return countryId;
    }

    public List<String> getServiceTypes() {
        return serviceTypes;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getWalletCurrency() {
        return walletCurrency;
    }

    public String getCarId() {
        return carId;
    }

    public int getProviderType() {
        return providerType;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerEmail() {
        return partnerEmail;
    }
}
