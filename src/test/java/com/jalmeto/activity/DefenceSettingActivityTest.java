/*
 * Reaches DefenceSettingActivity the way a user does, from a camera's SettingActivity. It checks
 * that motion sensitivity, motion detection and alarm push survive a save and a fresh read. It
 * reuses PlayActivityTest's FRONT name, its start helper and its tearDown. openDefence returns
 * only once the screen's private tAlarmMotionDetect field is set, which marks the camera's answer
 * as read.
 */
package com.jalmeto.activity;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.text;
import static com.jalmeto.TestUi.waitFor;
import static com.jalmeto.activity.PlayActivityTest.FRONT;
import static com.jalmeto.activity.PlayActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import com.jalmeto.R;
import com.jalmeto.play.PlayNode;
import com.jalmeto.view.ItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Device settings → defence settings: motion sensitivity and switch kept by the camera stand-in,
 * alarm push by the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenceSettingActivityTest {

    @After
    public void tearDown() {
        // tearDown is an instance method, so a new PlayActivityTest is made just to run its
        // cleanup.
        new PlayActivityTest().tearDown();
    }

    /** Opens the settings of a camera and, from there, its defence settings once they are read. */
    static DefenceSettingActivity openDefence(PlayNode camera) {
        // A plain host activity gives SettingActivity.start something to start from; the intent it
        // records is then used to build the real settings screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.start(host, camera);
        SettingActivity settings = start(SettingActivity.class, shadowOf(host).getNextStartedActivity()).get();
        click(settings.findViewById(R.id.item_device_defence));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        final DefenceSettingActivity d = start(DefenceSettingActivity.class, intent).get();
        // This must pass even with a wrong device password, or the second test would time out
        // here. So the field becomes non-null whether or not the read succeeds.
        waitFor(() -> motion(d) != null);
        return d;
    }

    /** The motion settings the camera answered (null until it has). */
    static Object motion(DefenceSettingActivity d) {
        return ReflectionHelpers.getField(d, "tAlarmMotionDetect");
    }

    static String right(ItemView item) {
        return text(item, R.id.tv_right);
    }

    @Test
    public void readChangeAndReadAgain() {
        // FRONT is used as both name and id; the camera is the single channel's child node.
        PlayNode camera = addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0);
        DefenceSettingActivity d = openDefence(camera);
        assertEquals(View.VISIBLE, d.llDefence.getVisibility());
        // The name row shows the channel, here CH1 for the first channel.
        assertEquals("CH1", right(d.itemDeviceName));
        // the camera's file values: level 3, detection on; no push yet
        assertEquals("Medium", right(d.itemSensor));
        assertTrue(((Switch) d.itemDefence.getRightView()).isChecked());
        assertFalse(((Switch) d.itemAlarmPush.getRightView()).isChecked());

        click(d.itemSensor);
        // The sensitivity picker is a DialogFragment tagged with the activity's simple name.
        // Choosing list position 4 is expected to show Highest.
        DialogFragment picker = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("DefenceSettingActivity");
        ((AlertDialog) picker.getDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals("Highest", right(d.itemSensor));
        // Each click toggles a switch: detection goes from on to off, and push from off to on.
        click(d.itemDefence);
        click(d.itemAlarmPush);
        click(d.findViewById(R.id.bt_save));
        // d is reassigned below, so the lambda captures this effectively final copy instead.
        final DefenceSettingActivity saving = d;
        waitFor(() -> saving.isFinishing());

        // A new screen reads the values again, showing the save reached both the camera and the
        // account.
        d = openDefence(camera);
        assertEquals("Highest", right(d.itemSensor));
        assertFalse(((Switch) d.itemDefence.getRightView()).isChecked());
        assertTrue(((Switch) d.itemAlarmPush.getRightView()).isChecked());
    }

    @Test
    public void wrongDevicePasswordLeavesTheMotionSettingsHiddenAndASaveFails() {
        DefenceSettingActivity d = openDefence(addDevice(FRONT, FRONT, "admin", "bad", 1).getChildren().get(0));
        // A wrong device password leaves the motion section hidden.
        assertEquals(View.GONE, d.llDefence.getVisibility());
        click(d.findViewById(R.id.bt_save));
        // Saving then fails with the modify-failed toast, and the screen stays open.
        waitFor(() -> d.getString(R.string.modify_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.isFinishing());
    }
}
