/*
 * Typed put and get wrappers over one private preferences file; each call fetches the file anew
 * from the context, so any Context of the app reaches the same values.
 */
package com.jalmeto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file.
 */
public class SpUtil {
    private static final String NAME = "jalmeto_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        // apply changes memory at once and writes to disk in the background, so a following get
        // sees the value but a crash may lose it.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // A key stored with another type makes these getters throw ClassCastException rather than
        // return the default.
        return sp(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
