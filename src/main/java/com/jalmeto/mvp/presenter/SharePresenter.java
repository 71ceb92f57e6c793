/*
 * Backs the share screen: it loads a device list and sends a share of chosen node ids to another
 * user name, both through DeviceModel. getDvrList relays a list of PlayNode to getDvrSucceed.
 * shareDvrList relays the Integer from DeviceModel.shareDvr to shareDvrSucceed. Failures arrive as
 * an int error id at getDvrFailed or shareDvrFailed. Each callback reads the view at call time and
 * drops the outcome if getView() returns null.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.jalmeto.mvp.contract.ShareContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

import java.util.List;

public class SharePresenter extends BasePresenter<ShareContract.View> implements ShareContract.Presenter {

    public SharePresenter(ShareContract.View view) {
        super(view);
    }

    /**
     * Loads the device list for the share screen. isLocal is passed through to
     * DeviceModel.getDvrList.
     */
    @Override
    public void getDvrList(Context context, boolean isLocal) {
        DeviceModel.getDvrList(isLocal, new IModel.ResultListener<List<PlayNode>>() {
            @Override
            public void onSucceed(List<PlayNode> playNodes) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                // The node list goes to the view exactly as the model gives it; no filtering or
                // sorting happens here.
                view.getDvrSucceed(playNodes);
            }

            @Override
            public void onFailed(int errorId) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getDvrFailed(errorId);
            }
        });
    }

    /**
     * shareType, nodeIds and toUserName reach DeviceModel.shareDvr in the same order as here. The
     * Integer result goes to shareDvrSucceed unchanged.
     */
    @Override
    public void shareDvrList(int shareType, List<String> nodeIds, String toUserName) {
        // nodeIds is passed as given, so an empty list or one with duplicates reaches the model
        // unchanged.
        DeviceModel.shareDvr(shareType, nodeIds, toUserName, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.shareDvrSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                ShareContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.shareDvrFailed(errorId);
            }
        });
    }

}
