package com.Player.web.response;

/**
 * Stand-in for the account server's alarm-push settings reply (the server can't be had here).
 */
public class ResponseQueryAlarmSettings {
    public Header h;
    public Body b;

    public static class Body {
        public DevSetting[] devs;
    }

    public static class DevSetting {
        public String dev_id;
        /** 1 push on, 0 off. */
        public int alarm_push;
    }
}
