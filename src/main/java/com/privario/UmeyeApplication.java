/*
 * Application subclass that initializes the ClientCore singleton at process start and manages two
 * optional log-writing threads, one for deep logs and one for general logs. Each start method
 * creates a thread only when none is held or the held one has terminated. Each stop method calls
 * setRun(false) and drops the reference. A later start therefore creates a new thread even if the
 * old one has not yet exited.
 */
package com.privario;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.Player.Core.Utils.SystemUtil;
import com.Player.Core.Utils.WriteAllLogThread;
import com.Player.Core.Utils.WriteDeepLogThread;
import com.Player.web.websocket.ClientCore;

public class UmeyeApplication extends Application {

    private WriteDeepLogThread deepLogThread;
    private WriteAllLogThread allLogThread;

    @Override
    public void onCreate() {
        super.onCreate();
        // The log threads take their context from ClientCore, so this init must have run before
        // either start method.
        ClientCore.getInstance().init(this);
    }

    /**
     * 记录硬件和系统的信息
     */
    public void logSystemInfo(Context context) {
        //厂商
        Log.d("SystemInfo", "厂商：" + SystemUtil.getDeviceBrand());
        //型号
        Log.d("SystemInfo", "型号：" + SystemUtil.getSystemModel());
        //语言
        Log.d("SystemInfo", "系统语言：" + SystemUtil.getSystemLanguage());
        //版本号
        Log.d("SystemInfo", "Android系统版本号：" + SystemUtil.getSystemVersion());
        Log.d("SystemInfo", "IMEI：" + SystemUtil.getIMEI(context));
        Log.d("SystemInfo", "API版本号：" + SystemUtil.getSdkAPILevel());
    }

    /**
     * 记录底层日志
     */
    public void startLogDeepInfo(String format, String key, int gop) {
        // A thread that is still NEW or running is kept, so while one is active, calls with
        // different format, key or gop are ignored.
        if (deepLogThread == null || deepLogThread.getState() == Thread.State.TERMINATED) {
            deepLogThread = new WriteDeepLogThread(ClientCore.getInstance().getContext(), format,
                    key, gop);
            deepLogThread.start();
        }
    }

    public void stopLogDeepInfo() {
        if (deepLogThread != null) {
            // The reference is cleared right after setRun(false), without waiting for the thread
            // to finish.
            deepLogThread.setRun(false);
            deepLogThread = null;
        }
    }

    /**
     * 记录全部日志信息
     */
    public void startLogAllInfos(boolean all, String format) {
        // Same guard as the deep-log thread: all and format only take effect when a new thread is
        // created.
        if (allLogThread == null || allLogThread.getState() == Thread.State.TERMINATED) {
            allLogThread = new WriteAllLogThread(ClientCore.getInstance()
                    .getContext(), format, all);
            allLogThread.start();
        }
    }

    public void stopLogAllInfos() {
        if (allLogThread != null) {
            allLogThread.setRun(false);
            allLogThread = null;
        }
    }

}
