package net.qiujuer.genius.kit.handler;

import android.os.Handler;
import android.os.Looper;

import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * Stands in for genius kit-handler's Run (not served): onUiAsync posts the action to the main
 * looper and returns at once.
 */
public final class Run {

    private Run() {
    }

    public static void onUiAsync(final Action action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }
}
