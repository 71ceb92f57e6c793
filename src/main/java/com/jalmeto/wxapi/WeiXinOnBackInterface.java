/*
 * Callback that receives a WeChat OpenSDK BaseResp.
 */
package com.jalmeto.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WeiXinOnBackInterface {
	public void onRespWeiXin(BaseResp resp);
}
