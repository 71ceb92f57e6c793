/*
 * Gson fills openid and unionid by matching these field names to the reply's JSON keys.
 */
package com.jalmeto.wxapi;

/**
 * Reply of WeChat's sns/userinfo (Gson).
 */
public class WeiXinUserInfoBean {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
