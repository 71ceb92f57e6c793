package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.common.base.mvp.BaseContract;

/**
 * Registration contract. Success returns the registered user name.
 */
public interface RegisterContract {

    interface View extends BaseContract.View<Presenter> {
        void registerSucceed(String userName);

        void registerFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * All registration fields, including time and verification way, go in as strings.
         */
        void register(Context context, String name, String pwd, String sno, String time, String verifyWay, String verifyCode);
    }

}
