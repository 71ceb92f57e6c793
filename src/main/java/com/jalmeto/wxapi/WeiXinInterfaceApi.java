/*
 * Retrofit endpoints relative to the base URL of the built service: one exchanges a code for a
 * token, the other fetches user info.
 */
package com.jalmeto.wxapi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiXinInterfaceApi {
	
	@GET("oauth2/access_token")
	public Call<WeiXinTokenBean> getWeiXinToKen(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);
	
	@GET("userinfo")
	public Call<WeiXinUserInfoBean> getWeiXinUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
	
}
