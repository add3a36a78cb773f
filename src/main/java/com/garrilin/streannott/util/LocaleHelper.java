/*
 * Looks up a string resource in a given language through a locale-changed context from Helper,
 * leaving the caller's context unchanged.
 */
package com.garrilin.streannott.util;

import android.content.Context;

public class LocaleHelper {

    public static String getStringWithLocaleById(int resId, String language, Context context) {
        return Helper.changeLocale(context, language).getString(resId);
    }
}
