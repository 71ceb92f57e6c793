package com.jalmeto.utils;

import android.content.Context;

/**
 * The language of the app's locale.
 */
public class LanguageInfo {
    private final Context context;

    public LanguageInfo(Context context) {
        this.context = context;
    }

    public boolean isZh() {
        return AppUtils.isZh(context);
    }
}
