/*
 * Thin static wrappers over the app's default SharedPreferences: each call looks the preferences
 * up again for the given context, then reads one typed value or writes one through a fresh editor.
 */
package com.mirelio.newsimorgh.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static save and get of settings in the app's default shared preferences. Each get gives the
 * caller's default when the key is unset.
 */
public class PreferencesData {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // get right after a save already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // A key stored under another type, such as a long, makes a typed getter throw
        // ClassCastException instead of giving the default.
        return prefs(context).getString(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void saveFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
