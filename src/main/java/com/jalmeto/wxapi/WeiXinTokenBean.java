/*
 * Gson fills access_token and openid by matching these field names to the JSON keys, so renaming
 * them breaks parsing.
 */
package com.jalmeto.wxapi;

/**
 * Reply of WeChat's sns/oauth2/access_token (Gson).
 */
public class WeiXinTokenBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
