/*
 * Shows a message in a long-lasting Snackbar attached to the activity's content root view.
 */
package com.garrilin.streannott.util;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class SnackAlerts {

    public static void show(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
