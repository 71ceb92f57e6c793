/*
 * Checks connectivity before network work and warns the user with a toast when there is none.
 */
package com.jalmeto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.jalmeto.R;

public class NetworkUtil {

    /**
     * True when a network is connected; otherwise tells the user so.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so the call still answers false with
        // the toast.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
        return false;
    }
}
