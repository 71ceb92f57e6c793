/*
 * Drives the device list screen through static DeviceModel calls: loading the node tree, switching
 * the show type, sorting, deleting and adding devices. Loading, deleting and adding report through
 * ResultListener callbacks, which look up the view when they fire and drop the result if getView()
 * is null. changeShowType and sorting instead take the model's return value directly and report it
 * at once. The presenter declares no fields, so each call carries whatever context, types or node
 * list it needs.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.jalmeto.bean.NodeBean;
import com.jalmeto.mvp.contract.DeviceContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

import java.util.List;

public class DevicePresenter extends BasePresenter<DeviceContract.View> implements DeviceContract.Presenter {

    public DevicePresenter(DeviceContract.View view) {
        super(view);
    }

    /**
     * DeviceModel.getTreeNodeList takes showType and sortType before isLocal, unlike this
     * signature. Keep that order when editing either one.
     */
    @Override
    public void getTreeNodeList(Context context, boolean isLocal, int showType, int sortType) {
        DeviceModel.getTreeNodeList(context, showType, sortType, isLocal, new IModel.ResultListener<List<PlayNode>>() {
            @Override
            public void onSucceed(List<PlayNode> playNodes) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getDevSucceed(playNodes);
            }

            @Override
            public void onFailed(int errorId) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.getDevFailed(errorId);
            }
        });
    }

    @Override
    public void changeShowType(int showType) {
        // The model call runs before the view check, so DeviceModel changes the show type even
        // when getView() returns null and nothing is reported.
        int showTypeResult = DeviceModel.changeShowType(showType);
        DeviceContract.View view = getView();
        if (view == null) {
            return;
        }
        view.changeShowTypeSucceed(showTypeResult);
    }

    @Override
    public void deleteNode(PlayNode playNode) {
        DeviceModel.deleteNode(playNode, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                // playNode is the method's own argument, captured by the callback, so the view
                // learns which node the deletion was for along with the model's Integer.
                view.deleteNodeSucceed(integer, playNode);
            }

            @Override
            public void onFailed(int errorId) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.deleteNodeFailed(errorId);
            }
        });
    }

    @Override
    public void addDevice(Context context, NodeBean nodeBean) {
        // This is the same P2P call that AddDevicePresenter.addDeviceByP2P makes; only the view
        // contract receiving the result differs.
        DeviceModel.addNodeByP2P(nodeBean, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                DeviceContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.addDevFailed(errorId);
            }
        });
    }

    @Override
    public void sorting(Context context, int sortType, List<PlayNode> playNodes) {
        // The view is checked first, so when getView() returns null DeviceModel.sorting is never
        // called. Otherwise the sorted result goes back together with the sortType that produced
        // it.
        DeviceContract.View view = getView();
        if (view == null) {
            return;
        }
        view.onSortingReturn(sortType, DeviceModel.sorting(context, sortType, playNodes));
    }
}
