package com.Player.web.response;

/**
 * Stand-in for the account server's alarm record (the server can't be had here): the camera node
 * id, the alarm type text and its time "yyyy-MM-dd HH:mm:ss".
 */
public class AlarmInfo {
    public String dev_id;
    public String alarm_info;
    public String alarm_time;
}
