/*
 * Sign-in reply: GeneralResponse's fields plus an error code and the driver's login data, which
 * Gson fills from the JSON keys errorCode and loginData.
 */
package com.jalnoria.eber.driver.models.responses;

import com.jalnoria.eber.driver.models.data.LoginData;
import com.jalnoria.eber.driver.models.responsemodels.GeneralResponse;

public class LoginResponse extends GeneralResponse {
    private String errorCode;
    private LoginData loginData;

    public String getErrorCode() {
        return errorCode;
    }

    public LoginData getLoginData() {
        return loginData;
    }
}
