/*
 * Backs the play screen with three model calls: alarm records for a device id from AlarmModel, and
 * DeviceModel's checkDevChNum and modifyDevNum for a PlayNode. Each success value goes to a
 * matching view method after a null check on getView(). Failures are not handled alike. An alarm
 * query failure goes to the view's general showToast with the error id, while modifyDevNum has its
 * own modifyDevNumFailed.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.Player.web.response.AlarmInfo;
import com.jalmeto.mvp.contract.PlayContract;
import com.jalmeto.mvp.model.AlarmModel;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

import java.util.List;

public class PlayPresenter extends BasePresenter<PlayContract.View> implements PlayContract.Presenter {

    public PlayPresenter(PlayContract.View view) {
        super(view);
    }

    @Override
    public void queryAlarm(String deviceId) {
        // The device id is the only input; the list of AlarmInfo comes back whole.
        AlarmModel.queryAlarm(deviceId, new IModel.ResultListener<List<AlarmInfo>>() {
            @Override
            public void onSucceed(List<AlarmInfo> alarmInfoList) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                // The list is passed on without any check, so an empty or null list from the model
                // reaches queryAlarmSucceed as it is.
                view.queryAlarmSucceed(alarmInfoList);
            }

            @Override
            public void onFailed(int errorId) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.showToast(errorId);
            }
        });
    }

    @Override
    public void checkDevChNum(PlayNode playNode) {
        DeviceModel.checkDevChNum(playNode, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.checkDevChNumSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {

            }
        });
    }

    @Override
    public void modifyDevNum(Context context, PlayNode playNode) {
        DeviceModel.modifyDevNum(playNode, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevNumSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                PlayContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.modifyDevNumFailed(errorId);
            }
        });
    }
}
