/*
 * Exercises the device list fragment on the main screen against four devices added before each
 * test, one of them a four-channel recorder and one offline. start() builds the main activity and
 * waits until the list has loaded and device states have arrived. The tests drive the list through
 * row clicks, the title panel, the index bar, a QR scan result, the modify screen and the delete
 * dialog. They read the outcome back through the adapter's data, row views, saved preferences and
 * the device store via DevTestUtil. Row positions follow the id order the list starts in, and
 * shift as rows expand.
 */
package com.jalmeto.fragment;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.DevTestUtil.call;
import static com.jalmeto.DevTestUtil.devices;
import static com.jalmeto.DevTestUtil.device;
import static com.jalmeto.DevTestUtil.names;
import static com.jalmeto.DevTestUtil.row;
import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.jpeg;
import static com.jalmeto.TestUi.text;
import static com.jalmeto.TestUi.type;
import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.web.websocket.MD5Util;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jalmeto.DevTestUtil.Result;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.activity.CustomCaptureActivity;
import com.jalmeto.activity.MainActivity;
import com.jalmeto.activity.ModifyDeviceActivity;
import com.jalmeto.activity.PlayActivity;
import com.jalmeto.bean.DevConnParamBean;
import com.jalmeto.bean.event.UpdatePlayNodeEvent;
import com.jalmeto.config.CommonData;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.play.PlayNode;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.IndexBar;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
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

