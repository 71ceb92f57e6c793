package com.jalmeto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.base.mvp.IModel;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.mvp.model.DeviceModel;
import com.jalmeto.play.PlayNode;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Helpers of the device tests: waiting for the stand-ins' answers, devices on the server, list rows.
 */
public class DevTestUtil {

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

    /** Idles the main looper (with its clock) until the condition holds, for at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    public static <T> Result<T> call(Consumer<Result<T>> call) throws Exception {
        Result<T> r = new Result<>();
        call.accept(r);
        waitFor(() -> r.value != null || r.error != null);
        return r;
    }

    /** Adds a P2P device (user admin) on the server for whoever is logged in, or locally. */
    public static void addDevice(String name, String umid, String pwd, int chNum) throws Exception {
        NodeBean node = new NodeBean();
        node.createAddNodeBeanP2P(name, "admin", pwd, umid, chNum, 1, 1);
        call((Result<Integer> r) -> DeviceModel.addNodeByP2P(node, r));
    }

    public static List<PlayNode> devices() throws Exception {
        return DevTestUtil.<List<PlayNode>>call(r -> DeviceModel.getDvrList(true, r)).value;
    }

    public static PlayNode device(String name) throws Exception {
        for (PlayNode node : devices()) {
            if (name.equals(node.getName())) return node;
        }
        return null;
    }

    /** Lays the list out so that its rows exist. */
    public static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
    }

    public static View row(RecyclerView recycler, int position) {
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
