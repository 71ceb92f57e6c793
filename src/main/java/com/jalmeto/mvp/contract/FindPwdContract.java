package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.common.base.mvp.BaseContract;

/**
 * Password recovery contract. Success hands the message to show to the view as a string.
 */
public interface FindPwdContract {

    interface View extends BaseContract.View<Presenter> {
        void findPwdSucceed(String message);

        void findPwdFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        void findPwd(Context context, String account, int type);
    }

}
