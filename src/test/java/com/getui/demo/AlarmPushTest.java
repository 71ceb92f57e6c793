/*
 * Robolectric tests on AccountTestBase that hand JSON alarm payloads to
 * DemoIntentService.onReceiveMessageData and read the posted notifications from the shadow
 * NotificationManager. One test logs in locally and adds a one-channel device. It then follows the
 * notification's tap intent through LaunchActivity and checks that it ends in PlayActivity on that
 * camera. The other test checks that do-not-disturb mode and the receive flag each stop the
 * notification.
 */
package com.getui.demo;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.TestUi.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.igexin.sdk.GTTransmitMessage;
import com.igexin.sdk.PushManager;
import com.jalmeto.R;
import com.jalmeto.activity.AccountTestBase;
import com.jalmeto.activity.PlayActivity;
import com.jalmeto.play.PlayNode;
import com.jalmeto.activity.LaunchActivity;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Alarm push: the client id is kept; an alarm becomes a notification whose tap opens the app at
 * that camera. The test plays the push server by handing messages to DemoIntentService.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest extends AccountTestBase {
    /**
     * An alarm payload whose dev_id is replaced with the real camera id where the tap target
     * matters.
     */
    private static final String ALARM = "{\"dev_id\":\"1001\",\"dev_name\":\"Front door\","
            + "\"alarm_info\":\"Motion detection\",\"alarm_time\":\"2024-05-01 08:30:00\"}";

    /**
     * Returns every notification posted so far, not only the new one, so counts add up within a
     * test.
     */
    private List<Notification> push(String payload) throws Exception {
        new DemoIntentService().onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes("UTF-8")));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void alarmBecomesNotificationWhoseTapOpensThatCamera() throws Exception {
        // Cleared first, so the assertion below shows that launching fills in the client id.
        AlarmUtils.GETUI_CID = "";
        Activity login = launch();
        assertEquals(PushManager.getInstance().getClientid(app), AlarmUtils.GETUI_CID);
        // A remembered local login with one camera
        ((CheckBox) login.findViewById(R.id.cb_auto_login)).setChecked(true);
        click(login, R.id.bt_local_login);
        follow(shadowOf(app).getNextStartedActivity());
        // Added with one channel, and the first child node is the camera whose id the alarm must
        // carry.
        String cameraId = addDevice("Front door", "DEMO0A1B2C3D", "admin", "123456", 1).getChildren().get(0).getDevId();

        List<Notification> shown = push(ALARM.replace("1001", cameraId));
        assertEquals(1, shown.size());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        resetStatics();
        Activity last = follow(tap);
        assertEquals(PlayActivity.class, last.getClass());
        assertEquals(cameraId, ((PlayNode) last.getIntent().getSerializableExtra("node")).getDevId());
    }

    @Test
    public void noNotificationInDoNotDisturbModeOrWithReceivingOff() throws Exception {
        SpUtil.putValue(app, CommonData.DISTURB_MODE, true);
        assertEquals(0, push(ALARM).size());
        SpUtil.putValue(app, CommonData.DISTURB_MODE, false);
        // isRecived is static, so the finally block restores it even if the assertion fails,
        // keeping later tests unaffected.
        AlarmUtils.isRecived = false;
        try {
            assertEquals(0, push(ALARM).size());
        } finally {
            AlarmUtils.isRecived = true;
        }
    }
}
