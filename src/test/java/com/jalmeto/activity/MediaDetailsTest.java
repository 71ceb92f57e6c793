/*
 * Exercises the photo viewer and the local video player under Robolectric, building each activity
 * from an Intent that carries the extras its callers put. Photos and recordings are written into a
 * per-test temporary folder by TestUi helpers. The viewer tests read the pager and its index label
 * after idle() has run the queued work. The player tests poll with waitFor because frames arrive
 * from another thread, and each of them drives its controller through pause, stop and destroy in a
 * finally block, so a failed assertion still shuts the player down.
 */
package com.jalmeto.activity;

import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalmeto.TestUi;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.senab.photoview.PhotoView;

/**
 * The picture viewer (swipe) and the local video player.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailsTest {
    /**
     * Each test gets a fresh directory that JUnit deletes afterwards, so generated photos and
     * videos never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imageViewerSwipes() throws Exception {
        File dir = tmp.getRoot();
        ArrayList<String> photos = new ArrayList<>();
        // Three distinct snapshot files are made; the test only checks positions, so the names
        // just need to differ.
        for (String name : Arrays.asList("c", "b", "a")) {
            photos.add(TestUi.snapshot(dir, name, 0).getPath());
        }
        // POS 1 selects the middle of three photos, and the label is one-based over the count, so
        // position 1 of 3 reads "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putStringArrayListExtra("PHOTOS", photos).putExtra("POS", 1);
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        // Lets queued main-looper work run before the pager position and the label are read.
        idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("2/3", viewer.index.getText().toString());

        // Moving the pager in code, with no touch, must still update the label, so the label
        // follows the page change itself.
        viewer.viewPager.setCurrentItem(2);
        idle();
        assertEquals("3/3", viewer.index.getText().toString());
    }

    @Test
    public void videoPlayerPlaysAndPauses() throws Exception {
        // The recording is made with the value 5 that the seek bar maximum and the total
        // "00:00:05" in the time label are later checked against.
        File video = TestUi.recording(tmp.getRoot(), "20240101090000000", 5, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcVideoPlayback2.class)
                .putExtra("fileName", video.getPath());
        ActivityController<AcVideoPlayback2> controller = Robolectric.buildActivity(AcVideoPlayback2.class, intent).setup();
        AcVideoPlayback2 player = controller.get();
        // The controller is always torn down in finally, because the player keeps running after a
        // failed assertion.
        try {
            assertEquals(5, player.sbProgress.getMax());
            // Frames come from a player thread, the time line from a once-a-second state poll.
            waitFor(() -> player.ivPlay.getDrawable() != null && player.tvTime.getText().length() != 0);
            assertNotNull(player.ivPlay.getDrawable());
            // An activated play/stop button means the player is running, and one click must clear
            // it again.
            assertTrue(player.ibPlayStop.isActivated());
            assertTrue(player.tvTime.getText().toString().endsWith("/00:00:05"));

            player.ibPlayStop.performClick();
            idle();
            assertFalse(player.ibPlayStop.isActivated());
        } finally {
            // Pausing, stopping and destroying in order stops the player thread and the
            // once-a-second poll.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void swipingAwayUnzoomsThePhoto() throws Exception {
        // No POS extra is put, and the pager's first child is taken as the first photo's view.
        ArrayList<String> photos = new ArrayList<>();
        for (String name : Arrays.asList("b", "a")) {
            photos.add(TestUi.snapshot(tmp.getRoot(), name, 0).getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putStringArrayListExtra("PHOTOS", photos);
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        idle();
        PhotoView first = (PhotoView) viewer.viewPager.getChildAt(0);
        // The first photo is zoomed to twice its size before the swipe, and leaving it must bring
        // its scale back to 1 within 0.01.
        first.setScale(2f);
        viewer.viewPager.setCurrentItem(1);
        idle();
        assertEquals(1f, first.getScale(), 0.01f);
    }

    /**
     * Builds the player for any path without checking that the file exists, so a test can hand it
     * a missing file.
     */
    private ActivityController<AcVideoPlayback2> player(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcVideoPlayback2.class)
                .putExtra("fileName", video.getPath());
        return Robolectric.buildActivity(AcVideoPlayback2.class, intent).setup();
    }

    @Test
    public void aVideoDeletedMeanwhileOpensWithNoLength() throws Exception {
        // The file is never created, so the player opens a path with no video behind it and its
        // seek bar maximum must be 0.
        ActivityController<AcVideoPlayback2> controller = player(new File(tmp.getRoot(), "gone.mp4"));
        try {
            assertEquals(0, controller.get().sbProgress.getMax());
            // The test passes only if moving the frame-rate bar on a zero-length video throws
            // nothing.
            controller.get().sbFps.setProgress(5);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void playAfterComingBackShowsTheProgress() throws Exception {
        ActivityController<AcVideoPlayback2> controller = player(TestUi.recording(tmp.getRoot(), "v", 5, 0));
        AcVideoPlayback2 player = controller.get();
        try {
            // Runs the whole leave-and-return cycle before pressing play, as switching away from
            // the app and back would.
            controller.pause().stop().restart().start().resume();
            // TestUi.click is used rather than performClick, as in the other click-driven tests.
            TestUi.click(player.ibPlayStop);
            // leaving stopped the player and reset the time line to 00:00:00
            waitFor(() -> !player.tvTime.getText().toString().startsWith("00:00:00"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
