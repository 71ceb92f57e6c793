package com.jalmeto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Small helpers about the phone and the app.
 */
public class AppUtils {

    /**
     * True when the app runs in a Chinese locale.
     */
    public static boolean isZh(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return lang.startsWith("zh");
    }

    /**
     * The SIM's IMSI; the Android id where it can't be read (no SIM, no permission).
     */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) imsi = tm.getSubscriberId();
        } catch (SecurityException e) {
            imsi = null;
        }
        if (imsi == null || imsi.isEmpty()) {
            imsi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imsi == null ? "" : imsi;
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isSDCardAvaible() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A folder name for one account on one server, e.g. ("host:8300", "tom") gives "host_8300_tom".
     */
    public static String ToFileName(String server, String user) {
        return (server + "_" + user).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
