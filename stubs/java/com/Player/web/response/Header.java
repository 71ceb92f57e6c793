package com.Player.web.response;

/**
 * Stand-in for the account server's reply header (the server can't be had here): e is the
 * HTTP-like result, 200 ok, 404 no such node, 406 unknown user or wrong password, 409 user exists.
 */
public class Header {
    public int e;

    public Header(int e) {
        this.e = e;
    }
}
