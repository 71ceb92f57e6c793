package com.jalmeto;

import com.privario.UmeyeApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's Application: UmeyeApplication's set-up (ClientCore) plus the WeChat API, registered once.
 */
public class MyApplication extends UmeyeApplication {
    /** Placeholder, as in LoginActivity's token request. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static IWXAPI weixinApi;

    @Override
    public void onCreate() {
        super.onCreate();
        weixinApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        weixinApi.registerApp(WX_APP_ID);
    }

    public static IWXAPI getWeixinApi() {
        return weixinApi;
    }
}
