package com.Player.web.response;

/**
 * Stand-in for the account server's alarm-history reply (the server can't be had here).
 */
public class ResponseQueryAlarm {
    public Header h;
    public Body b;

    public static class Body {
        public AlarmInfo[] alarms;
    }
}
