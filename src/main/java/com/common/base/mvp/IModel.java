package com.common.base.mvp;

import android.support.annotation.StringRes;

public interface IModel {

    /**
     * A model's answer, delivered on the UI thread. errorId is a string resource id.
     */
    interface ResultListener<T> {
        void onSucceed(T result);

        void onFailed(@StringRes int errorId);
    }
}
