/*
 * Declares the view and presenter for reading and saving a device's alarm motion-detect settings.
 * Both presenter calls take the PlayerCore and PlayNode to work on. A query answers with an
 * AlarmSettingBean or a string resource id, and a save answers with a string resource id either
 * way.
 */
package com.jalmeto.mvp.contract;

import android.support.annotation.StringRes;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.jalmeto.bean.AlarmSettingBean;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BaseContract;

public interface DefenceSettingContract {

    interface View extends BaseContract.View<Presenter> {
        void queryAlarmSettingSucceed(AlarmSettingBean bean);

        void queryAlarmSettingFailed(@StringRes int messageId);

        void setAlarmSettingSucceed(@StringRes int messageId);

        void setAlarmSettingFailed(@StringRes int messageId);

    }

    interface Presenter extends BaseContract.Presenter {
        void queryAlarmSetting(PlayerCore playerCore, PlayNode node);

        /**
         * Saving sends the motion-detect info together with the push opcode and the push client id.
         */
        void setAlarmSetting(PlayerCore playerCore, TAlarmMotionDetect info, PlayNode node,
                             int op, String clientId);
    }

}
