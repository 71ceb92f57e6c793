package com.Player.web.response;

/**
 * Stand-in for the account server's server-lookup reply (the server can't be had here).
 */
public class ResponseServer {
    public Header h;
    public Body b;

    public static class Body {
        public String pay_ip;
        public int pay_port;
    }
}
