/*
 * Drives PlayBackActivity through the entry the live view uses. open adds a device, calls
 * PlayBackActivity.start from a plain activity, builds the Intent it started and waits until the
 * play/stop button is activated. The one controller field is shared by the tests and helpers;
 * tearDown finishes it before destroying it, unregisters the MediaEvents subscriber if it is still
 * registered and clears the media folders. Day changes go through pick, which calls the calendar's
 * listener directly by reflection. Seeks go through drag on the time bar, and orientation goes
 * through rotate, which hands a configuration change to the controller.
 */
package com.jalmeto.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.jalmeto.R;
import com.jalmeto.TestUi.MediaEvents;
import com.jalmeto.config.CommonData;
import com.jalmeto.play.PlayNode;
import com.jalmeto.play.VideoListResult;
import com.jalmeto.view.MyTextDialog;
import com.yunservice.PayYunServiceActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.cloudState;
import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.logIn;
import static com.jalmeto.TestUi.mediaDirs;
import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remote playback of a camera's recordings, through PlayBackActivity as the live view opens it,
 * with the stand-in camera "Front door" (recordings 23:30-00:30, 06:30-07:15, 12:00-12:20 daily).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by each open; when a test opens twice, tearDown only sees the last controller, so the
     * test has to close the first one itself.
     */
    private ActivityController<PlayBackActivity> controller;
    /**
     * Registered only by the snapshot test, which is why tearDown checks isRegistered before
     * unregistering.
     */
    private final MediaEvents events = new MediaEvents();

    @After
    public void tearDown() {
        if (controller != null) {
            // finishing first, as leaving the screen does: late player reports then go unheard
            controller.get().finish();
            controller.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(events)) EventBus.getDefault().unregister(events);
        CommonData.UserImageDir = CommonData.UserVideoDir = CommonData.ThumbDir = "";
    }

    @Test
    public void opensOnTodayPlaysItsRecordingsAndLetsNoLaterDayBePicked() throws Exception {
        // With no time given, playback opens on today.
        PlayBackActivity a = open(null);
        Calendar today = Calendar.getInstance();
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), a.tvYear.getText().toString());
        // Calendar.MONTH counts from zero, so one is added to match the month label.
        assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), a.tvMonth.getText().toString());
        assertDay(today, a.seekTimeBar.getTDate());
        // the calendar shows today's month with today selected
        assertEquals(String.format(Locale.US, "%tF", today),
                String.format(Locale.US, "%tF", ((android.widget.CalendarView) a.calendarView.getChildAt(0)).getDate()));
        assertEquals(4, a.playLayout.canvas[0].vediodData.multiData.size());

        Calendar tomorrow = day(1);
        // Picking tomorrow must close the calendar dialog and leave the time bar on today.
        pick(a, tomorrow);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertDay(today, a.seekTimeBar.getTDate());
    }

    @Test
    public void alarmOpensAtItsTimeAndADayPickedLaterPlaysThatDay() throws Exception {
        String date = String.format(Locale.US, "%tF", Calendar.getInstance());
        // Opens at an alarm time; the position read below sits in [12:05:30, 12:05:40), that is
        // 43530 to 43539 seconds.
        PlayBackActivity a = open(date + " 12:05:40");
        // ten seconds before the alarm, plus what has played since
        int at = seconds(a.seekTimeBar.getTDate());
        assertTrue("at " + at, at >= 12 * 3600 + 5 * 60 + 30 && at < 12 * 3600 + 5 * 60 + 40);

        Calendar yesterday = day(-1);
        // Pausing first freezes the data count before the day changes.
        click(a.ibPlayStop);
        Thread.sleep(100); // a frame drawn as it paused still counts
        long played = a.getDataCount();
        pick(a, yesterday);
        // Waits for the day and for playing together, since the day can change before the new file
        // plays.
        waitFor(() -> a.seekTimeBar.getTDate().iDay == yesterday.get(Calendar.DAY_OF_MONTH) && a.playLayout.canvas[0].isPlayed());
        assertDay(yesterday, a.seekTimeBar.getTDate());
        // from the day's start, not from the time of day the alarm's playback had reached; the
        // data played before is counted once
        assertEquals(0, seconds(a.playLayout.canvas[0].startTime));
        assertEquals(played, a.getDataCount());
    }

    @Test
    public void pickedDayShowsItsRecordingsFromMidnightAndAnEmptyDayIsNotFound() throws Exception {
        PlayBackActivity a = open(null);
        // Holds the old list so the test can wait for a new object instead of a changed size.
        VideoListResult before = a.playLayout.canvas[0].vediodData;
        Calendar yesterday = day(-1);
        pick(a, yesterday);
        waitFor(() -> a.playLayout.canvas[0].vediodData != before);
        assertDay(yesterday, a.seekTimeBar.getTDate());
        List<TVideoFile> files = a.playLayout.canvas[0].vediodData.multiData;
        // the one that ran in from the evening before is cut at midnight; the search ends after
        // the day's last one
        assertEquals(4, files.size());
        TVideoFile first = files.get(0);
        // The day's first file starts on that day at 00:00:00 and ends at minute 30.
        assertEquals(yesterday.get(Calendar.DAY_OF_MONTH), first.sday);
        assertEquals(0, first.shour * 3600 + first.sminute * 60 + first.ssecond);
        assertEquals(30, first.eminute);

        // A day 40 days back has no recordings and shows the not-found toast.
        pick(a, day(-40));
        waitFor(() -> a.getString(R.string.not_found_record).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dragSeeksAndTheZoomSetsHowFarADragGoes() throws Exception {
        PlayBackActivity a = open(null);
        // Dragging left by a quarter moves 5400 s forward, since a quarter of the 6 h (21600 s)
        // shown at first is 5400 s.
        int from = seconds(a.seekTimeBar.getTDate());
        // a quarter of the bar: 1.5 h of the 6 h it shows at first
        drag(a, 4);
        assertEquals(from + 5400, seconds(a.seekTimeBar.getTDate()));
        // Playback carries on after the seek and gets past the new position.
        waitFor(() -> a.ibPlayStop.isActivated() && seconds(a.seekTimeBar.getTDate()) > from + 5400);

        // One zoom-in makes a quarter worth 1800 s, so the bar then shows 2 h.
        click(a.findViewById(R.id.ib_add));
        int t = seconds(a.seekTimeBar.getTDate());
        drag(a, 4);
        assertEquals(t + 1800, seconds(a.seekTimeBar.getTDate()));

        click(a.findViewById(R.id.ib_reduce));
        // Two zoom-outs from there make a quarter 3 h, so the bar shows 12 h.
        click(a.findViewById(R.id.ib_reduce));
        t = seconds(a.seekTimeBar.getTDate());
        drag(a, 4);
        assertEquals(t + 3 * 3600, seconds(a.seekTimeBar.getTDate()));
    }

    @Test
    public void pauseResumeAndFullScreen() throws Exception {
        PlayBackActivity a = open(null);
        click(a.ibPlayStop);
        // Pausing clears the button and the window reports state 6.
        waitFor(() -> !a.ibPlayStop.isActivated() && a.playLayout.canvas[0].getState() == 6);
        click(a.ibPlayStop);
        waitFor(() -> a.ibPlayStop.isActivated());

        ShadowActivity sa = shadowOf(a);
        // The menu item only requests landscape; rotate delivers the new configuration that swaps
        // the layout.
        sa.clickMenuItem(R.id.item_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, a.clPlay.getVisibility());
        assertEquals(View.GONE, a.seekTimeBar.getVisibility());
        assertEquals(View.GONE, a.calendarView.getVisibility());

        // The landscape back card requests portrait, which the portrait configuration then
        // restores.
        click(a.findViewById(R.id.card_back_land));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.GONE, a.clPlay.getVisibility());
        assertEquals(View.VISIBLE, a.seekTimeBar.getVisibility());
    }

    @Test
    public void everyWeekOfTheMonthCanBeBroughtOnScreen() throws Exception {
        PlayBackActivity a = open(null);
        View month = a.calendarView.getChildAt(0);
        int height = month.getHeight();
        // Measured with no height limit, the month view must want exactly its laid-out height, so
        // no week row is cut off.
        month.measure(View.MeasureSpec.makeMeasureSpec(month.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(month.getMeasuredHeight(), height);
        // Asking for the bottom pixel row to be shown must scroll it into view, making the visible
        // rectangle end at the full height.
        month.requestRectangleOnScreen(new Rect(0, height - 1, month.getWidth(), height), true);
        Rect shown = new Rect();
        assertTrue(month.getLocalVisibleRect(shown) && shown.bottom == height);
    }

    @Test
    public void snapshotAndRecordingGoToTheCamerasFolders() throws Exception {
        // Points the media folders at the temporary directory and listens for media events before
        // playback opens.
        mediaDirs(tmp.getRoot());
        EventBus.getDefault().register(events);
        PlayBackActivity a = open(null);
        // The folders are named after the name passed to addDevice in open, then the channel.
        File images = new File(CommonData.UserImageDir + "Front door/CH1");
        File videos = new File(CommonData.UserVideoDir + "Front door/CH1");

        click(a.findViewById(R.id.ib_snap));
        // Event 1 and a .jpeg file in the image folder confirm the snapshot.
        waitFor(() -> events.media.contains(1) && list(images).endsWith(".jpeg"));

        click(a.ibRecord);
        // The first click starts recording and the second one stops it; recording must have begun
        // before the stop.
        waitFor(() -> a.playLayout.canvas[0].getVideoRecordState());
        click(a.ibRecord);
        waitFor(() -> events.media.contains(2) && list(videos).endsWith(".mp4"));
    }

    @Test
    public void cloudCheckAnswersUnpaidAndRunsAgainAfterThePurchaseScreen() throws Exception {
        logIn("viewer", "secret1");
        PlayBackActivity a = open(null);
        // With no cloud state for the camera, no prompt appears; this first activity is closed by
        // hand because open replaces the controller.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyTextDialog);
        a.finish();
        controller.pause().stop().destroy();

        // State 3 for this id makes the next open prompt.
        cloudState("DEMO0A1B2C3D", 3, "2030-01-01 00:00:00");
        a = open(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyTextDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bt_confirm).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayYunServiceActivity.class.getName(), purchase.intent.getComponent().getClassName());
        // Returning RESULT_CANCELED from the purchase screen must run the check again and show a
        // fresh prompt.
        shadowOf(a).receiveResult(purchase.intent, android.app.Activity.RESULT_CANCELED, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog() instanceof MyTextDialog);
    }

    // ---- helpers

    /** Opens playback of Front door's camera as the live view does, and waits until it plays. */
    private PlayBackActivity open(String time) throws Exception {
        // "Front door" is the name and the next argument the id; the first child is CH1.
        PlayNode cam = addDevice("Front door", "DEMO0A1B2C3D", "admin", "123456", 1).getChildren().get(0);
        android.app.Activity from = Robolectric.setupActivity(android.app.Activity.class);
        if (time == null) PlayBackActivity.start(from, cam);
        else PlayBackActivity.start(from, cam, time);
        // The Intent is taken exactly as start sent it, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayBackActivity.class, intent).setup();
        PlayBackActivity a = controller.get();
        // Waits for the activated play/stop button, which is the sign of playing that the tests
        // use.
        waitFor(() -> a.ibPlayStop.isActivated());
        return a;
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        // Adding days rolls the month and year over, so -40 lands in an earlier month.
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static int seconds(TDateTime t) {
        // Seconds since midnight, for example 12:05:30 gives 43200 + 300 + 30 = 43530.
        return t.iHour * 3600 + t.iMinute * 60 + t.iSecond;
    }

    private static void assertDay(Calendar day, TDateTime t) {
        // Compares as yyyy-MM-dd; this only matches if TDateTime months count from one, unlike
        // Calendar.
        assertEquals(String.format(Locale.US, "%tF", day),
                String.format(Locale.US, "%04d-%02d-%02d", t.iYear, t.iMonth, t.iDay));
    }

    private static String list(File dir) {
        String[] names = dir.list();
        // list() returns null for a missing folder, and both that and an empty folder give "".
        return names == null || names.length == 0 ? "" : names[0];
    }

    /** A tap on that day of the calendar (the framework calendar inside the library's view). */
    private static void pick(PlayBackActivity a, Calendar day) {
        android.widget.CalendarView inner = (android.widget.CalendarView) a.calendarView.getChildAt(0);
        // The listener is reached through the framework's private mDelegate and
        // mOnDateChangeListener fields and called with Calendar's zero-based month, as the
        // framework calls it.
        Object delegate = ReflectionHelpers.getField(inner, "mDelegate");
        ((android.widget.CalendarView.OnDateChangeListener) ReflectionHelpers.getField(delegate, "mOnDateChangeListener"))
                .onSelectedDayChange(inner, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Runs what the listener posted before the test reads the result.
        idle(0);
    }

    /** A drag on the time bar from its middle towards the left by 1/parts of its width. */
    private static void drag(PlayBackActivity a, int parts) {
        View bar = a.seekTimeBar;
        float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The down, move and up events are spaced 50 ms apart with one down time, so the bar sees
        // a single drag gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - bar.getWidth() / (float) parts, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - bar.getWidth() / (float) parts, y, 0));
    }

    private void rotate(int orientation) {
        // Copies the current configuration so only the orientation differs in the change.
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }
}
