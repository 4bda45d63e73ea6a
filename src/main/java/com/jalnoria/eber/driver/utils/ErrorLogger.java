/*
 * Thin static wrappers over android.util.Log at error, warning and debug level, each taking a log
 * tag.
 */
package com.jalnoria.eber.driver.utils;

import android.util.Log;

public class ErrorLogger {
    public static void logError(String tag, Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(String tag, Exception exception) {
        Log.w(tag, exception);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
