/*
 * Holds a success flag, a message and an error message. CardListResponse, WalletHistoryResponse,
 * WalletResponse and DocumentResponse extend it, and the screens check isSuccess before reading
 * errorMessage.
 */
package com.jalnoria.eber.driver.models.responsemodels;

public class GeneralResponse {
    private boolean success;
    private String message;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    /**
     * The only setter, so success can change after parsing while the two messages cannot.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
