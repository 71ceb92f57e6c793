/*
 * Pairs an action string with a WeChat OpenSDK BaseResp so both travel as one object; both fields
 * can be replaced through setters.
 */
package com.jalmeto.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WeiXinEvent {
	private String action;
    private BaseResp baseResp;
    
    
    public WeiXinEvent(String action, BaseResp baseResp) {
		super();
		this.action = action;
		this.baseResp = baseResp;
	}
    
    public String getAction() {
		return action;
	}
    public void setAction(String action) {
		this.action = action;
	}
    public BaseResp getBaseResp() {
		return baseResp;
	}
    public void setBaseResp(BaseResp baseResp) {
		this.baseResp = baseResp;
	}
}
