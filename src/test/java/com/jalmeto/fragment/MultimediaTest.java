/*
 * Drives the album tab of the main screen under Robolectric. setUp points CommonData's picture and
 * video folders at fresh temporary folders, and each test fills them with snapshot or recording
 * files whose modification times fix the expected order. Each test then opens MainActivity,
 * selects the multimedia tab and checks the picture and video pages' lists, edit mode and started
 * intents. Lists are read from the adapters' data and awaited with waitForItems or waitFor,
 * because the models answer from another thread and one idle pass may come too early.
 */
package com.jalmeto.fragment;

import static com.jalmeto.DevTestUtil.row;
import static com.jalmeto.TestUi.confirmDialog;
import static com.jalmeto.TestUi.fragment;
import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.recording;
import static com.jalmeto.TestUi.selectTab;
import static com.jalmeto.TestUi.snapshot;
import static com.jalmeto.TestUi.waitFor;
import static com.jalmeto.TestUi.waitForItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmeto.R;
import com.jalmeto.activity.AcVideoPlayback2;
import com.jalmeto.activity.ImageDetailsActivity;
import com.jalmeto.activity.MainActivity;
import com.jalmeto.bean.MultiMediaBean;
import com.jalmeto.bean.event.MultimediaUpdateEvent;
import com.jalmeto.config.CommonData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The album tab of the main screen: storage permission first, the snapshot and recording pages,
 * edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaTest {
    /**
     * Each test gets its own snap and video folders, which are removed afterwards, so files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File snapDir, videoDir;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // AppUtils.isSDCardAvaible reports storage only for MEDIA_MOUNTED, so every test starts
        // with storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        snapDir = tmp.newFolder("snap");
        videoDir = tmp.newFolder("video");
        // The paths end in a separator, just as TestUi.mediaDirs sets these folders.
        CommonData.UserImageDir = snapDir.getPath() + "/";
        CommonData.UserVideoDir = videoDir.getPath() + "/";
    }

    /** The main screen with storage granted, on the album tab. */
    private MultimediaFragment album() {
        // The grant comes before the activity is built, so selecting the tab shows the album at
        // once rather than asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, R.id.nav_multimedia_fragment);
        return fragment(main, MultimediaFragment.class);
    }

    /**
     * The visibility assert means a row that is not in edit mode fails here rather than reading as
     * unchecked.
     */
    private static boolean checked(RecyclerView recycler, int position) {
        CheckBox box = row(recycler, position).findViewById(R.id.checkBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        return box.isChecked();
    }

    /**
     * The paths come from the adapter's data, in its order, not from the laid-out rows.
     */
    private static List<String> paths(RecyclerView recycler) {
        List<String> paths = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData()) {
            paths.add(((MultiMediaBean) bean).getPath());
        }
        return paths;
    }

    @Test
    public void albumAsksStorageFirstThenListsNewestFirst() throws Exception {
        // Order follows modification time, not name or folder: newest (3,000,000 ms, in a
        // subfolder, so the listing must descend into it), then mid (2,000,000), then old
        // (1,000,000). The two recordings sort the same way: newVideo (2,000,000) before oldVideo
        // (1,000,000).
        File old = snapshot(snapDir, "20240101080000000", 1_000_000L);
        File sub = new File(snapDir, "DEMO0A1B2C3D");
        sub.mkdirs();
        File newest = snapshot(sub, "20240103080000000", 3_000_000L);
        File mid = snapshot(snapDir, "20240102080000000", 2_000_000L);
        File oldVideo = recording(videoDir, "20240101090000000", 2, 1_000_000L);
        File newVideo = recording(videoDir, "20240102090000000", 2, 2_000_000L);

        // No storage grant yet, so selecting the tab asks for WRITE_EXTERNAL_STORAGE and adds no
        // album fragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, R.id.nav_multimedia_fragment);
        assertNull(fragment(main, MultimediaFragment.class));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // With the grant in place, a second tab selection creates the album and its picture page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(main, R.id.nav_multimedia_fragment);
        MultimediaFragment album = fragment(main, MultimediaFragment.class);
        ImageFragment images = fragment(main, ImageFragment.class);
        waitForItems(images.mRecyclerView, 3);
        assertEquals(Arrays.asList(newest.getPath(), mid.getPath(), old.getPath()), paths(images.mRecyclerView));

        // A picture opens the viewer on all the pictures, at the one tapped.
        row(images.mRecyclerView, 1).performClick();
        // Row 1 is mid; the viewer gets the whole displayed list as PHOTOS and 1 as POS.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(paths(images.mRecyclerView), details.getStringArrayListExtra("PHOTOS"));
        assertEquals(1, details.getIntExtra("POS", -1));

        // Tapping the video label activates it and brings up the video page, which loads on its
        // own.
        album.tvVideo.performClick();
        idle();
        assertTrue(album.tvVideo.isActivated());
        VideoFragment videos = fragment(main, VideoFragment.class);
        waitForItems(videos.mRecyclerView, 2);
        assertEquals(Arrays.asList(newVideo.getPath(), oldVideo.getPath()), paths(videos.mRecyclerView));
        // Video rows show the video badge over the thumbnail.
        assertEquals(View.VISIBLE, row(videos.mRecyclerView, 0).findViewById(R.id.iv_video_logo).getVisibility());

        // A video opens the local player on its file.
        row(videos.mRecyclerView, 0).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(AcVideoPlayback2.class.getName(), player.getComponent().getClassName());
        assertEquals(newVideo.getPath(), player.getStringExtra("fileName"));
    }

    @Test
    public void deleteInEditModeRemovesExactlyTheCheckedFiles() throws Exception {
        // The times 3,000,000, 2,000,000 and 1,000,000 put a, b and c in rows 0, 1 and 2.
        File a = snapshot(snapDir, "a", 3_000_000L);
        File b = snapshot(snapDir, "b", 2_000_000L);
        File c = snapshot(snapDir, "c", 1_000_000L);
        MultimediaFragment album = album();
        ImageFragment images = fragment(main, ImageFragment.class);
        waitForItems(images.mRecyclerView, 3);

        album.ibEditDelete.performClick();
        idle();
        assertEquals(View.VISIBLE, images.mEditView.getVisibility());
        // Two ways of checking in edit mode: a tap on row 0 itself and a tap on row 2's checkbox;
        // row 1 stays unchecked.
        row(images.mRecyclerView, 0).performClick();
        idle();
        row(images.mRecyclerView, 2).findViewById(R.id.checkBox).performClick();
        idle();
        assertTrue(checked(images.mRecyclerView, 0));
        assertFalse(checked(images.mRecyclerView, 1));
        assertTrue(checked(images.mRecyclerView, 2));

        images.mEditView.findViewById(R.id.bt_delete).performClick();
        idle();
        // Only after the dialog's positive button are a and c deleted. The list then keeps only b,
        // edit mode ends and the button shows ic_edit again.
        confirmDialog();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        assertEquals(Collections.singletonList(b.getPath()), paths(images.mRecyclerView));
        assertEquals(View.GONE, images.mEditView.getVisibility());
        assertEquals(R.mipmap.ic_edit, shadowOf(album.ibEditDelete.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void selectAllThenResetAndTheEditIconFollowsThePage() throws Exception {
        recording(videoDir, "v1", 1, 2_000_000L);
        recording(videoDir, "v2", 1, 1_000_000L);
        MultimediaFragment album = album();
        // Edit mode belongs to the page. After switching to videos, the button shows ic_edit even
        // though the picture page is still editing.
        album.ibEditDelete.performClick(); // the picture page goes into edit mode
        idle();
        album.tvVideo.performClick();
        idle();
        assertEquals(R.mipmap.ic_edit, shadowOf(album.ibEditDelete.getDrawable()).getCreatedFromResId());
        VideoFragment videos = fragment(main, VideoFragment.class);
        waitForItems(videos.mRecyclerView, 2);

        album.ibEditDelete.performClick();
        idle();
        // ic_close marks the current page as being in edit mode; select all checks both rows and
        // reset clears both.
        assertEquals(R.drawable.ic_close, shadowOf(album.ibEditDelete.getDrawable()).getCreatedFromResId());
        videos.mEditView.findViewById(R.id.bt_select_all).performClick();
        idle();
        assertTrue(checked(videos.mRecyclerView, 0) && checked(videos.mRecyclerView, 1));
        videos.mEditView.findViewById(R.id.bt_reset).performClick();
        idle();
        assertFalse(checked(videos.mRecyclerView, 0) || checked(videos.mRecyclerView, 1));
    }

    @Test
    public void aVideoReloadWithNoFileLeftEmptiesTheList() throws Exception {
        // Modification time 0 is enough, as the only file has no order to keep.
        File video = recording(videoDir, "v", 1, 0);
        album().tvVideo.performClick();
        idle();
        VideoFragment videos = fragment(main, VideoFragment.class);
        waitForItems(videos.mRecyclerView, 1);
        assertTrue(video.delete());
        // The file is gone before the event, so the reload the event starts finds no recording.
        EventBus.getDefault().post(new MultimediaUpdateEvent(MultimediaUpdateEvent.VIDEO_UPDATE));
        // The reload finishes on another thread, so this waits on the adapter's data rather than
        // idling once.
        waitFor(() -> paths(videos.mRecyclerView).isEmpty());
        // "No data" spans the grid's three columns
        assertEquals(480, row(videos.mRecyclerView, 0).getWidth());
    }

    @Test
    public void afterTurningThePhoneTheEditButtonEditsThePhotoPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        selectTab(controller.get(), R.id.nav_multimedia_fragment);
        // recreate rebuilds the activity as a rotation would, and the album fragment comes back
        // restored.
        main = controller.recreate().get();
        selectTab(main, R.id.nav_multimedia_fragment);
        // The album is looked up by its container. The button press must reach the restored
        // picture page, found through the album's child fragment manager.
        MultimediaFragment album = (MultimediaFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        album.ibEditDelete.performClick();
        idle();
        ImageFragment images = fragment(album.getChildFragmentManager(), ImageFragment.class);
        assertEquals(View.VISIBLE, images.mEditView.getVisibility());
    }
}
