package com.common.base.mvp;

import android.support.annotation.StringRes;

/**
 * The shape every screen contract extends: a view tied to its presenter type, and a presenter
 * that can be detached from its view.
 */
public interface BaseContract {

    interface View<T extends Presenter> {
        void showToast(@StringRes int strId);
    }

    interface Presenter {
        /**
         * Drops the view; called when the view is destroyed.
         */
        void destroy();
    }
}
