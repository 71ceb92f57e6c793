/*
 * Saves edits to a device by handing the NodeBean to DeviceModel.modifyNode. The Integer result
 * goes to modifyDevSucceed and an error id goes to modifyDevFailed. Both callbacks read the view
 * when they fire and skip reporting if getView() is null.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.jalmeto.bean.NodeBean;
import com.jalmeto.mvp.contract.ModifyDeviceContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

public class ModifyDevicePresenter extends BasePresenter<ModifyDeviceContract.View> implements ModifyDeviceContract.Presenter {
    public ModifyDevicePresenter(ModifyDeviceContract.View view) {
        super(view);
    }

    @Override
    public void modifyDevice(Context context, NodeBean nodeBean) {
        // The model receives only the NodeBean, so everything that is to be saved has to be set on
        // it before this call.
        DeviceModel.modifyNode(nodeBean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                ModifyDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                ModifyDeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevFailed(errorId);
            }
        });
    }
}
