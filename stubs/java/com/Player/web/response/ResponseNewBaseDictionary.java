package com.Player.web.response;

/**
 * Stand-in for the cloud server's generic JSON reply (the server can't be had here): code 200 and
 * data whose toString() is the JSON of the result.
 */
public class ResponseNewBaseDictionary {
    public int code;
    public Object data;
}
