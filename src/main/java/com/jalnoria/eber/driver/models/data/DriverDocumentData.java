/*
 * Holds a driver's name, picture, phone and email for display. There are no setters and no
 * constructor, so the fields stay null unless reflection fills them, as a JSON converter does.
 */
package com.jalnoria.eber.driver.models.data;

public class DriverDocumentData {
    private String firstName;
    private String lastName;
    private String picture;
    private String phone;
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPicture() {
        return picture;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
