/*
 * Drives PlayActivity, the live view, the way the device list opens it: a plain host activity
 * calls PlayActivity.start, and the Intent it started is taken from its shadow and built with
 * setup. Devices come from DevTestUtil.addDevice, and the node's first child is the channel that
 * gets played. Every controller built through start is kept in the static opened list. tearDown
 * finishes and destroys those controllers, clears the CommonData media folders and idles so that
 * work posted during teardown runs before the next test. Results are polled with waitFor because
 * play state arrives asynchronously, and PTZ commands are read back by reflection from the
 * selected window's player.
 */
package com.jalmeto.activity;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.DevTestUtil.devices;
import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.cloudState;
import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.logIn;
import static com.jalmeto.TestUi.mediaDirs;
import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.TestUi.MediaEvents;
import com.jalmeto.config.CommonData;
import com.jalmeto.play.PlayNode;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.MyTextDialog;
import com.yunservice.PayYunServiceActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Live view, opened as the device list opens it, against the camera and server stand-ins
 * (standin-devices.json: Front door 1 ch admin/123456, Garden admin/garden, Shop recorder 4 ch).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * Device ids of the three cameras the class comment describes; the tests pass them to
     * addDevice as both name and id.
     */
    static final String FRONT = "DEMO0A1B2C3D", GARDEN = "DEMO4E5F6A7B", SHOP = "DEMO8C9D0E1F";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Static so the static helpers can register controllers. tearDown clears it, and a test that
     * removes its controller takes over that controller's teardown.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // finish() comes before the lifecycle calls so each activity closes as a user leaving it
        // would, not as a system destroy.
        for (ActivityController<?> c : opened) {
            c.get().finish();
            c.pause().stop().destroy();
        }
        opened.clear();
        // The chained assignment resets all three folders to empty, undoing what mediaDirs set in
        // the test.
        CommonData.UserImageDir = CommonData.UserVideoDir = CommonData.ThumbDir = "";
        // runs what the teardown posted (ButterKnife's click debounce is reset by a post)
        idle(100);
    }

    /**
     * Every activity a test opens goes through here, so tearDown reaches it even when an assertion
     * fails midway.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    /** Opens a camera as DeviceFragment does (PlayActivity.start with the tree's node). */
    static ActivityController<PlayActivity> open(PlayNode camera) {
        // PlayActivity.start needs an Activity to start from, and the host's shadow records the
        // Intent so it can be rebuilt here exactly as sent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayActivity.start(host, camera);
        return start(PlayActivity.class, shadowOf(host).getNextStartedActivity());
    }

    static PlayActivity play(PlayNode camera) {
        final PlayActivity a = open(camera).get();
        // Returns only once the layout reports playing, so callers can act on a live stream
        // straight away.
        waitFor(() -> a.playLayout.isPlayed());
        return a;
    }

    /** A finger's tap in the middle of the view, dispatched as the window would. */
    static void tap(View v) {
        // Down and up at the same centre point; with no move in between this is a tap, not a drag.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
        // Idles so work posted by the touch handlers runs before the caller checks the result.
        idle(0);
    }

    static String state(PlayActivity a, int window) {
        return a.playLayout.canvas[window].getStateStr();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0 and no meta state is set, which is enough for views
        // that only read the action and coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The last PTZ command and value the selected window's player got (kept by the stand-in). */
    static int[] ptz(PlayActivity a) {
        // The player is taken from the window at the current index, so the result follows
        // whichever window is selected; ptzCmd and ptzValue are private fields read by reflection.
        PlayerCore p = a.playLayout.canvas[a.playLayout.getIndex()].player;
        return new int[]{ReflectionHelpers.<Integer>getField(p, "ptzCmd"), ReflectionHelpers.<Integer>getField(p, "ptzValue")};
    }

    static DialogFragment dialog(PlayActivity a) {
        // Looks the fragment up by the tag "PlayActivity" and returns null when none is shown,
        // which stateCodesPerWindow relies on.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PlayActivity");
    }

    @Test
    public void splitPagingAndWindowSelection() {
        // The recorder has 4 channels, and its first child is CH1, which becomes the title.
        final PlayActivity a = play(addDevice(SHOP, SHOP, "admin", "123456", 4).getChildren().get(0));
        assertEquals("CH1", a.tvTitle.getText().toString());
        // one window per page: paging to the second plays CH2 and stops CH1
        a.playLayout.setCurrentItem(1);
        // Both conditions are awaited together because starting the new window and stopping the
        // old one finish asynchronously and in either order.
        waitFor(() -> a.playLayout.canvas[1].isPlayed() && !a.playLayout.canvas[0].isPlayed());
        assertEquals("CH2", a.tvTitle.getText().toString());

        // Each click steps the split through 1, 4, 9 and 16 windows per page and then back to 1,
        // as the following asserts check.
        click(a.tabScreen);
        assertEquals(4, a.playLayout.onePageNums);
        // every window of the page plays and shows its state
        waitFor(() -> {
            for (int i = 0; i < 4; i++) if (!state(a, i).startsWith("Playing")) return false;
            return true;
        });
        // a tap on the third window (lower left of 2x2) selects CH3
        View page = a.playLayout.contentViews[0];
        // With index 0 at the upper left of the 2x2 grid, (80, 180) falls in the lower-left
        // window, which is index 2, so CH3 is selected.
        touch(page, MotionEvent.ACTION_DOWN, 80, 180);
        touch(page, MotionEvent.ACTION_UP, 80, 180);
        assertEquals(2, a.playLayout.getIndex());
        assertEquals("CH3", a.tvTitle.getText().toString());

        click(a.tabScreen);
        assertEquals(9, a.playLayout.onePageNums);
        click(a.tabScreen);
        assertEquals(16, a.playLayout.onePageNums);
        // At 16 windows the tab's label offers a single screen and its icon is activated, since
        // the next click returns to one window.
        assertEquals(a.getString(R.string.one_screen), a.tabScreen.getTabText().getText().toString());
        assertTrue(a.tabScreen.getTabPic().isActivated());
        click(a.tabScreen);
        assertEquals(1, a.playLayout.onePageNums);
        assertFalse(a.tabScreen.getTabPic().isActivated());
        // The selected window stays at index 2 through the whole cycle back to one window per
        // page.
        assertEquals(2, a.playLayout.getIndex());
    }

    @Test
    public void streamListenTalkAndFullscreen() {
        final PlayActivity a = play(addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0));
        // the node's sub stream: the tab offers HD
        waitFor(() -> a.tabStandard.getTabPic().isActivated());
        // Switching from the sub stream puts the main stream on: the tab now offers fluency and
        // getStreamType returns 0.
        click(a.tabStandard);
        waitFor(() -> a.getString(R.string.fluency).equals(a.tabStandard.getTabText().getText().toString()));
        assertEquals(0, a.playLayout.getStreamType());
        assertFalse(a.tabStandard.getTabPic().isActivated());

        click(a.tabListener);
        waitFor(() -> a.tabListener.getTabPic().isActivated());
        assertTrue(a.playLayout.IsAudio());

        // talk asks for the microphone first
        touch(a.cardSpeak, MotionEvent.ACTION_DOWN, 1, 1);
        // The first press without the microphone permission only requests it, so push-to-talk
        // stays off.
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(a.playLayout.isPPT());
        // Once the permission is granted, the same press turns push-to-talk on and releasing it
        // turns it off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(a.cardSpeak, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(a.playLayout.isPPT());
        touch(a.cardSpeak, MotionEvent.ACTION_UP, 1, 1);
        assertFalse(a.playLayout.isPPT());

        // The menu item only requests landscape. Robolectric does not rotate by itself, so the
        // landscape configuration is delivered by hand to see the full-screen layout.
        shadowOf(a).clickMenuItem(R.id.item_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // opened.get(0) is this test's PlayActivity controller, the only one it has started.
        opened.get(0).configurationChange(land);
        assertEquals(View.GONE, a.toolbar.getVisibility());
        assertEquals(View.GONE, a.clMenu.getVisibility());
        assertEquals(View.VISIBLE, a.clPlay.getVisibility());
        // The landscape back button asks for portrait again.
        click(a.ibBackLand);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void stopAndPlayAgainCountsTheData() {
        // Opened without play() so the test keeps the controller and can drive the lifecycle.
        ActivityController<PlayActivity> c = open(addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0));
        final PlayActivity a = c.get();
        waitFor(() -> a.playLayout.isPlayed() && a.getDataCount() > 0);
        // Stopping must add this activity's count to the global total exactly once; for example, a
        // total of 1000 before and 300 played gives 1300.
        long before = Factory.getDataCount();
        long played = a.getDataCount();
        c.pause().stop();
        waitFor(() -> !a.playLayout.isPlayed());
        assertEquals(before + played, Factory.getDataCount());
        // Preferences start empty in each Robolectric test, so the saved running total equals what
        // this one session played.
        assertEquals(played, SpUtil.getLong(a, CommonData.PLAY_DATA_COUNT_ALL, 0));
        // Coming back must start playing again.
        c.restart().resume();
        waitFor(() -> a.playLayout.isPlayed());
        // destroyed by the system (not finishing): the stop and state reports that follow are quiet
        opened.remove(c);
        c.pause().stop().destroy();
        // Lets the stop and state reports that follow run inside this test instead of spilling
        // into the next one.
        idle(1000);
    }

    @Test
    public void stateCodesPerWindow() {
        // A wrong user name makes the window show the user-error text followed by one space.
        final PlayActivity wrongUser = open(addDevice(FRONT, FRONT, "root", "123456", 1).getChildren().get(0)).get();
        waitFor(() -> state(wrongUser, 0).equals(wrongUser.getString(R.string.usererro) + " "));
        // An unknown id with an empty password must show connect_fail, and unlike a wrong password
        // it offers no dialog.
        final PlayActivity unknown = open(addDevice("DEMOFFFFFFFF", "DEMOFFFFFFFF", "admin", "", 1).getChildren().get(0)).get();
        waitFor(() -> state(unknown, 0).equals(unknown.getString(R.string.connect_fail) + " "));
        assertNull(dialog(unknown));
    }

    @Test
    public void wrongPasswordOffersToModifyAndTheEditReachesThePlayer() {
        // The wrong password for this camera; the test waits for both the password error and the
        // prompt, since they arrive separately.
        final PlayActivity a = open(addDevice(GARDEN, GARDEN, "admin", "123456", 1).getChildren().get(0)).get();
        waitFor(() -> state(a, 0).startsWith(a.getString(R.string.passworderro)) && dialog(a) != null);
        AlertDialog prompt = (AlertDialog) dialog(a).getDialog();
        // The positive button opens ModifyDeviceActivity instead of retrying.
        click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyDeviceActivity.class.getName(), edit.getComponent().getClassName());

        // Started through start so tearDown also closes the edit screen.
        ModifyDeviceActivity m = start(ModifyDeviceActivity.class, edit).get();
        m.etPwd.setText("garden");
        click(m.findViewById(R.id.bt_save));
        waitFor(() -> a.playLayout.isPlayed());
        // The new password appears in the selected id, which shows the saved edit reached the
        // player and it reconnected.
        assertTrue(a.playLayout.getCurrentSelectId().contains("dev_passwd=garden"));
    }

    @Test
    public void ptzButtonsDragZoomFocusAndPresets() throws Exception {
        final PlayActivity a = play(addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0));
        // The PTZ card opens the direction pad.
        click(a.cardPtz);
        assertEquals(View.VISIBLE, a.layoutPtz.getVisibility());
        click(a.findViewById(R.id.iv_up));
        // The up arrow sets command 9 with value 3 on the player, and after 200 ms of idling the
        // command has gone back to 0.
        assertEquals(9, ptz(a)[0]);
        assertEquals(3, ptz(a)[1]);
        idle(200);
        assertEquals(0, ptz(a)[0]);
        // Zoom and focus buttons each send their own command code, 6 and 8 here.
        click(a.findViewById(R.id.ib_add_zoom));
        assertEquals(6, ptz(a)[0]);
        click(a.findViewById(R.id.ib_reduce_focus));
        assertEquals(8, ptz(a)[0]);

        // preset 5 picked from the list, then called, set and deleted
        click(a.btPreset);
        idle(0);
        AlertDialog picker = (AlertDialog) dialog(a).getDialog();
        // Position 4 is the fifth list entry, so the button then shows preset "5".
        picker.getListView().performItemClick(null, 4, 4);
        assertEquals("5", a.btPreset.getText().toString());
        click(a.findViewById(R.id.bt_call));
        // Call, set and delete each send their own command (39, 15 and 16) with the picked preset
        // as the value.
        assertEquals(39, ptz(a)[0]);
        assertEquals(5, ptz(a)[1]);
        click(a.findViewById(R.id.bt_set));
        assertEquals(15, ptz(a)[0]);
        click(a.findViewById(R.id.bt_delete));
        assertEquals(16, ptz(a)[0]);
        click(a.findViewById(R.id.iv_close_ptz));
        assertEquals(View.GONE, a.layoutPtz.getVisibility());

        // a downward drag over the video tilts the camera (MD_UP) for a second
        View page = a.playLayout.contentViews[0];
        // A down at y 50, a move to y 200 and an up make a 150-pixel downward drag over the page.
        touch(page, MotionEvent.ACTION_DOWN, 100, 50);
        touch(page, MotionEvent.ACTION_MOVE, 100, 200);
        touch(page, MotionEvent.ACTION_UP, 100, 200);
        // The drag sends command 9, which is back at 0 after a second of idling.
        assertEquals(9, ptz(a)[0]);
        idle(1000);
        assertEquals(0, ptz(a)[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraOpenedAgainPlays() {
        // Points the CommonData folders into the temporary directory; NATIVE graphics gives real
        // bitmaps so a thumbnail can be saved.
        mediaDirs(tmp.getRoot());
        PlayNode cam = addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0);
        play(cam);
        // its thumbnail, taken as it played, shows while it connects again
        final File thumbs = new File(CommonData.ThumbDir);
        // Exactly one thumbnail is expected; list() is null until the folder exists.
        waitFor(() -> thumbs.list() != null && thumbs.list().length == 1);
        // The second open must reach playing with that thumbnail present.
        play(cam);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotAndRecordLandInTheUsersFolders() throws Exception {
        mediaDirs(tmp.getRoot());
        // Collects the media events posted on the default bus; it is unregistered in finally so
        // later tests do not feed it.
        MediaEvents events = new MediaEvents();
        EventBus.getDefault().register(events);
        try {
            final PlayActivity a = play(addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0));
            // Snapshots go under the image folder, then the device id, then the channel name.
            final File pictures = new File(CommonData.UserImageDir + FRONT + "/CH1");
            // tap dispatches real touch events because the cards react to touch rather than to
            // performClick.
            tap(a.cardSnap);
            waitFor(() -> pictures.list() != null && pictures.list().length == 1);
            // Exactly one file, and it ends in .jpeg.
            assertTrue(pictures.list()[0].endsWith(".jpeg"));
            idle(1000);
            // The first media event carries 1 for the snapshot; the recording later posts 2.
            assertEquals(1, (int) events.media.get(0));

            tap(a.cardRecord);
            // Recording has started once the window's recording label is visible and the card
            // turns the primary colour.
            waitFor(() -> a.playLayout.canvas[0].tvisRecordingStatus.getVisibility() == View.VISIBLE
                    && a.cardRecord.getCardBackgroundColor().getDefaultColor() == a.getResources().getColor(R.color.colorPrimary));
            // Real time must pass because frames are written from the player thread, and the saved
            // file is expected to last at least 3 seconds.
            Thread.sleep(3500);
            // The landscape record card stops recording too, which hides the label at once.
            click(a.cardRecordLand);
            assertEquals(View.GONE, a.playLayout.canvas[0].tvisRecordingStatus.getVisibility());
            File[] videos = new File(CommonData.UserVideoDir + FRONT + "/CH1").listFiles();
            assertEquals(1, videos.length);
            // More than 16 bytes, so the file holds more than an empty container.
            assertTrue(videos[0].getName().endsWith(".mp4") && videos[0].length() > 16);
            // the local player finds every frame (at least one a second)
            AcVideoPlayback2.start(a, videos[0].getPath());
            // The player is started through start so tearDown closes it as well.
            AcVideoPlayback2 player = start(AcVideoPlayback2.class, shadowOf(a).getNextStartedActivity()).get();
            assertTrue("" + player.sbProgress.getMax(), player.sbProgress.getMax() >= 3);
            idle(1000);
            assertEquals(2, (int) events.media.get(1));
            // The card's colour returns to white once recording has stopped.
            waitFor(() -> a.cardRecord.getCardBackgroundColor().getDefaultColor() == a.getResources().getColor(R.color.color_white));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void alarmListOfTheCameraOpensPlaybackAtItsTime() {
        final PlayActivity a = play(addDevice(SHOP, SHOP, "admin", "123456", 4).getChildren().get(0));
        click(a.findViewById(R.id.tab_alarm));
        assertEquals(View.VISIBLE, a.layoutAlarm.getVisibility());
        // The alarm panel is titled with the selected channel, CH1.
        assertEquals("CH1 " + a.getString(R.string.alarm_info), a.tvDevAlarm.getText().toString());
        // the recorder has alarms on CH1 and CH3: only CH1's is listed
        waitFor(() -> a.alarmRecycler.getAdapter().getItemCount() == 1 && a.alarmRecycler.getChildCount() == 1);
        // The expected alarms fall on today's date by the device clock, so the date is built the
        // same way.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        View row = a.alarmRecycler.getChildAt(0);
        assertEquals("Motion detection", ((TextView) row.findViewById(R.id.tv_alarm_type)).getText().toString());
        assertEquals(today + " 09:12:00", ((TextView) row.findViewById(R.id.tv_alarm_time)).getText().toString());

        // A row click starts playback at the alarm time, passing the channel's node.
        click(row);
        Intent playback = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(today + " 09:12:00", playback.getStringExtra("playTime"));
        assertEquals("CH1", ((PlayNode) playback.getSerializableExtra("node")).getName());
        // Back first closes the alarm panel instead of leaving the activity.
        a.onBackPressed();
        assertEquals(View.GONE, a.layoutAlarm.getVisibility());
    }

    @Test
    public void changedChannelCountIsSavedAndReloaded() {
        // the recorder was added with 1 channel; it reports 4 on the LAN
        PlayNode dev = addDevice(SHOP, SHOP, "admin", "123456", 1);
        // MainActivity runs alongside and is kept in opened, so it is torn down too.
        start(MainActivity.class, null);
        final PlayActivity a = open(dev.getChildren().get(0)).get();
        waitFor(() -> a.playLayout.gettotal() == 4);
        // Both the saved channel count and the child nodes must have grown to 4.
        List<PlayNode> saved = devices();
        assertEquals(4, saved.get(0).getDev_ch_num());
        assertEquals(4, saved.get(0).getChildren().size());
        waitFor(() -> a.playLayout.isPlayed());
    }

    @Test
    public void cloudStoragePromptOnlyWhenTheStateAsksForIt() {
        // Logs a user in before cloud state is checked.
        logIn("ann", "secret1");
        PlayNode cam = addDevice(FRONT, FRONT, "admin", "123456", 1).getChildren().get(0);
        // unpaid: no prompt
        play(cam);
        idle(500);
        // Without a cloud state set for the camera, no MyTextDialog is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyTextDialog);

        // With the camera's state set to 2, the next play shows a prompt that names the device.
        cloudState(FRONT, 2, "2020-01-02 03:04:05");
        final PlayActivity a = play(cam);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyTextDialog);
        MyTextDialog prompt = (MyTextDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains(FRONT));
        click(prompt.findViewById(R.id.bt_confirm));
        // Confirming starts the purchase screen for a result, with the device id as "umid".
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PayYunServiceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(FRONT, pay.getStringExtra("umid"));

        // about to expire: "cancel" puts the prompt off until tomorrow
        cloudState(FRONT, 3, "2030-01-02 03:04:05");
        PlayActivity b = play(cam);
        // A dialog other than the earlier prompt must appear for state 3.
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel));
        // Cancel stores today's date under "showTipTime" plus the id.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SpUtil.getString(b, "showTipTime" + FRONT, null));
        Dialog shown = ShadowDialog.getLatestDialog();
        play(cam);
        idle(500);
        // A third play on the same day shows no new dialog, so the latest one is still the same
        // object.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
