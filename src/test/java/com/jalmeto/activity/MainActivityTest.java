/*
 * Checks that MainActivity opens on the device tab and that the bottom navigation bar swaps
 * fl_content among the device, multimedia, share and more fragments. Returning to the device tab
 * must give back the same DeviceFragment instance, so the main screen keeps that fragment instead
 * of recreating it.
 */
package com.jalmeto.activity;

import static com.jalmeto.TestUi.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.jalmeto.R;
import com.jalmeto.fragment.DeviceFragment;
import com.jalmeto.fragment.MoreFragment;
import com.jalmeto.fragment.MultimediaFragment;
import com.jalmeto.fragment.ShareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Selects the item, runs the looper so the fragment change is applied, and returns what now
     * fills the content frame.
     */
    private static Fragment tab(MainActivity main, int item) {
        selectTab(main, item);
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void bottomBarSwitchesTheTabs() {
        // Write permission is granted before setup, so no permission request interrupts the start
        // of MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView bar = main.findViewById(R.id.bottom_tab);
        Fragment devices = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(devices instanceof DeviceFragment);
        assertEquals(R.id.nav_device_fragment, bar.getSelectedItemId());

        assertTrue(tab(main, R.id.nav_multimedia_fragment) instanceof MultimediaFragment);
        assertTrue(tab(main, R.id.nav_share_fragment) instanceof ShareFragment);
        assertTrue(tab(main, R.id.nav_more_fragment) instanceof MoreFragment);
        // assertSame compares instances, not types: the device tab must come back as the fragment
        // first shown.
        assertSame(devices, tab(main, R.id.nav_device_fragment));
    }
}
