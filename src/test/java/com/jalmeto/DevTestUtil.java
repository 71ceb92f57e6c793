/*
 * Static helpers for device tests. call turns a callback-style model call into a blocking one by
 * polling until a Result is filled in, and addDevice, devices and device build on it through
 * DeviceModel. layout and row force a RecyclerView through measure and layout at a fixed 480×800
 * size, so its view holders exist.
 */
package com.jalmeto;

import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.base.mvp.IModel;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.play.PlayNode;

import java.util.List;
import java.util.function.Consumer;

/**
 * Helpers of the device tests: the stand-ins' answers, devices on the server, list rows.
 */
public class DevTestUtil {

    /**
     * Records whichever callback fires. error is an Integer, so null can mean that onFailed hasn't
     * been called.
     */
    public static class Result<T> implements IModel.ResultListener<T> {
        public T value;
        public Integer error;

        @Override
        public void onSucceed(T result) {
            value = result;
        }

        @Override
        public void onFailed(int errorId) {
            error = errorId;
        }
    }

    public static <T> Result<T> call(Consumer<Result<T>> call) {
        final Result<T> r = new Result<>();
        call.accept(r);
        // Waits until either field is set, so a success that delivers null doesn't end the wait.
        waitFor(() -> r.value != null || r.error != null);
        return r;
    }

    /** Adds a P2P device on the server for whoever is logged in, or locally; returns its node of the tree. */
    public static PlayNode addDevice(String name, String umid, String user, String pwd, int chNum) {
        final NodeBean node = new NodeBean();
        node.createAddNodeBeanP2P(name, user, pwd, umid, chNum, 1, 1);
        // The add counts as successful only when DeviceModel reports R.string.add_success; any
        // other result fails the test here.
        assertEquals(Integer.valueOf(R.string.add_success), call((Result<Integer> r) -> DeviceModel.addNodeByP2P(node, r)).value);
        // Finds the new device by umid in a freshly fetched list, and throws an AssertionError
        // carrying the umid when it is missing.
        for (PlayNode dev : devices()) {
            if (umid.equals(dev.getUmid())) return dev;
        }
        throw new AssertionError(umid);
    }

    public static List<PlayNode> devices() {
        return DevTestUtil.<List<PlayNode>>call(r -> DeviceModel.getDvrList(true, r)).value;
    }

    public static PlayNode device(String name) {
        for (PlayNode node : devices()) {
            if (name.equals(node.getName())) return node;
        }
        return null;
    }

    public static String names(List<PlayNode> nodes) {
        StringBuilder sb = new StringBuilder();
        // Each name is followed by ';', so the names A and B give "A;B;".
        for (PlayNode node : nodes) sb.append(node.getName()).append(';');
        return sb.toString();
    }

    /** Lays the list out so that its rows exist. */
    public static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
    }

    public static View row(RecyclerView recycler, int position) {
        layout(recycler);
        // Only positions that fit within the 800-pixel height get a holder from this layout.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
