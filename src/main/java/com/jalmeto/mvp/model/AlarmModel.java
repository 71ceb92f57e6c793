/*
 * Reads and changes one camera's alarm setup using two sources: the ClientCore server, which
 * supplies the alarm list and the push arming flag, and the PlayerCore device connection, which
 * supplies motion-detection settings. Reads chain getAlarmSetting into getAlarmInfo, so one
 * AlarmSettingBean is filled from both sources. Writes chain setAlarmPush into setAlarmInfo, so
 * the device is written only after the server accepts the push change. PlayerCore calls run inside
 * Factory.runOnAsync and return through Run.onUiAsync, while server replies arrive on the
 * Handler's thread.
 */
package com.jalmeto.mvp.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmSetInfor;
import com.Player.web.response.AlarmInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.ClientCore;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.bean.AlarmSettingBean;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.IModel;
import com.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * Description: 报警模块
 */

public class AlarmModel {
    public static final int OPCODE_OPEN = 1;
    public static final int OPCODE_CLOSE = 2;
    /**
     * Event codes sent unchanged with every alarmSettings request from setAlarmPush.
     */
    private static final int[] alarm_event = {1, 2, 3, 4, 5, 10, 11, 14, 25};


    /**
     * Fetches the whole alarm list and keeps only entries whose dev_id equals devId, so devId must
     * not be null. For alarms from devices A, B, A and devId A, the listener gets two items. A 200
     * reply with no body or no alarm array yields an empty list rather than a failure.
     */
    @SuppressLint("HandlerLeak")
    public static void queryAlarm(final String devId, final IModel.ResultListener<List<AlarmInfo>> listener) {
        ClientCore.getInstance().queryAlarmList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryAlarm ra = (ResponseQueryAlarm) msg.obj;
                if (ra != null && ra.h != null) {
                    if (ra.h.e == 200) {
                        if (ra.b != null && ra.b.alarms != null) {
                            List<AlarmInfo> alarmInfos = new ArrayList<>();
                            for (AlarmInfo info : ra.b.alarms) {
                                if (devId.equals(info.dev_id)) {
                                    alarmInfos.add(info);
                                }
                            }
                            listener.onSucceed(alarmInfos);
                        } else {
                            listener.onSucceed(new ArrayList<AlarmInfo>());
                        }
                    } else {
                        LogUtil.e(" 查询报警失败!code=" + ra.h.e);
                        listener.onFailed(R.string.alarm_get_failed);
                    }
                } else {
                    LogUtil.e(" 查询报警失败! error=" + msg.what);
                    listener.onFailed(R.string.alarm_get_failed);
                }
                super.handleMessage(msg);
            }
        });
    }

    /**
     * 设置设备推送
     */
    @SuppressLint("HandlerLeak")
    public static void setAlarmPush(final PlayerCore playerCore, int op, final
    TAlarmMotionDetect alarmMotion, final PlayNode playNode,
                                    String clientId, final IModel.ResultListener<Integer> listener) {
        // The device id is passed as the last argument, after the Handler. A reply other than 200
        // ends here, so setAlarmInfo never runs and the device motion settings are not written.
        ClientCore.getInstance().alarmSettings(op, clientId, alarm_event, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon rc = (ResponseCommon) msg.obj;
                if (rc != null && rc.h.e == 200) {
                    setAlarmInfo(playerCore, alarmMotion, playNode, listener);
                } else {
                    listener.onFailed(R.string.modify_failed);
                }
            }
        }, playNode.getDevId());
    }

    /**
     * Only the first entry of ras.b.devs is read, and push counts as on only when its bIfSetAlarm
     * is exactly 1. On success the bean goes to getAlarmInfo instead of the listener, so the
     * listener hears nothing until the device read finishes.
     */
    @SuppressLint("HandlerLeak")
    public static void getAlarmSetting(final PlayerCore playerCore,
                                       final PlayNode playNode, final IModel.ResultListener<AlarmSettingBean> listener) {
        ClientCore.getInstance().queryAlarmSettings(playNode.getDevId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryAlarmSettings ras = (ResponseQueryAlarmSettings) msg.obj;
                if (ras != null && ras.h != null) {
                    if (ras.h.e == 200 && ras.b != null && ras.b.devs != null && ras.b.devs.length > 0) {
                        AlarmSettingBean alarmSettingBean = new AlarmSettingBean();
                        TAlarmSetInfor infor = TAlarmSetInfor.toTAlarmSetInfor(ras.b.devs[0]);
                        alarmSettingBean.setPush(infor.bIfSetAlarm == 1);
                        getAlarmInfo(playerCore, playNode, alarmSettingBean, listener);
                    } else {
                        listener.onFailed(R.string.query_alarm_info_failed);
                        Log.e("queryAlarmSettings", "查询报警布防失败!code=" + ras.h.e);
                    }
                } else {
                    listener.onFailed(R.string.query_alarm_info_failed);
                    Log.e("queryAlarmSettings", "查询报警布防失败! error=" + msg.what);
                }
            }
        });
    }

    /**
     * Fills the sensor level, defence (bIfEnable == 1), the raw TAlarmMotionDetect and the return
     * code, then always calls onSucceed. A failed device read still reaches the listener as
     * success, so callers must check the bean's ret.
     */
    private static void getAlarmInfo(final PlayerCore playerCore,
                                     final PlayNode playNode,
                                     final AlarmSettingBean alarmSettingBean,
                                     final IModel.ResultListener<AlarmSettingBean> listener) {
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                final TAlarmMotionDetect alarmMotion = new TAlarmMotionDetect();
                int ret = (int) playerCore.CameraGetAlarmMotionEx(0, playNode.getConnParams(), alarmMotion);
                Log.e("getTAlarmMotionDetect", "通道号：" + alarmMotion.iChNo
                        + ",灵敏度" + alarmMotion.iLevel + "，开关 ：" + alarmMotion.bIfEnable + "， ret ：" + ret);
                alarmSettingBean.setSensor(alarmMotion.iLevel);
                alarmSettingBean.setDefence(alarmMotion.bIfEnable == 1);
                alarmSettingBean.settAlarmMotionDetect(alarmMotion);
                alarmSettingBean.setRet(ret);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        listener.onSucceed(alarmSettingBean);
                    }
                });
            }
        });
    }

    /**
     * Writes the caller's TAlarmMotionDetect to the device. Only a return of 0 counts as success,
     * and either outcome passes a string resource id to the listener.
     */
    private static void setAlarmInfo(final PlayerCore playerCore, final TAlarmMotionDetect alarmMotion,
                                     final PlayNode playNode, final IModel.ResultListener<Integer> listener) {
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                final int ret = (int) playerCore.CameraSetAlarmMotion(playNode.getConnParams(), alarmMotion);
                Log.e("setTAlarmMotionDetect", "通道号：" + alarmMotion.iChNo
                        + ",灵敏度" + alarmMotion.iLevel + "，开关 ：" + alarmMotion.bIfEnable + "， ret ：" + ret);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        if (ret == 0) {
                            listener.onSucceed(R.string.modify_success);
                        } else {
                            listener.onFailed(R.string.modify_failed);
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns a device return code into a failure message on the UI thread. Codes 2 and 141 each
     * have their own text, and -101 to -103 share the connect-failure text. Any other value,
     * including 0, produces no callback.
     */
    private static void parseRetCode(final int ret, final IModel.ResultListener listener) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                switch (ret) {
                    case 2:
                        listener.onFailed(R.string.get_defence_fail);
                        break;
                    case 141:
                        listener.onFailed(R.string.get_defence_not_support_op);
                        break;
                    case -101:
                    case -102:
                    case -103:
                        listener.onFailed(R.string.get_defence_connect_fail);
                        break;
                }
            }
        });
    }
}
