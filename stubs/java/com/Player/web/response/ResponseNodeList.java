package com.Player.web.response;

/**
 * Stand-in for the account server's device-tree reply (the server can't be had here): the user's
 * nodes and those shared with the user, devices with their camera nodes.
 */
public class ResponseNodeList {
    public Header h;
    public Body b;

    public static class Body {
        public NodeInfo[] nodes;
    }
}
