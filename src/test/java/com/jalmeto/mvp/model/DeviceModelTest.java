package com.jalmeto.mvp.model;

import static com.jalmeto.DevTestUtil.addDevice;
import static com.jalmeto.DevTestUtil.call;
import static com.jalmeto.DevTestUtil.device;
import static com.jalmeto.DevTestUtil.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalmeto.DevTestUtil.Result;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.play.PlayNode;
import com.jalmeto.utils.SpUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the device tree: building it from the server's records, show type, sort orders, add by
 * id or address, channel-count check, refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recorderWithNChannelsGivesNCamerasOfTheShowType() throws Exception {
        addDevice("Shop recorder", "DEMO8C9D0E1F", "admin", "123456", 4);
        addDevice("Front door", "DEMO0A1B2C3D", "admin", "123456", 1);

        List<PlayNode> tree = tree(3);
        assertEquals("Front door;Shop recorder;", names(tree));
        PlayNode recorder = tree.get(1);
        assertEquals(1, recorder.getItemType());
        assertEquals("CH1;CH2;CH3;CH4;", names(recorder.getChildren()));
        PlayNode ch3 = recorder.getChildren().get(2);
        assertSame(recorder, ch3.getParent());
        assertEquals(3, ch3.getItemType());
        assertEquals(ch3.getNodeId(), ch3.getDevId());
        assertEquals(recorder.getNodeId(), ch3.getParentId());
        assertTrue(ch3.getConnParams(), ch3.getConnParams().contains("dev_umid=DEMO8C9D0E1F")
                && ch3.getConnParams().contains("dev_ch_no=3"));
        assertEquals(5, Factory.getCameraList().size());

        // Switching the show type changes the very camera rows the list holds
        assertEquals(2, DeviceModel.changeShowType(2));
        assertEquals(2, ch3.getItemType());
        assertEquals(1, recorder.getItemType());
    }

    private List<PlayNode> tree(int showType) throws Exception {
        return call((Result<List<PlayNode>> r) -> DeviceModel.getTreeNodeList(context, showType, 0, true, r)).value;
    }

    @Test
    public void sortsByIdOnlineStateAndUse() {
        PlayNode a = node("A", "DEMO8C9D0E1F", 0);
        PlayNode b = node("B", "DEMO0A1B2C3D", 1);
        PlayNode c = node("C", "DEMO4E5F6A7B", -1);
        // The use count PlayActivity keeps under the device's node id
        SpUtil.putValue(context, "n-C", 7);
        SpUtil.putValue(context, "n-B", 1);
        List<PlayNode> list = Arrays.asList(a, b, c);

        assertEquals("B;C;A;", names(DeviceModel.sorting(context, 0, list)));
        assertEquals("B;A;C;", names(DeviceModel.sorting(context, 1, list)));
        assertEquals("C;B;A;", names(DeviceModel.sorting(context, 2, list)));
    }

    private static PlayNode node(String name, String umid, int state) {
        PlayNode node = new PlayNode();
        node.setName(name);
        node.setNodeId("n-" + name);
        node.setUmid(umid);
        node.setState(state);
        return node;
    }

    @Test
    public void addsByIdOrByAddress() throws Exception {
        NodeBean p2p = new NodeBean();
        p2p.createAddNodeBeanP2P("Garden", "admin", "garden", "DEMO4E5F6A7B", 1, 1, 1);
        assertEquals(Integer.valueOf(R.string.add_success), call((Result<Integer> r) -> DeviceModel.addNodeByP2P(p2p, r)).value);
        NodeBean ip = new NodeBean();
        ip.createAddNodeBeanIP("Hall", "admin", "pw", 2, 1, 1, "192.0.2.10", 34567);
        assertEquals(Integer.valueOf(R.string.add_success), call((Result<Integer> r) -> DeviceModel.addNodeByIP(ip, r)).value);

        PlayNode garden = device("Garden");
        assertEquals(NodeBean.CONN_MODE_P2P, garden.getConnMode());
        assertEquals("DEMO4E5F6A7B", garden.getUmid());
        PlayNode hall = device("Hall");
        assertEquals(NodeBean.CONN_MODE_IP, hall.getConnMode());
        assertEquals("", hall.getUmid());
        assertEquals(2, hall.getChildren().size());
        String conn = hall.getChildren().get(1).getConnParams();
        assertTrue(conn, conn.contains("dev_addr=192.0.2.10;dev_port=34567") && conn.contains("dev_ch_no=2"));
    }

    @Test
    public void channelCountCheckReportsOnlyAChange() throws Exception {
        // The recorder on the LAN has 4 channels
        addDevice("Shop recorder", "DEMO8C9D0E1F", "admin", "123456", 1);
        PlayNode recorder = device("Shop recorder");
        assertEquals(Integer.valueOf(4), call((Result<Integer> r) -> DeviceModel.checkDevChNum(recorder, r)).value);

        recorder.setDev_ch_num(4);
        assertEquals(Integer.valueOf(R.string.modify_success), call((Result<Integer> r) -> DeviceModel.modifyDevNum(recorder, r)).value);
        PlayNode saved = device("Shop recorder");
        assertEquals(4, saved.getChildren().size());
        assertEquals(Integer.valueOf(0), call((Result<Integer> r) -> DeviceModel.checkDevChNum(saved, r)).value);
    }

    @Test
    public void serverRefusalsComeAsStringIds() throws Exception {
        PlayNode gone = node("Gone", "DEMO0A1B2C3D", 0);
        assertEquals(Integer.valueOf(R.string.delete_failed), call((Result<Integer> r) -> DeviceModel.deleteNode(gone, r)).error);
        NodeBean bean = new NodeBean();
        bean.create(gone);
        assertEquals(Integer.valueOf(R.string.modify_failed), call((Result<Integer> r) -> DeviceModel.modifyNode(bean, r)).error);
    }
}