/**
 * The device list on the main screen: loading, states, expanding, refresh, show type, sorting,
 * index bar, thumbnails; adding by QR code; modifying and deleting a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    /**
     * A fresh folder for each test holds the thumbnails, so pictures written by one test never
     * show in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private DeviceFragment fragment;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        // The trailing slash matters: thumbnail paths are built by appending a file name straight
        // onto ThumbDir, as the jpeg(...) call further down does.
        CommonData.ThumbDir = tmp.getRoot() + "/";
        // The last argument is the channel count. The recorder gets 4 and expands to CH1 to CH4;
        // the others have one camera each.
        addDevice("Front door", "DEMO0A1B2C3D", "admin", "123456", 1);
        addDevice("Garden", "DEMO4E5F6A7B", "admin", "garden", 1);
        addDevice("Shop recorder", "DEMO8C9D0E1F", "admin", "123456", 4);
        // Not on the network: offline, and first by id
        addDevice("Yard", "AAOFFLINE001", "admin", "x", 1);
    }

    /**
     * Builds and resumes MainActivity, then finds the fragment in fl_content and its RecyclerView.
     * The wait ends once at least four nodes are listed and Front door, at index 1 in id order,
     * has state 1 (shown as online). This means states have been fetched before any test reads
     * them.
     */
    private void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        fragment = (DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        recycler = main.findViewById(R.id.recycler);
        waitFor(() -> fragment.getView() != null && list().size() >= 4 && list().get(1).getState() == 1);
    }

    @After
    public void tearDown() {
        // controller is null when a test failed before start(). Otherwise the activity is paused,
        // stopped and destroyed so its lifecycle ends before the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * The adapter's flat list: while a recorder is expanded, its cameras are inserted right after
     * it.
     */
    private List<PlayNode> list() {
        return ((com.jalmeto.adapter.DeviceTreeAdapter) recycler.getAdapter()).getData();
    }

    /**
     * A childId of 0 means the row itself, which expands or collapses a device. Any other id
     * clicks that child view inside the row.
     */
    private void clickRow(int position, int childId) {
        View row = row(recycler, position);
        click(childId == 0 ? row : row.findViewById(childId));
    }

    @Test
    public void listShowsTreeWithStatesExpandsAndRefreshes() throws Exception {
        start();
        // a row's buttons end where the index bar begins
        View delete = recycler.getChildAt(0).findViewById(R.id.ib_delete);
        // Window coordinates of the first row's delete button and of the index bar. The button
        // must have a width, and its right edge (left plus width) must not pass the bar's left
        // edge.
        int[] at = new int[2], bar = new int[2];
        delete.getLocationInWindow(at);
        main.findViewById(R.id.index_bar).getLocationInWindow(bar);
        assertTrue(delete.getWidth() > 0 && at[0] + delete.getWidth() <= bar[0]);
        // The starting order is by id: AAOFFLINE001 sorts before the three DEMO ids, so Yard
        // leads.
        assertEquals("Yard;Front door;Garden;Shop recorder;", names(list()));
        assertEquals(main.getString(R.string.offline), text(row(recycler, 0), R.id.tv_state));
        assertEquals(main.getString(R.string.online), text(row(recycler, 1), R.id.tv_state));

        // A recorder expands to its cameras (grid tiles by default) and collapses again
        clickRow(3, 0);
        assertEquals("Yard;Front door;Garden;Shop recorder;CH1;CH2;CH3;CH4;", names(list()));
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        // Position 5 is CH2 (Shop recorder at 3, CH1 at 4). Grid tiles use view type 3, while list
        // mode in the next test gives type 2.
        assertEquals(3, recycler.getAdapter().getItemViewType(5));
        assertEquals(main.getString(R.string.online), text(row(recycler, 5), R.id.tv_state));
        clickRow(3, 0);
        // A second click on the same row collapses it, leaving the four devices.
        assertEquals(4, list().size());

        // Pull to refresh shows a device added meanwhile
        addDevice("Porch", "ZZPORCH00001", "admin", "x", 1);
        SwipeRefreshLayout srl = main.findViewById(R.id.srl);
        // The refresh listener is read from SwipeRefreshLayout's private field mListener and
        // called directly instead of simulating a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        waitFor(() -> list().size() == 5);
        // ZZPORCH00001 sorts after every other id, so the new device lands last, at index 4.
        assertEquals("Porch", list().get(4).getName());
    }

    @Test
    public void showTypeAndSortOrders() throws Exception {
        // Opening a camera counts a use under its parent id (PlayActivity.initData)
        PlayNode gardenCam = device("Garden").getChildren().get(0);
        // Garden's camera gets a use count of 3, saved under its parent id before the list loads,
        // so sorting by use has something to order by.
        SpUtil.putValue(RuntimeEnvironment.getApplication(), gardenCam.getParentId(), 3);
        start();
        // Each show-type or sort choice is made from the panel that a click on the title opens,
        // and choosing hides that panel again.
        click(main, R.id.ll_title);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_dev_show).getVisibility());
        click(main, R.id.bt_type_list);
        assertEquals(View.GONE, main.findViewById(R.id.layout_dev_show).getVisibility());
        assertFalse(recycler.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(main.findViewById(R.id.bt_type_list).isActivated());
        assertFalse(main.findViewById(R.id.bt_type_table).isActivated());
        // List mode is saved as show type 2 under CAMERA_DEV_SHOW_TYPE.
        assertEquals(2, SpUtil.getInt(main, CommonData.CAMERA_DEV_SHOW_TYPE, 0));
        clickRow(3, 0);
        // In list mode, the expanded recorder's first camera, at position 4, uses view type 2.
        assertEquals(2, recycler.getAdapter().getItemViewType(4));

        click(main, R.id.ll_title);
        click(main, R.id.bt_sorting_online);
        // Online first: Yard, being offline, drops to the end, while the online devices keep their
        // id order.
        assertEquals("Front door;Garden;Shop recorder;Yard;", names(list()));
        assertTrue(main.findViewById(R.id.bt_sorting_online).isActivated());
        click(main, R.id.ll_title);
        click(main, R.id.bt_bt_sorting_use);
        // By use: Garden, with its count of 3, comes first, and the uncounted rest stay in id
        // order.
        assertEquals("Garden;Yard;Front door;Shop recorder;", names(list()));
        assertEquals(2, SpUtil.getInt(main, CommonData.CAMERA_DEV_SORTING, 0));
        click(main, R.id.ll_title);
        click(main, R.id.bt_sorting_id);
        assertEquals("Yard;Front door;Garden;Shop recorder;", names(list()));
    }

    @Test
    public void indexBarScrollsToALetterAndCamerasSeenBeforeShowTheirThumbnail() throws Exception {
        // Eight more devices make the list long enough to scroll; their ZZZONE ids sort after the
        // original four.
        for (int i = 1; i <= 8; i++) addDevice("Zone " + i, "ZZZONE00000" + i, "admin", "x", 1);
        PlayNode frontCam = device("Front door").getChildren().get(0);
        // A JPEG named by the MD5 of Front door's camera connection parameters is written into
        // ThumbDir. That camera then has a saved thumbnail, while Garden's camera does not.
        jpeg(new File(CommonData.ThumbDir + MD5Util.stringToMD5(frontCam.getConnParams()) + ".jpg"));
        start();

        // Letter S: the list scrolls to "Shop recorder", the letter shows for a moment
        IndexBar indexBar = main.findViewById(R.id.index_bar);
        // The bar is given a fixed size of 24 by 270 pixels so that a touch position maps to a
        // fixed letter. A press at y 185 (18.5 times 10) is expected to select S.
        indexBar.measure(View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        indexBar.layout(0, 0, 24, 270);
        long now = SystemClock.uptimeMillis();
        indexBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, 18.5f * 10, 0));
        TextView letter = main.findViewById(R.id.tv_letter);
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("S", letter.getText().toString());
        // Laying the list out 150 pixels high applies the pending scroll; position 3, Shop
        // recorder, is then the first visible row.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 150);
        assertEquals(3, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());
        // After 700 ms on the main looper, the letter popup is hidden again.
        idle(700);
        assertEquals(View.GONE, letter.getVisibility());

        // Expanding Front door at 1 adds its camera at 2 and pushes Garden to 3. Garden is
        // expanded next, so its camera sits at 4.
        clickRow(1, 0);
        clickRow(3, 0);
        assertEquals("Front door", list().get(1).getName());
        assertEquals("Garden", list().get(3).getName());
        // The thumbnail is awaited because it loads after the row is bound. Only the camera whose
        // file exists loses the default camera icon.
        waitFor(() -> shadowOf(((ImageView) row(recycler, 2).findViewById(R.id.iv_screenshot)).getDrawable())
                .getCreatedFromResId() != R.mipmap.ic_default_camera);
        assertEquals(R.mipmap.ic_default_camera, shadowOf(((ImageView) row(recycler, 4)
                .findViewById(R.id.iv_screenshot)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Clicks the scan button and checks that it started CustomCaptureActivity with
     * IntentIntegrator's request code. It then returns a scan result holding the given text to the
     * main activity.
     */
    private void scan(String contents) {
        click(main, R.id.iv_scan);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
        // Also takes the capture intent off the plain started-activity queue, so that the later
        // peek in the tests waits for whatever the scan result starts next.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents));
    }

    @Test
    public void qrCodeAddsTheDeviceAndPlaysIt() throws Exception {
        start();
        // The QR text is the JSON of a DevConnParamBean with user admin, password pw, id
        // DEMOQRCODE01 and 4 channels.
        scan(Factory.getGson().toJson(new DevConnParamBean("admin", "pw", "DEMOQRCODE01", 4)));
        // The scanned device is added and then played, so the wait ends when an intent appears. It
        // must be PlayActivity's intent, carrying the new node as its node extra.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("DEMOQRCODE01", ((PlayNode) play.getSerializableExtra("node")).getUmid());
        PlayNode scanned = device("DEMOQRCODE01");
        assertEquals("pw", scanned.getDev_passaword());
        assertEquals(4, scanned.getChildren().size());
        // The four devices plus the scanned one.
        assertEquals(5, list().size());

        // Text that isn't the JSON is taken as a bare device id (admin, no password, 1 channel)
        scan("DEMOBAREID01");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PlayNode bare = device("DEMOBAREID01");
        assertEquals("DEMOBAREID01", bare.getUmid());
        assertEquals("admin", bare.getDev_user());
        assertEquals("", bare.getDev_passaword());
        assertEquals(1, bare.getChildren().size());
    }

    public static class EditListener {
        int updates;

        @Subscribe
        public void onUpdate(UpdatePlayNodeEvent event) {
            updates++;
        }
    }

    @Test
    public void modifyAndDeleteADevice() throws Exception {
        start();
        // Row 2 is Garden in id order. Its settings button starts ModifyDeviceActivity, which is
        // built here from that same intent.
        clickRow(2, R.id.ib_setting);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyDeviceActivity.class.getName(), edit.getComponent().getClassName());
        ModifyDeviceActivity modify = Robolectric.buildActivity(ModifyDeviceActivity.class, edit).setup().get();
        // The form is filled from the node: Garden's password and its single channel.
        assertEquals("garden", text(modify, R.id.et_pwd));
        assertTrue(modify.findViewById(R.id.channel_1).isActivated());
        type(modify, R.id.et_dev_name, "Back garden");
        type(modify, R.id.et_pwd, "garden2");
        click(modify, R.id.tv_stream);
        DialogFragment streams = (DialogFragment) modify.getSupportFragmentManager().findFragmentByTag("ModifyDeviceActivity");
        ((AlertDialog) streams.getDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(modify.getString(R.string.maintype), text(modify, R.id.tv_stream));
        EditListener listener = new EditListener();
        EventBus.getDefault().register(listener);
        // The listener is unregistered in finally, so a failed wait does not leave it on the
        // default bus for later tests.
        try {
            modify.findViewById(R.id.bt_save).performClick();
            waitFor(modify::isFinishing);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(modify.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // Saving posts exactly one update event.
        assertEquals(1, listener.updates);
        assertEquals("garden2", device("Back garden").getDev_passaword());
        assertEquals(0, device("Back garden").getDev_stream_no());
        // The list reloads with the device under its new name.
        waitFor(() -> names(list()).contains("Back garden"));

        // Delete asks first, then the device leaves the server and the list
        clickRow(0, R.id.ib_delete);
        // The confirm dialog is found by its tag. Row 0 is Yard, the offline device.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DeviceFragment");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once Yard has left the list, it must also be gone from the device store.
        waitFor(() -> !names(list()).contains("Yard"));
        assertNull(device("Yard"));
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadWithNoDeviceLeftEmptiesTheListAndClosesTheDialog() throws Exception {
        start();
        // Every device is deleted straight through DeviceModel, not through the UI, so the
        // fragment's list stays stale until something reloads it.
        for (PlayNode node : devices()) {
            call((Result<Integer> r) -> DeviceModel.deleteNode(node, r));
        }
        // An OK result from the add screen makes the fragment reload. With no device left, the
        // list must empty and the latest dialog must end up closed.
        click(main, R.id.iv_add);
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> list().isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scrollingWithNoRowWhollyInView() throws Exception {
        start();
        // The list is laid out only 40 pixels high and then scrolled by 60. The first visible
        // position must still come out as 1.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 40);
        recycler.scrollBy(0, 60);
        assertEquals(1, ((LinearLayoutManager) recycler.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
