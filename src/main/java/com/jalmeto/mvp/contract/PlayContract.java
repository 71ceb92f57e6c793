/*
 * Declares the playback screen's presenter calls for querying alarms by device id, checking a
 * node's channel count and changing its device number.
 */
package com.jalmeto.mvp.contract;

import android.content.Context;
import android.support.annotation.StringRes;

import com.Player.web.response.AlarmInfo;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BaseContract;

import java.util.List;

public interface PlayContract {

    interface View extends BaseContract.View<Presenter> {

        /**
         * The channel check and the alarm query report success only; only modifyDevNum has a
         * failure callback.
         */
        void checkDevChNumSucceed(int devChNum);

        void queryAlarmSucceed(List<AlarmInfo> alarmList);

        void modifyDevNumSucceed(@StringRes int messageId);

        void modifyDevNumFailed(@StringRes int messageId);
    }

    interface Presenter extends BaseContract.Presenter {

        void queryAlarm(String deviceId);

        void checkDevChNum(PlayNode node);

        void modifyDevNum(Context context, PlayNode node);
    }

}
