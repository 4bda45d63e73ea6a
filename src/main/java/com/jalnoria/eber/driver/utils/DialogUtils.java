/*
 * Static helpers for user feedback: one progress dialog tracked in a static field, OK-only error
 * and success alerts, short toasts, and text for distance units and durations. Callers pair
 * showProgressDialog with hideProgressDialog.
 */
package com.jalnoria.eber.driver.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.tescom.ettad.R;

import java.util.Locale;

public class DialogUtils {
    private static ProgressDialog progressDialog;

    /**
     * Shows one progress dialog at a time; a new call replaces the one shown.
     */
    public static void showProgressDialog(Context context, String message, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        // Dismisses any earlier dialog first, so only the newest one is tracked and none is left
        // on screen without a reference.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, "", message, true, cancelable, cancelListener);
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a dismissed or cancelled dialog is
        // dropped and repeated calls do nothing.
        progressDialog = null;
    }

    public static void showErrorDialog(String message, Context context) {
        showDialog(R.string.text_error, message, context);
    }

    public static void showSuccessDialog(String message, Context context) {
        showDialog(R.string.text_success, message, context);
    }

    private static void showDialog(int titleId, String message, Context context) {
        // A null listener on the OK button just closes the alert; the title comes from the given
        // string resource.
        new AlertDialog.Builder(context).setTitle(titleId).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessageToast(String message, Context context) {
        // TextUtils.isEmpty is true for null as well as empty text, so neither shows a toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showErrorToast(String error, Context context) {
        showMessageToast(error, context);
    }

    /**
     * The distance unit of a trip: 1 is kilometres, any other code miles.
     */
    public static String getUnitText(Context context, int unit) {
        return context.getString(unit == 1 ? R.string.text_unit_km : R.string.text_unit_mile);
    }

    /**
     * Minutes as hours and minutes, "2 h 05 min" for 125.
     */
    public static String formatDuration(long minutes) {
        // Locale.US keeps ASCII digits whatever the device locale, and %02d pads the minutes, so
        // 65 gives "1 h 05 min".
        return String.format(Locale.US, "%d h %02d min", minutes / 60, minutes % 60);
    }
}
