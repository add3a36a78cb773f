/*
 * Declares a broadcast receiver whose onReceive ignores every intent, plus a public action string
 * for updated user options.
 */
package com.garrilin.streannott.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserOptionsReceiver extends BroadcastReceiver {

    public static final String ACTION_UPDATED_USER_OPTIONS = "com.garrilin.com.garrilin.el_venezolano.updated_user_options";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
