/*
 * An activity with no UI: it hands the intent it was started with to the app's WeChat API object,
 * which calls back onReq or onResp, and then it finishes.
 */
package com.jalmeto.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalmeto.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by WeChat with its answer: an auth answer goes to LoginActivity as WeiXinEvent("login").
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getWeixinApi().handleIntent(getIntent(), this);
        // Finishes straight after handling, so this screen never stays on top.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are forwarded. Any other response type is dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Posted on EventBus's default bus, so only subscribers registered at that moment
            // receive it.
            EventBus.getDefault().post(new WeiXinEvent("login", resp));
        }
    }
}
