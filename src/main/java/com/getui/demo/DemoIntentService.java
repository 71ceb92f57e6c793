package com.getui.demo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GTTransmitMessage;
import com.jalmeto.R;
import com.jalmeto.activity.LaunchActivity;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.SpUtil;

import org.json.JSONObject;

/**
 * Receives the push client id (kept in AlarmUtils.GETUI_CID) and alarm messages. An alarm's payload
 * is JSON with the field names of the server's alarm record plus the camera's name:
 * {"dev_id":"1001","dev_name":"Front door","alarm_info":"Motion detection","alarm_time":"2024-05-01 08:30:00"}
 * (dev_id: the camera's node id). It becomes a notification whose tap opens LaunchActivity with
 * isFromNotify and alarmCameraId, and DeviceFragment then plays that camera. Nothing is shown while
 * receiving is off (AlarmUtils.isRecived) or do-not-disturb is on; the sound plays only with
 * alarm audio on. Called by the SDK with its own context: use the one given.
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        AlarmUtils.GETUI_CID = clientId;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        if (!AlarmUtils.isRecived || SpUtil.getBoolean(context, CommonData.DISTURB_MODE, false)) {
            return;
        }
        JSONObject alarm;
        try {
            alarm = new JSONObject(new String(msg.getPayload(), "UTF-8"));
        } catch (Exception e) {
            return;
        }
        String devId = alarm.optString("dev_id");
        if (TextUtils.isEmpty(devId)) return;
        boolean audio = SpUtil.getBoolean(context, CommonData.ALARM_AUDIO, false);
        String channel = audio ? "alarm_audio" : "alarm";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel ch = new NotificationChannel(channel, context.getString(R.string.alarm_info),
                    NotificationManager.IMPORTANCE_HIGH);
            if (!audio) ch.setSound(null, null);
            manager.createNotificationChannel(ch);
        }
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.putExtra("isFromNotify", true);
        intent.putExtra("alarmCameraId", devId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent tap = PendingIntent.getActivity(context, devId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String name = alarm.optString("dev_name");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(name) ? context.getString(R.string.alarm_info) : name)
                .setContentText(alarm.optString("alarm_info") + " " + alarm.optString("alarm_time"))
                .setDefaults(audio ? NotificationCompat.DEFAULT_ALL : NotificationCompat.DEFAULT_LIGHTS)
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(devId.hashCode(), builder.build());
    }
}
