package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push SDK's receiving service (no push server can be had here). The app
 * subclasses it; PushManager calls the callbacks directly on the main thread, so they must work
 * with the Context they are given.
 */
public abstract class GTIntentService extends Service {

    /** This install's push client id, after PushManager.initialize. */
    public abstract void onReceiveClientId(Context context, String clientId);

    /** A pushed message; its content is msg.getPayload(). */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
