/*
 * Robolectric tests that drive a minimal CommonActivity subclass and CommonFragment subclass, plus
 * the real MainActivity for the exit rule. The fragment counts its init hooks and can be told to
 * consume back presses. The helpers start an activity and add the fragment with commitNow, so its
 * view exists before any assertion. The double-back test moves time forward with TestUi.idle.
 */
package com.common.base;

import static com.jalmeto.TestUi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.common.R;
import com.common.base.permissions.PermissionsCallback;
import com.jalmeto.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * CommonActivity's back and permission rules and CommonFragment's first-init rule. CommonActivity
 * is instrumented so that its System.currentTimeMillis follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.common.base.CommonActivity")
public class CommonActivityTest {

    /**
     * A framework list-item layout is enough here, since the tests exercise only the base class.
     */
    public static class TestActivity extends CommonActivity {
        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * consumeBack decides what onBackPressed returns. firstInits and inits count how often each
     * init hook ran.
     */
    public static class TestFragment extends CommonFragment {
        boolean consumeBack;
        int firstInits;
        int inits;

        @Override
        protected int getContentLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public boolean onBackPressed() {
            return consumeBack;
        }

        @Override
        protected void onFirstInitData() {
            firstInits++;
        }

        @Override
        protected void initData() {
            inits++;
        }
    }

    private static TestActivity start() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static TestFragment addFragment(TestActivity activity) {
        TestFragment fragment = new TestFragment();
        // commitNow runs the transaction at once, so the fragment has its view when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void doubleBackWithinTwoSecondsOnTheMainScreenClosesEveryActivity() {
        // Started first, so its finishing shows that exiting from the main screen also closes
        // other open activities.
        TestActivity other = start();
        // The main screen is the one that asks for a double press.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's clock starts near 0, like mExitTime; real clocks are far past it.
        idle(5000);

        // First press at about 5000 ms: a toast asks for another press and nothing finishes.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Too late for the second press: it only warns again.
        idle(2100);
        // Clears the toast record, so the next assertion sees a newly shown toast and not the
        // earlier one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press comes 1500 ms after the second press but 3600 ms after the first. It exits,
        // which shows the two-second window counts from the last warning press.
        idle(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void fragmentThatConsumesBackStopsIt() {
        TestActivity activity = start();
        TestFragment fragment = addFragment(activity);
        fragment.consumeBack = true;
        // The fragment returns true, so the press stops there and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        fragment.consumeBack = false;
        activity.onBackPressed();
        // Once the fragment no longer consumes back, the press falls through and the activity
        // finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionResultsReachTheCallbackAsGrantedOrDenied() {
        TestActivity activity = start();
        final List<String> calls = new ArrayList<>();
        PermissionsCallback callback = new PermissionsCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                calls.add(requestCode + " granted " + perms);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                calls.add(requestCode + " denied " + perms);
            }

            @Override
            public void onSomePermissionPermanentlyDenied(int requestCode, List<String> perms) {
                calls.add(requestCode + " permanently denied");
            }

            @Override
            public void onSettingBack() {
            }
        };
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        Application app = activity.getApplication();

        // The string id only serves as the rationale resource; any valid id works for the test.
        activity.requestPerm(R.string.exit_press_again, 7, callback, perms);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Grants both permissions in the shadow app, so the permission state matches the result
        // array passed next.
        shadowOf(app).grantPermissions(perms);
        activity.onRequestPermissionsResult(7, perms, new int[]{granted, granted});
        assertEquals("[7 granted [android.permission.CAMERA, android.permission.RECORD_AUDIO]]", calls.toString());

        // Asked before and refused without a rationale: reported as permanent, and asked again.
        calls.clear();
        // Makes RECORD_AUDIO denied in the app state before the second request with code 8.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.requestPerm(R.string.exit_press_again, 8, callback, perms);
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(8, perms, new int[]{granted, denied});
        // Pins the exact sequence of callback calls and their lists, so any change in how results
        // are split or ordered fails here.
        assertEquals("[8 permanently denied, 8 denied [android.permission.CAMERA], "
                + "8 denied [android.permission.RECORD_AUDIO]]", calls.toString());
    }

    @Test
    public void fragmentRunsFirstInitOnceAndKeepsItsRoot() {
        TestActivity activity = start();
        TestFragment fragment = addFragment(activity);
        View root = fragment.getView();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Detaching destroys the fragment's view, so getView becomes null, but keeps the instance.
        fm.beginTransaction().detach(fragment).commitNow();
        assertNull(fragment.getView());
        fm.beginTransaction().attach(fragment).commitNow();

        // After the add and the re-attach, onFirstInitData ran once, initData ran at each attach,
        // and the same root view came back, so the base class keeps its root across detach.
        assertEquals(1, fragment.firstInits);
        assertEquals(2, fragment.inits);
        assertSame(root, fragment.getView());
    }
}
