/*
 * Declares the add-device view and presenter: the presenter adds a NodeBean either peer-to-peer or
 * by IP, and both view callbacks carry a string resource id for the message.
 */
package com.jalmeto.mvp.contract;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.jalmeto.bean.NodeBean;
import com.common.base.mvp.BaseContract;

public interface AddDeviceContract {

    interface View extends BaseContract.View<Presenter> {
        void addDevSucceed(@StringRes int messageId);

        void addDevFailed(@StringRes int messageId);

    }

    interface Presenter extends BaseContract.Presenter {
        void addDeviceByP2P(Context context, NodeBean node);

        void addDeviceByIP(Activity activity, NodeBean node);
    }

}
