package com.jalmeto.wxapi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * WeChat's OAuth web API; callbacks run on the main thread. The system property wx.api.url, when
 * set, points it at another address (the stand-in in stubs/ on this machine).
 */
public class WxRetrofitUtil {
    private static final String BASE_URL = "https://api.weixin.qq.com/sns/";
    private static WeiXinInterfaceApi apiService;

    public static synchronized WeiXinInterfaceApi getApiService() {
        if (apiService == null) {
            final Handler main = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("wx.api.url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build()
                    .create(WeiXinInterfaceApi.class);
        }
        return apiService;
    }
}
