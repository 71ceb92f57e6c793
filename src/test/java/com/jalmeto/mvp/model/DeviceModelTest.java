package com.jalmeto.mvp.model;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.DevTestUtil.call;
import static com.jalmeto.DevTestUtil.device;
import static org.junit.Assert.assertEquals;

import com.jalmeto.DevTestUtil.Result;
import com.jalmeto.R;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.play.PlayNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the device tree that no screen test takes: an unchanged channel count, refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceModelTest {

    @Test
    public void channelCountCheckReportsNothingWhenTheCountIsUnchanged() throws Exception {
        // The recorder on the LAN has 4 channels, as many as it was added with
        addDevice("Shop recorder", "DEMO8C9D0E1F", "admin", "123456", 4);
        PlayNode recorder = device("Shop recorder");
        assertEquals(Integer.valueOf(0), call((Result<Integer> r) -> DeviceModel.checkDevChNum(recorder, r)).value);
    }

    @Test
    public void serverRefusalsComeAsStringIds() throws Exception {
        PlayNode gone = new PlayNode();
        gone.setName("Gone");
        gone.setNodeId("n-Gone");
        gone.setUmid("DEMO0A1B2C3D");
        assertEquals(Integer.valueOf(R.string.delete_failed), call((Result<Integer> r) -> DeviceModel.deleteNode(gone, r)).error);
        NodeBean bean = new NodeBean();
        bean.create(gone);
        assertEquals(Integer.valueOf(R.string.modify_failed), call((Result<Integer> r) -> DeviceModel.modifyNode(bean, r)).error);
    }
}
