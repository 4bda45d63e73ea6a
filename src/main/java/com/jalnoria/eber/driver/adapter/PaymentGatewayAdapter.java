/*
 * Feeds payment gateways to a spinner using the platform's stock layouts; ArrayAdapter takes each
 * row's text from PaymentGateway.toString.
 */
package com.jalnoria.eber.driver.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;

import java.util.ArrayList;

/**
 * The payment gateways of the spinner, each shown by its name.
 */
public class PaymentGatewayAdapter extends ArrayAdapter<PaymentGateway> {
    public PaymentGatewayAdapter(Context context, ArrayList<PaymentGateway> paymentGateways) {
        super(context, android.R.layout.simple_spinner_item, paymentGateways);
        // Without this call, the open drop-down would reuse the closed spinner's row layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
