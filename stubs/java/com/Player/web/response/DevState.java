package com.Player.web.response;

/**
 * Stand-in for the account server's online state of a device (the server can't be had here):
 * dev_id is the umid, state 1 online or 0 offline.
 */
public class DevState {
    public String dev_id;
    public int state;
}
