/*
 * Forwards add-device requests from the view to DeviceModel, over either the P2P path or the IP
 * path, and reports the model's outcome back. Each request supplies an anonymous ResultListener.
 * Its onSucceed passes the model's Integer to addDevSucceed, and its onFailed passes the error id
 * to addDevFailed. Both callbacks fetch the view at the moment they run and return early when
 * getView() gives null, so a result that comes back with no view is dropped.
 */
package com.jalmeto.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.jalmeto.bean.NodeBean;
import com.jalmeto.mvp.contract.AddDeviceContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

public class AddDevicePresenter extends BasePresenter<AddDeviceContract.View> implements AddDeviceContract.Presenter {
    public AddDevicePresenter(AddDeviceContract.View view) {
        super(view);
    }

    @Override
    public void addDeviceByP2P(Context context, NodeBean nodeBean) {
        DeviceModel.addNodeByP2P(nodeBean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevFailed(errorId);
            }
        });
    }

    @Override
    public void addDeviceByIP(Activity context, NodeBean nodeBean) {
        // Both add methods report through the same two view methods, so from addDevSucceed or
        // addDevFailed alone the view cannot tell whether the P2P path or the IP path ran.
        DeviceModel.addNodeByIP(nodeBean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                AddDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevFailed(errorId);
            }
        });
    }
}
