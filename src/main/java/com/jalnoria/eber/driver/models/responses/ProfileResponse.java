/*
 * Holds a profile reply's settings, login and document data. There are no setters, so only
 * reflection-based parsing such as Gson's fills them, and a missing key leaves its field null.
 */
package com.jalnoria.eber.driver.models.responses;

import com.jalnoria.eber.driver.models.data.LoginData;
import com.jalnoria.eber.driver.models.data.SettingsData;

public class ProfileResponse {
    private SettingsData settingsData;
    private LoginData loginData;
    private DocumentResponse documentResponse;

    public SettingsData getSettingsData() {
        return settingsData;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public DocumentResponse getDocumentResponse() {
        return documentResponse;
    }
}
