package com.Player.web.response;

/**
 * Stand-in for the account server's add-node reply (the server can't be had here): the id the
 * server gave the new node.
 */
public class ResponseAddNode {
    public Header h;
    public Body b;

    public static class Body {
        public String node_id;
    }
}
