package com.Player.Core.Utils;

import android.content.Context;

/**
 * Stand-in for the camera SDK's detailed log writer (the SDK can't be had here): like
 * WriteAllLogThread, but only the log lines of one tag (key), all levels, flushed every gop lines.
 */
public class WriteDeepLogThread extends WriteAllLogThread {
    public WriteDeepLogThread(Context context, String format, String key, int gop) {
        super(context, "deep", format, gop, key + ":V", "*:S");
    }
}
