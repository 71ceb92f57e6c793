package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.common.base.mvp.BaseContract;

/**
 * Login contract with save-password and auto-login options.
 */
public interface LoginContract {

    interface View extends BaseContract.View<Presenter> {

        /**
         * Reports whether the password was saved.
         */
        void loginSucceed(boolean isSaved);

        void loginFailed(@StringRes int messageId);

    }

    interface Presenter extends BaseContract.Presenter {
        void login(Context context, String account, String pwd, boolean isSavePwd, boolean isAutoLogin);

        /**
         * Returns whether the input passes the check.
         */
        boolean checkInput(boolean isValidity, String account, String pwd, Context context);
    }
}
