package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's entry point (no push server can be had here). initialize makes
 * this install's client id once (kept in SharedPreferences) and hands it, on the main thread, to
 * the registered intent service (a GTIntentService, called directly). Nothing sends messages: a
 * push reaches the intent service only when a caller plays the push server's part.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "standin-push", KEY = "client_id";

    private Context context;
    private GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> pushService) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = prefs(this.context);
        if (prefs.getString(KEY, null) == null) {
            prefs.edit().putString(KEY, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        deliverClientId();
    }

    /** Registers the GTIntentService subclass that receives the client id and messages. */
    public synchronized void registerPushIntentService(Context context, Class<?> intentService) {
        if (service != null && service.getClass() == intentService) return;
        try {
            service = (GTIntentService) intentService.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(intentService + " is not a usable GTIntentService", e);
        }
        deliverClientId();
    }

    /** This install's client id, null before the first initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString(KEY, null);
    }

    private void deliverClientId() {
        final Context c = context;
        final GTIntentService s = service;
        final String id = c == null ? null : getClientid(c);
        if (s != null && id != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    s.onReceiveClientId(c, id);
                }
            });
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
