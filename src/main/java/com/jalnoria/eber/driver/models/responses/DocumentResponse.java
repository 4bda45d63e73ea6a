/*
 * Adds a driver's details and a document list to GeneralResponse.
 */
package com.jalnoria.eber.driver.models.responses;

import com.jalnoria.eber.driver.models.data.DriverDocumentData;
import com.jalnoria.eber.driver.models.responsemodels.GeneralResponse;

import java.util.List;
import java.util.Map;

public class DocumentResponse extends GeneralResponse {
    private DriverDocumentData documentData;
    /**
     * Each document is an untyped map from field name to value, so every value read from it needs
     * a cast.
     */
    private List<Map<String, Object>> documents;

    public DriverDocumentData getDocumentData() {
        return documentData;
    }

    public List<Map<String, Object>> getDocuments() {
        return documents;
    }
}
