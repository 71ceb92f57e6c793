package com.Player.Source;

import com.Player.web.response.ResponseQueryAlarmSettings;

/**
 * Stand-in for the camera SDK's alarm-push setting of one device (the SDK can't be had here),
 * made from the server's reply.
 */
public class TAlarmSetInfor {
    /** 1 = alarm push on. */
    public int bIfSetAlarm;

    public static TAlarmSetInfor toTAlarmSetInfor(ResponseQueryAlarmSettings.DevSetting dev) {
        TAlarmSetInfor infor = new TAlarmSetInfor();
        infor.bIfSetAlarm = dev.alarm_push;
        return infor;
    }
}
