package com.Player.web.websocket;

import android.content.Context;

/**
 * Stand-in for the camera SDK's preference helper (the SDK can't be had here): booleans kept in
 * this app's SharedPreferences.
 */
public class SharedPrefsUtil {
    private static final String NAME = "sdk_prefs";

    public static boolean getValue(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
