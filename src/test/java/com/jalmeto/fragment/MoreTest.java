/*
 * Tests the more tab of the main screen, with alice logged in and the tab selected before each
 * test. open() follows a click to the activity it starts and builds it, so each test walks from
 * the tab through its screens. login() checks directly through ClientCore what the server answers
 * to a name and password. The tests cover a password change and which password the server then
 * accepts, the about screen, and settings read back by a fresh settings screen. They also cover
 * the traffic counters and their clearing, and logout, including a logout answered after the main
 * screen is gone.
 */
package com.jalmeto.fragment;

import static com.jalmeto.TestUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.Player.web.websocket.ClientCore;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.TestUi;
import com.jalmeto.activity.AboutActivity;
import com.jalmeto.activity.AccountActivity;
import com.jalmeto.activity.DataStatisticsActivity;
import com.jalmeto.activity.LoginActivity;
import com.jalmeto.activity.MainActivity;
import com.jalmeto.activity.ModifyPwdActivity;
import com.jalmeto.activity.SystemSettingActivity;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The more tab: account and password change, about, system settings, data statistics, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Both the session and CommonData's name and password are set, so the screens see alice as
        // logged in.
        TestUi.logIn("alice", "pw-a");
        CommonData.UserName = "alice";
        CommonData.Password = "pw-a";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestUi.selectTab(main, R.id.nav_more_fragment);
    }

    /** Clicks a view and returns the activity that click started, built and resumed. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        // TestUi.idle() runs what the click posted before the started intent is read. The intent
        // must name the expected class, or the test fails before anything is built.
        view.performClick();
        TestUi.idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The answer code of a login on the server stand-in. */
    private static int login(String user, String pwd) {
        // A one-element array lets the anonymous handler store the message code. It stays 0 if no
        // message arrives during idle().
        final int[] code = {0};
        ClientCore.getInstance().loginServerAtUserId("", user, pwd, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                code[0] = msg.what;
            }
        });
        TestUi.idle();
        return code[0];
    }

    private ModifyPwdActivity modifyPwd(String oldPwd, String newPwd) {
        View account = main.findViewById(R.id.item_current_account);
        // The account item shows the current user, and its screen leads on to the password change.
        assertEquals("Current account: alice", text(account, R.id.tv_left));
        AccountActivity accountActivity = open(main, account, AccountActivity.class);
        assertEquals("alice", text(accountActivity.findViewById(R.id.item_user_name), R.id.tv_right));
        ModifyPwdActivity modify = open(accountActivity, accountActivity.findViewById(R.id.item_modify_pwd), ModifyPwdActivity.class);
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) modify.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) modify.findViewById(R.id.et_confirm_pwd)).setText(newPwd);
        modify.findViewById(R.id.bt_confirm).performClick();
        TestUi.idle();
        return modify;
    }

    @Test
    public void accountChangesThePasswordOnTheServerThenLogsOut() {
        ModifyPwdActivity modify = modifyPwd("pw-a", "pw-new");
        Intent login = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen start with nothing behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(ClientCore.getInstance().IsLogin());
        // The old password is now answered with 406 and the new one with 200, which shows the
        // change reached the server.
        assertEquals(406, login("alice", "pw-a"));
        assertEquals(200, login("alice", "pw-new"));
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        ModifyPwdActivity modify = modifyPwd("wrong", "pw-new");
        assertEquals(modify.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modify).getNextStartedActivity());
        // A refused old password leaves both the session and the password as they were.
        assertTrue(ClientCore.getInstance().IsLogin());
        assertEquals(200, login("alice", "pw-a"));
    }

    @Test
    public void aPasswordChangeTheServerRefusesClosesTheProgressDialog() {
        ClientCore.getInstance().logoutServer(1, new Handler(Looper.getMainLooper())); // the session ended
        ModifyPwdActivity modify = modifyPwd("pw-a", "pw-new");
        // With the session already ended, the change is refused. The result is a server_fail
        // toast, the progress dialog closed, and no move to the login screen.
        assertEquals(modify.getString(R.string.server_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        View item = main.findViewById(R.id.item_about);
        assertEquals("About  IP Camera", text(item, R.id.tv_left));
        AboutActivity about = open(main, item, AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_version));
    }

    private static Switch rightSwitch(Activity activity, int item) {
        // The Switch is the right-hand view of the ItemView with the given id.
        return (Switch) ((com.jalmeto.view.ItemView) activity.findViewById(item)).getRightView();
    }

    @Test
    public void systemSettingsAreKeptAcrossLaunches() {
        SystemSettingActivity settings = open(main, main.findViewById(R.id.item_system_setting), SystemSettingActivity.class);
        // Fluent starts checked; the clicks below flip fluent and disturb mode, while alarm audio
        // is never touched.
        assertTrue(rightSwitch(settings, R.id.item_fluent).isChecked());
        settings.findViewById(R.id.item_fluent).performClick();
        TestUi.idle();
        settings.findViewById(R.id.item_disturb_mode).performClick();
        TestUi.idle();
        settings.findViewById(R.id.item_ptz_length).performClick();
        TestUi.idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks position 6 of the PTZ length list. Its value 7 is then shown and saved under
        // PTZ_LENGTH, which is read back below with 3 as the default.
        choices.performItemClick(choices.getAdapter().getView(6, null, choices), 6, 6);
        TestUi.idle();
        settings.finish();

        // A new settings screen, built without an intent, must read every choice back from saved
        // settings.
        SystemSettingActivity again = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertFalse(rightSwitch(again, R.id.item_fluent).isChecked());
        assertTrue(rightSwitch(again, R.id.item_disturb_mode).isChecked());
        assertFalse(rightSwitch(again, R.id.item_alarm_audio).isChecked());
        assertEquals("7", text(again.findViewById(R.id.item_ptz_length), R.id.tv_right));
        assertEquals(7, SpUtil.getInt(again, CommonData.PTZ_LENGTH, 3));
    }

    @Test
    public void dataStatisticsShowsThisSessionAndTheTotalAndClears() {
        // 3 * 1024 * 1024 = 3145728 bytes this session shows as 3M, and 1536 * 1024 = 1572864
        // bytes in total shows as 1.5M.
        Factory.setDataCount(3 * 1024 * 1024L);
        SpUtil.putValue(main, CommonData.PLAY_DATA_COUNT_ALL, 1536 * 1024L);
        DataStatisticsActivity stats = open(main, main.findViewById(R.id.item_data_statistics), DataStatisticsActivity.class);
        assertEquals("3M", text(stats.findViewById(R.id.item_data_this), R.id.tv_right));
        assertEquals("1.5M", text(stats.findViewById(R.id.item_data_history), R.id.tv_right));

        // Clearing zeroes both the in-memory count and the saved total, each shown as 0K. The
        // total is read with 9 as the default, so a missing key would not pass as 0.
        stats.findViewById(R.id.bt_clear_data).performClick();
        TestUi.idle();
        assertEquals("0K", text(stats.findViewById(R.id.item_data_this), R.id.tv_right));
        assertEquals("0K", text(stats.findViewById(R.id.item_data_history), R.id.tv_right));
        assertEquals(0L, Factory.getDataCount());
        assertEquals(0L, SpUtil.getLong(stats, CommonData.PLAY_DATA_COUNT_ALL, 9L));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        main.findViewById(R.id.bt_login_out).performClick();
        TestUi.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logout finishes the main screen and closes the session.
        assertTrue(main.isFinishing());
        assertFalse(ClientCore.getInstance().IsLogin());
    }

    @Test
    public void logoutAnsweredAfterTheUserLeftStillForgetsTheRememberedLogin() {
        // isRemeber is set to true first, so the check below proves that logout clears it.
        SpUtil.putValue(main, "isRemeber", true);
        main.findViewById(R.id.bt_login_out).performClick();
        // The main screen is destroyed before idle() lets the logout answer arrive. The remembered
        // flag must still be cleared, while nothing is started from the destroyed screen.
        controller.pause().stop().destroy();
        TestUi.idle();
        assertFalse(SpUtil.getBoolean(main, "isRemeber", true));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ClientCore.getInstance().IsLogin());
    }
}
