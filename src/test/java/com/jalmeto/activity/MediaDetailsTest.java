package com.jalmeto.activity;

import static com.jalmeto.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmeto.R;
import com.jalmeto.TestUi;
import com.jalmeto.bean.event.MultimediaUpdateEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The picture viewer (swipe, delete, WeChat share) and the local video player.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ArrayList<MultimediaUpdateEvent> events = new ArrayList<>();

    @Subscribe
    public void onUpdate(MultimediaUpdateEvent event) {
        events.add(event);
    }

    @Test
    public void imageViewerSwipesDeletesAndShares() throws Exception {
        File dir = tmp.getRoot();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : Arrays.asList("c", "b", "a")) {
            photos.add(TestUi.snapshot(dir, name, 0).getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putStringArrayListExtra("PHOTOS", photos).putExtra("POS", 1);
        ImageDetailsActivity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("2/3", viewer.index.getText().toString());

        viewer.viewPager.setCurrentItem(2);
        idle();
        assertEquals("3/3", viewer.index.getText().toString());

        // No WeChat here: the SDK declines and the user is told to install it.
        shadowOf(viewer).clickMenuItem(R.id.item_wx_share);
        assertEquals(viewer.getString(R.string.please_install_wx), ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().register(this);
        try {
            shadowOf(viewer).clickMenuItem(R.id.item_delete);
            idle();
            TestUi.confirmDialog();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(new File(dir, "a.jpeg").exists());
        assertTrue(new File(dir, "b.jpeg").exists());
        assertEquals("2/2", viewer.index.getText().toString());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(1, events.size());
        assertEquals(MultimediaUpdateEvent.IMAGE_UPDATE, events.get(0).getUpdate_type());
    }

    @Test
    public void videoPlayerPlaysPausesAndShares() throws Exception {
        File video = TestUi.recording(tmp.getRoot(), "20240101090000000", 5, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcVideoPlayback2.class)
                .putExtra("fileName", video.getPath());
        ActivityController<AcVideoPlayback2> controller = Robolectric.buildActivity(AcVideoPlayback2.class, intent).setup();
        AcVideoPlayback2 player = controller.get();
        try {
            assertEquals(5, player.sbProgress.getMax());
            // Frames come from a player thread, the time line from a once-a-second state poll.
            for (int i = 0; i < 60 && (player.ivPlay.getDrawable() == null || player.tvTime.getText().length() == 0); i++) {
                Thread.sleep(50);
                idle();
            }
            assertNotNull(player.ivPlay.getDrawable());
            assertTrue(player.ibPlayStop.isActivated());
            assertTrue(player.tvTime.getText().toString().endsWith("/00:00:05"));

            player.ibPlayStop.performClick();
            idle();
            assertFalse(player.ibPlayStop.isActivated());

            player.findViewById(R.id.bt_wx_share).performClick();
            idle();
            assertEquals(player.getString(R.string.please_install_wx), ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
