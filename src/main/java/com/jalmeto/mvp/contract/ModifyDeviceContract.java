/*
 * Declares one presenter call that modifies a device from a NodeBean, and two view callbacks that
 * each carry a string resource id.
 */
package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.jalmeto.bean.NodeBean;
import com.common.base.mvp.BaseContract;

public interface ModifyDeviceContract {

    interface View extends BaseContract.View<Presenter> {
        void modifyDevSucceed(@StringRes int messageId);
        void modifyDevFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        void modifyDevice(Context context, NodeBean node);
    }

}
