/*
 * Declares a search for devices on the local network and the later processing of the devices
 * found. searchDevice runs with a PlayerClient and ExecutorService supplied by the caller.
 * disposalLocalDevices takes the original list, and the view receives the processed list or a
 * string resource id.
 */
package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.Player.Core.PlayerClient;
import com.jalmeto.bean.LocalDevBean;
import com.common.base.mvp.BaseContract;

import java.util.List;
import java.util.concurrent.ExecutorService;

public interface SearchLocalDevContract {

    interface View extends BaseContract.View<Presenter> {
        void searchSucceed(List<LocalDevBean> localDevices);

        void searchDevFailed(@StringRes int messageId);

        void disposalLocalDevsSucceed(List<LocalDevBean> disposeDevices);

        void disposalLocalDevsFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {
        void searchDevice(Context context, PlayerClient playerClient, ExecutorService executor);

        void disposalLocalDevices(List<LocalDevBean> originDevices);
    }

}
