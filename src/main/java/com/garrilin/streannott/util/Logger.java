/*
 * Sends debug-level messages to Logcat under one fixed tag.
 */
package com.garrilin.streannott.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Streannott";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
