/*
 * Reads and writes a device's alarm settings through AlarmModel, then reports the result to the
 * view. queryAlarmSetting sends the AlarmSettingBean from the model to queryAlarmSettingSucceed.
 * setAlarmSetting passes the player core, op, detection settings, node and client id on, and
 * relays the model's Integer to setAlarmSettingSucceed. A failure in either call goes to the
 * matching Failed method as an int error id. Each callback looks up the view when it runs and does
 * nothing if getView() returns null.
 */
package com.jalmeto.mvp.presenter;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.jalmeto.bean.AlarmSettingBean;
import com.jalmeto.mvp.contract.DefenceSettingContract;
import com.jalmeto.mvp.model.AlarmModel;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

public class DefenceSettingPresenter extends BasePresenter<DefenceSettingContract.View> implements DefenceSettingContract.Presenter {
    public DefenceSettingPresenter(DefenceSettingContract.View view) {
        super(view);
    }

    @Override
    public void queryAlarmSetting(PlayerCore playerCore, PlayNode playNode) {
        // The PlayerCore and PlayNode go straight to the model, and this presenter stores neither,
        // so each query must supply them again.
        AlarmModel.getAlarmSetting(playerCore, playNode, new IModel.ResultListener<AlarmSettingBean>() {
            @Override
            public void onSucceed(AlarmSettingBean playAlarmBean) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.queryAlarmSettingSucceed(playAlarmBean);
            }

            @Override
            public void onFailed(int errorId) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.queryAlarmSettingFailed(errorId);
            }
        });
    }

    /**
     * AlarmModel.setAlarmPush takes op before the detection settings and playNode before
     * clientId. That order differs from this method's signature, so keep it when changing
     * either.
     */
    @Override
    public void setAlarmSetting(PlayerCore playerCore, TAlarmMotionDetect tAlarmMotionDetect, PlayNode playNode, int op, String clientId) {
        AlarmModel.setAlarmPush(playerCore, op, tAlarmMotionDetect, playNode, clientId, new IModel.ResultListener<Integer>() {
            @Override
            public void onSucceed(Integer integer) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                // The Integer is passed on unchanged; what its value means is decided by
                // AlarmModel and the view, not here.
                view.setAlarmSettingSucceed(integer);
            }

            @Override
            public void onFailed(int errorId) {
                DefenceSettingContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.setAlarmSettingFailed(errorId);
            }
        });
    }
}
