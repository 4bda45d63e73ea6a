/*
 * One process-wide object holds the driver's name, picture, phone, email and documents in plain
 * fields, so a value one screen sets is what every other screen reads. Nothing is written to
 * storage, so the values last only as long as the process. Every field stays null until its setter
 * is called.
 */
package com.jalnoria.eber.driver.models.session;

import java.util.List;
import java.util.Map;

/**
 * The signed-in driver's profile and documents, shared by the app's screens.
 */
public class DriverSession {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lazy
     * check.
     */
    private static final DriverSession instance = new DriverSession();

    public static DriverSession getInstance() {
        return instance;
    }

    private String firstName;
    private String lastName;
    private String pictureUrl;
    private String phone;
    private String email;
    private List<Map<String, Object>> documents;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Map<String, Object>> getDocuments() {
        return documents;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getDocuments.
     */
    public void setDocuments(List<Map<String, Object>> documents) {
        this.documents = documents;
    }
}
