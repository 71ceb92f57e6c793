package com.jalmeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.jalmeto.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helpers: the main looper, the main screen's tabs, dialogs and media files as the player
 * stand-in writes them.
 */
public class TestUi {

    /** Runs what is due on the main thread and the next frame (layout after a data change). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles until the list holds n items (models answer from a pool thread). */
    public static void waitForItems(RecyclerView recycler, int n) throws InterruptedException {
        for (int i = 0; i < 200 && (recycler.getAdapter() == null || recycler.getAdapter().getItemCount() != n); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(n, recycler.getAdapter().getItemCount());
        idle();
    }

    public static void selectTab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_tab)).setSelectedItemId(id);
        idle();
    }

    public static <T> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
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

    /** A snapshot, modified at the given time. */
    public static File snapshot(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg());
        }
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
