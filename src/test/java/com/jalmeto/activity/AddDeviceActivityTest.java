/*
 * Drives the add-device screen through Robolectric and checks what gets stored, using DevTestUtil
 * to read nodes back by name. One test starts from the main screen's add button and hands the
 * result back with receiveResult, so the main list reloads. The others build AddDeviceActivity
 * directly. The LAN search test goes from AddDeviceActivity to SearchLocalDevActivity and back,
 * and the search result fills the form. A screen finishes only after its save is answered, so each
 * test polls with waitFor instead of asserting right after the click.
 */
package com.jalmeto.activity;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.DevTestUtil.device;
import static com.jalmeto.DevTestUtil.row;
import static com.jalmeto.TestUi.text;
import static com.jalmeto.TestUi.type;
import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Player.Core.StandinDevices;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalmeto.R;
import com.jalmeto.adapter.DeviceTreeAdapter;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.play.PlayNode;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Adding a device by id or address, and from a LAN search.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

    @Test
    public void addByIdFromTheMainScreenReloadsTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        // The add button opens AddDeviceActivity for a result. The recorded intent is used twice:
        // to build that screen and to deliver its result back.
        main.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddDeviceActivity.class.getName(), started.intent.getComponent().getClassName());

        // The add screen is built from the same intent the main screen sent, so any extras it
        // carries reach the screen.
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, started.intent).setup().get();
        // Filling the id field takes the P2P path checked at the end, and the channel count of 4
        // should give four child nodes.
        type(add, R.id.et_umid, "DEMO8C9D0E1F");
        type(add, R.id.et_dev_name, "Shop recorder");
        type(add, R.id.et_pwd, "123456");
        type(add, R.id.et_ch_num, "4");
        add.findViewById(R.id.bt_add).performClick();
        // waitFor keeps running the main looper, for at most 15 seconds, until the add screen
        // finishes.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The two screens were built separately, so the result code and intent are handed to the
        // main screen by hand; that is what triggers the reload checked below.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The adapter's data list is read once and its size is then polled. This works only while
        // the adapter refills this same list object rather than replacing it.
        List<PlayNode> rows = ((DeviceTreeAdapter) list.getAdapter()).getData();
        waitFor(() -> rows.size() == 1);
        assertEquals("Shop recorder", text(row(list, 0), R.id.tv_name));
        // device looks the stored node up by name; the recorder should have one child node per
        // channel typed in.
        PlayNode node = device("Shop recorder");
        assertEquals(NodeBean.CONN_MODE_P2P, node.getConnMode());
        assertEquals(4, node.getChildren().size());
    }

    @Test
    public void addByIpNeedsAnAddressAndPort() throws Exception {
        // The screen is built with no intent. Choosing the IP radio button swaps the id row for
        // the address and port row.
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        add.findViewById(R.id.rb_ip).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_ip_port).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.ll_umid).getVisibility());
        // A name and an address but no port: the save is refused with the not-empty toast, and the
        // screen stays open.
        type(add, R.id.et_dev_name, "Hall");
        type(add, R.id.et_ip_address, "192.0.2.10");
        add.findViewById(R.id.bt_add).performClick();
        assertEquals(add.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Once the port is filled in, the same click saves the device and finishes the screen.
        type(add, R.id.et_port, "34567");
        add.findViewById(R.id.bt_add).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // An IP device keeps the address and the port parsed to an int: "34567" becomes 34567.
        PlayNode hall = device("Hall");
        assertEquals(NodeBean.CONN_MODE_IP, hall.getConnMode());
        assertEquals("192.0.2.10", hall.getIp());
        assertEquals(34567, hall.getPort());
    }

    @Test
    public void lanSearchMarksAddedDevicesAndFillsTheForm() throws Exception {
        // Front door is stored first so the search list can mark it as already added.
        addDevice("Front door", "DEMO0A1B2C3D", "admin", "123456", 1);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        add.findViewById(R.id.bt_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(SearchLocalDevActivity.class.getName(), started.intent.getComponent().getClassName());

        SearchLocalDevActivity search = Robolectric.buildActivity(SearchLocalDevActivity.class, started.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_dev);
        // The search answers asynchronously and is expected to find three devices. Rows are
        // located by uid because the test does not rely on their order.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        int front = -1, garden = -1;
        for (int i = 0; i < 3; i++) {
            String uid = text(row(list, i), R.id.tv_uid);
            if (uid.equals("DEMO0A1B2C3D")) front = i;
            if (uid.equals("DEMO4E5F6A7B")) garden = i;
        }
        // The already-added device shows its label and hides its add button; the other device
        // shows no label.
        assertEquals(View.VISIBLE, row(list, front).findViewById(R.id.tv_already_add).getVisibility());
        assertEquals(View.GONE, row(list, front).findViewById(R.id.ib_add).getVisibility());
        assertEquals(View.GONE, row(list, garden).findViewById(R.id.tv_already_add).getVisibility());

        // Tapping add on a row finishes the search at once, with the device in the result intent.
        row(list, garden).findViewById(R.id.ib_add).performClick();
        assertTrue(search.isFinishing());
        Intent found = shadowOf(search).getResultIntent();
        // Handing that result back fills the form's id and channel count.
        shadowOf(add).receiveResult(started.intent, shadowOf(search).getResultCode(), found);
        assertEquals("DEMO4E5F6A7B", text(add, R.id.et_umid));
        assertEquals("1", text(add, R.id.et_ch_num));

        // Nothing is stored until the form is saved.
        assertNull(device("DEMO4E5F6A7B"));
        // The name is cleared, and the node is then looked up under its uid. The test therefore
        // expects the save to use the uid as the name when none is given.
        type(add, R.id.et_dev_name, "");
        type(add, R.id.et_pwd, "garden");
        add.findViewById(R.id.bt_add).performClick();
        waitFor(add::isFinishing);
        PlayNode node = device("DEMO4E5F6A7B");
        assertEquals("DEMO4E5F6A7B", node.getUmid());
        assertEquals("garden", node.getDev_passaword());
    }

    @Test
    public void aLanSearchFindingNothingEmptiesTheList() throws Exception {
        // Built directly. The first search is expected to fill three rows.
        SearchLocalDevActivity search = Robolectric.buildActivity(SearchLocalDevActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_dev);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // the cameras have left the network
        ReflectionHelpers.setStaticField(StandinDevices.class, "devices", Collections.emptyList());
        // The static device list is emptied only for this refresh and set back to null in finally,
        // so the empty list does not outlast this test.
        try {
            // The pull-to-refresh listener is read from the SwipeRefreshLayout's private mListener
            // field and called directly, as a pull gesture would call it.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(search.findViewById(R.id.srl), "mListener").onRefresh();
            // Passes only if the refresh clears the adapter data rather than keeping the old rows.
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(StandinDevices.class, "devices", null);
        }
    }
}
