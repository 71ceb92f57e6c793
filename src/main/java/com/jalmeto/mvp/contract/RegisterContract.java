package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.common.base.mvp.BaseContract;

/**
 * Registration contract. Success returns the message to show.
 */
public interface RegisterContract {

    interface View extends BaseContract.View<Presenter> {
        void registerSucceed(String message);

        void registerFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        /**
         * All registration fields, including address and remark, go in as strings.
         */
        void register(Context context, String name, String pwd, String email, String phone, String address, String remark);
    }

}
