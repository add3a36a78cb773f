/*
 * Reads and writes the app's default preferences through the application instance. Plain strings
 * and the debug flag are stored as they are. Layouts, the profile, the reseller and channels go
 * through one shared Gson, so a stored object reads back as a new instance. The last played
 * channel is kept per type, alongside the last played type.
 */
package com.garrilin.streannott.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.AccountProfile;
import com.google.gson.Gson;

/**
 * Values kept in the application's default SharedPreferences; objects are stored as JSON.
 */
public class SharedPreferencesHelper {

    private static final String TAB_LAYOUT_CONTENT = "tabLayoutContent";
    private static final String FULL_ACCESS_TOKEN = "fullAccessToken";
    private static final String LAST_LOGGED_IN_ACCOUNT_PROFILE = "lastLoggedInAccountProfile";
    private static final String USER_ID = "userId";
    private static final String FULL_RESELLER = "fullReseller";
    private static final String DEBUG_MODE = "debugMode";
    private static final String SELECTED_LANGUAGE = "selectedLanguage";
    private static final String LAST_PLAYED_TYPE = "lastPlayedType";
    /**
     * Prefix; the item's type is appended, so each type keeps its own last channel.
     */
    private static final String LAST_PLAYED_CHANNEL = "lastPlayedChannel_";

    /**
     * Gson keeps no per-call state here, so one instance serves every read and write.
     */
    private static final Gson gson = new Gson();

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance());
    }

    private static <T> T read(String key, Class<T> type) {
        // A missing key gives a null string, and Gson returns null for it, so callers get null
        // rather than an exception.
        return gson.fromJson(preferences().getString(key, null), type);
    }

    private static void write(String key, Object value) {
        // apply() writes to disk in the background; a read right after still sees the new value in
        // memory.
        preferences().edit().putString(key, gson.toJson(value)).apply();
    }

    public static TabLayoutContent getTabLayoutContent() {
        return read(TAB_LAYOUT_CONTENT, TabLayoutContent.class);
    }

    public static void setTabLayoutContent(TabLayoutContent tabLayoutContent) {
        write(TAB_LAYOUT_CONTENT, tabLayoutContent);
    }

    public static String getFullAccessToken() {
        // Stored as a raw string, not JSON, so it is read without Gson.
        return preferences().getString(FULL_ACCESS_TOKEN, null);
    }

    public static void setFullAccessToken(String token) {
        preferences().edit().putString(FULL_ACCESS_TOKEN, token).apply();
    }

    public static AccountProfile getLastLoggedInAccountProfile() {
        return read(LAST_LOGGED_IN_ACCOUNT_PROFILE, AccountProfile.class);
    }

    public static String getUserId() {
        return preferences().getString(USER_ID, null);
    }

    public static ResellerDTO getFullReseller() {
        return read(FULL_RESELLER, ResellerDTO.class);
    }

    public static boolean getDebugMode() {
        return preferences().getBoolean(DEBUG_MODE, false);
    }

    public static String getSelectedLanguage() {
        // Uses the application context, so the result is the same as passing any context of this
        // app.
        return getSelectedLanguage(AppController.getInstance());
    }

    /**
     * The language the user chose, else the device's.
     */
    public static String getSelectedLanguage(Context context) {
        // When nothing is stored, the device language is used, e.g. "en"; the value is never null.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, context.getResources().getConfiguration().locale.getLanguage());
    }

    public static String getLastPlayedType() {
        return preferences().getString(LAST_PLAYED_TYPE, null);
    }

    public static FeaturedContentDTO getLastPlayedChannel(String type) {
        // For type "live" the key is "lastPlayedChannel_live".
        return read(LAST_PLAYED_CHANNEL + type, FeaturedContentDTO.class);
    }

    public static void setLastPlayedChannel(FeaturedContentDTO item) {
        // The type is written first and the item under its type's key, so
        // getLastPlayedChannel(getLastPlayedType()) returns this item. The two writes are separate
        // edits.
        preferences().edit().putString(LAST_PLAYED_TYPE, item.getType()).apply();
        write(LAST_PLAYED_CHANNEL + item.getType(), item);
    }
}
