/*
 * Runs the search for local devices, and the later processing of what it finds, both through
 * DeviceModel. searchDevice passes the Context, PlayerClient and ExecutorService to
 * searchLocalDevices; the caller supplies the client and executor, and the presenter creates
 * neither. The found LocalDevBean list goes to searchSucceed. disposalLocalDevices hands such a
 * list to the model and reports the list it returns to disposalLocalDevsSucceed. Errors go to
 * searchDevFailed or disposalLocalDevsFailed, and any callback returns early if getView() is null.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.Player.Core.PlayerClient;
import com.jalmeto.bean.LocalDevBean;
import com.jalmeto.mvp.contract.SearchLocalDevContract;
import com.jalmeto.mvp.model.DeviceModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class SearchLocalDevPresenter extends BasePresenter<SearchLocalDevContract.View> implements SearchLocalDevContract.Presenter {

    public SearchLocalDevPresenter(SearchLocalDevContract.View view) {
        super(view);
    }

    @Override
    public void searchDevice(Context context, PlayerClient playerClient, ExecutorService executorService) {
        DeviceModel.searchLocalDevices(context, playerClient, executorService, new IModel.ResultListener<List<LocalDevBean>>() {
            @Override
            public void onSucceed(List<LocalDevBean> result) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.searchSucceed(result);
            }

            @Override
            public void onFailed(int errorId) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.searchDevFailed(errorId);
            }
        });
    }

    @Override
    public void disposalLocalDevices(List<LocalDevBean> localDevBeanList) {
        // The view gets the list that the model returns through onSucceed, not localDevBeanList
        // itself.
        DeviceModel.disposalLocalDevices(localDevBeanList, new IModel.ResultListener<List<LocalDevBean>>() {
            @Override
            public void onSucceed(List<LocalDevBean> result) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.disposalLocalDevsSucceed(result);
            }

            @Override
            public void onFailed(int errorId) {
                SearchLocalDevContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.disposalLocalDevsFailed(errorId);
            }
        });
    }
}
