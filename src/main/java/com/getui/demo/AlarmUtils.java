/*
 * Gathers static helpers used around a push SDK. openPush initializes the push service and
 * registers the intent service that handles incoming messages. Two methods estimate from different
 * system sources whether this app is in the foreground. getActivitiesClass loads the activities a
 * package declares in its manifest as classes. The methods share no state with one another and
 * query the system afresh on each call.
 */
package com.getui.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalmeto.play.NativeConfig;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmUtils {
    public static boolean isRecived=true;//推送
    public static String SETTING_PATH = "/sdcard/jalmeto/setting.dat";
    /**
     * 开启推送
     */
    public static void openPush(Context context){
        // Initialization runs before the intent service is registered, and the registration uses
        // the application context rather than the given one.
        PushManager.getInstance().initialize(context, DemoPushService.class);
        //注册接收消息处理service
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), DemoIntentService.class);
    }
    /**
     * 推送cid
     */
    public static String GETUI_CID = "";
    /**
     * 自定义推送样式（空实现）
     */
    public static void initCustomPushNotificationBuilder(Context context, NativeConfig config) {
    }

    /**
     * 程序是否在前台运行（根据运行中的进程判断）
     */
    public static boolean isAppOnForeground1(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        List < ActivityManager.RunningAppProcessInfo > appProcesses = activityManager.getRunningAppProcesses ();
        // A null process list is reported as background rather than failing.
        if (appProcesses == null) {
            Log.i("isBackground", "处于后台");
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess: appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.i("isBackground", "处于前台");
                return true;
            }
        }
        Log.i("isBackground", "处于后台");
        return false;
    }

    /**
     * 根据任务栈来判断
     *
     * @return true 为前台，false为后台
     */
    public static boolean isAppOnForeground(Context context) {

        // Only the topmost task is requested, so the result rests on whichever activity sits on
        // top of it; an empty list falls through to the background result.
        ActivityManager am = (ActivityManager) context

                .getSystemService(Context.ACTIVITY_SERVICE);

        // 获取栈顶的任务
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

        if (runningTaskInfos.size() > 0) {

            // 栈顶的activity
            String shortClassName =

                    runningTaskInfos.get(0).topActivity.getShortClassName();
            // The short class name is only logged; the decision compares the top activity's
            // package with this app's package.
            Log.i("isAppOnForeground1", shortClassName);
            // Foreground means the top activity belongs to this app's package.
            if (context.getPackageName().equals(runningTaskInfos.get(0).topActivity.getPackageName())) { // 说明它要显示在前台
                Log.i("isBackground", "处于前台");
                return true;
            }
        }
        Log.i("isBackground", "处于后台");
        Log.i("isAppOnForeground1", "isAppOnForeground1:" + false);
        return false; // 处于后台、
    }

    /**
     * 获取所有的activity
     */
    @SuppressWarnings("rawtypes")
    public static List<Class> getActivitiesClass(Context context, String packageName){
        // The list can be shorter than the manifest's count, and it stays empty when the package
        // name is unknown.
        List<Class> acts = new ArrayList<>();
        PackageManager pkgMgr = context.getPackageManager();
        try {
            // The GET_ACTIVITIES flag is what fills pkgInfo.activities; without it the array is
            // null and nothing is collected.
            PackageInfo pkgInfo =  pkgMgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if(pkgInfo.activities!=null) {
                Log.d("getActivitiesClass", "Found " + pkgInfo.activities.length
                        + " activity in the AndrodiManifest.xml");
                Class actClass;
                for (ActivityInfo actInfo : pkgInfo.activities) {
                    try {
                        // Class.forName resolves through this class's own loader; a name it cannot
                        // load is logged and skipped, so the loop still finishes.
                        actClass = Class.forName(actInfo.name);
                        // Entries that load but are not Activity subclasses are dropped silently.
                        if (Activity.class.isAssignableFrom(actClass)) {
                            acts.add(actClass);
                            Log.d("getActivitiesClass", actInfo.name + "...OK");
                        }
                    } catch (ClassNotFoundException e) {
                        Log.d("getActivitiesClass", "Class Not Found:" + actInfo.name);
                    }
                }
                Log.d("getActivitiesClass", "Filter out, left " + acts.size() + " activity,"
                        + Arrays.toString(acts.toArray()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return acts;
    }





}
