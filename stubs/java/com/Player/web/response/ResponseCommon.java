package com.Player.web.response;

/**
 * Stand-in for the account server's plain reply (the server can't be had here): a header only.
 */
public class ResponseCommon {
    public Header h;
}
