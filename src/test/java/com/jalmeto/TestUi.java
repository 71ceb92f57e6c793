package com.jalmeto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Player.web.websocket.ClientCore;
import com.jalmeto.activity.MainActivity;
import com.jalmeto.bean.event.MultimediaUpdateEvent;
import com.jalmeto.config.CommonData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helpers: the main looper, clicks and fields, the main screen's tabs, dialogs, an account on
 * the server stand-in, and media files as the player stand-in writes them.
 */
public class TestUi {

    /** Moves the clock on by ms and runs what is then due on the main thread. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs what is due on the main thread and the next frame (layout after a data change). */
    public static void idle() {
        idle(50);
    }

    /** Runs the main looper until the condition holds (the stand-ins answer from their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until the list holds n items (models answer from a pool thread). */
    public static void waitForItems(final RecyclerView recycler, final int n) {
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == n);
        idle();
    }

    /** A click, then the looper runs (ButterKnife takes the next click only after a post). */
    public static void click(View v) {
        v.performClick();
        idle(0);
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Makes the account on the server stand-in and logs it in. */
    public static void logIn(String user, String pwd) {
        Handler ignore = new Handler(Looper.getMainLooper());
        ClientCore core = ClientCore.getInstance();
        core.setupHost(CommonData.WebAddress, CommonData.Port, "", 1, "", "", "", "");
        core.registeredUser(user, pwd, "", "", "", "", ignore);
        core.loginServerAtUserId("", user, pwd, ignore);
        idle();
    }

    /** Puts a cloud-storage state into the billing stand-in, which otherwise answers unpaid. */
    public static void cloudState(String uid, int state, String expiry) {
        Map<String, Object[]> states = ReflectionHelpers.getStaticField(ClientCore.class, "cloudStates");
        states.put(uid, new Object[]{state, expiry});
    }

    /** Storage mounted and writable, the snapshot, recording and thumbnail folders below root. */
    public static void mediaDirs(File root) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonData.UserImageDir = root + "/image/";
        CommonData.UserVideoDir = root + "/video/";
        CommonData.ThumbDir = root + "/thumb/";
    }

    /** The update types of the media events posted (1 picture, 2 video). */
    public static class MediaEvents {
        public final List<Integer> media = new ArrayList<>();

        @Subscribe
        public void on(MultimediaUpdateEvent e) {
            media.add(e.getUpdate_type());
        }
    }

    public static void selectTab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_tab)).setSelectedItemId(id);
        idle();
    }

    public static <T> T fragment(MainActivity main, Class<T> type) {
        return fragment(main.getSupportFragmentManager(), type);
    }

    /** The first fragment of the type in the manager or in its fragments' own managers. */
    public static <T> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    public static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** A picture file. */
    public static File jpeg(File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg());
        }
        return f;
    }

    /** A snapshot, modified at the given time. */
    public static File snapshot(File dir, String name, long modified) throws Exception {
        File f = jpeg(new File(dir, name + ".jpeg"));
        f.setLastModified(modified);
        return f;
    }

    /** A recording in the player stand-in's format: "SVF1", fps, width, height, sized JPEGs. */
    public static File recording(File dir, String name, int frames, long modified) throws Exception {
        File f = new File(dir, name + ".mp4");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            out.writeBytes("SVF1");
            out.writeInt(1);
            out.writeInt(8);
            out.writeInt(8);
            for (int i = 0; i < frames; i++) {
                byte[] frame = jpeg();
                out.writeInt(frame.length);
                out.write(frame);
            }
        }
        f.setLastModified(modified);
        return f;
    }
}
