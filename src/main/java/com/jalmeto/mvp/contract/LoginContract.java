/*
 * Declares the login view and presenter. Besides login, the presenter has checkInput, which
 * returns whether the account and password are acceptable and also takes the local-login flag.
 */
package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.common.base.mvp.BaseContract;

/**
 * Login contract with save-password and local-login options.
 */
public interface LoginContract {

    interface View extends BaseContract.View<Presenter> {

        /**
         * Reports whether the login was local.
         */
        void loginSucceed(boolean isLocal);

        void loginFailed(@StringRes int messageId);

    }

    interface Presenter extends BaseContract.Presenter {
        void login(Context context, String account, String pwd, boolean isRemember, boolean isLocal);

        boolean checkInput(boolean isLocal, String account, String pwd, Context context);
    }
}
