package com.Player.web.response;

/**
 * Stand-in for the account server's online-state reply (the server can't be had here): one
 * DevState per umid asked for.
 */
public class ResponseDevState {
    public Header h;
    public Body b;

    public static class Body {
        public DevState[] devs;
    }
}
