package com.jalmeto.activity;

import static com.jalmeto.TestUi.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.Player.web.websocket.ClientCore;
import com.common.base.mvp.IModel;
import com.jalmeto.config.CommonData;
import com.jalmeto.mvp.model.AccountModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs screens as the app does: starts each activity the previous one started (the user allows
 * the permissions asked for), with the stand-in server answering on the main looper.
 */
public abstract class AccountTestBase {
    protected Application app;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void resetStatics() {
        app = RuntimeEnvironment.getApplication();
        // A new process starts with CommonData's defaults
        CommonData.UserName = "";
        CommonData.Password = "";
        CommonData.isFromNotify = false;
        CommonData.alarmCameraId = null;
    }

    /** As a new process starts: the server stand-in's session (held in memory) and CommonData anew. */
    protected void newProcess() {
        ClientCore.getInstance().logoutServer(1, new Handler(Looper.getMainLooper()));
        idle(0);
        resetStatics();
    }

    /** Starts the activity of the intent, then each one started after it; returns the last. */
    protected Activity follow(Intent intent) throws Exception {
        Activity current = null;
        while (intent != null) {
            current = start(intent);
            ShadowActivity.PermissionsRequest ask = shadowOf(current).getLastRequestedPermission();
            if (ask != null) { // the system's permission screen: the user allows
                shadowOf(app).getNextStartedActivity();
                shadowOf(app).grantPermissions(ask.requestedPermissions);
                current.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                        new int[ask.requestedPermissions.length]);
                idle(0);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return current;
    }

    /** Starts the activity of the intent (not those it starts). */
    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        started.add(c);
        c.setup();
        idle(0);
        return c.get();
    }

    /** Closes the screens, as the end of the process would (they unregister from EventBus). */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (Throwable ignored) {
                // already closed
            }
        }
    }

    protected Activity launch() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens opened before
        }
        return follow(new Intent(app, LaunchActivity.class));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** An account, made as the register screen makes it. */
    protected void addUser(String name, String pwd) {
        AccountModel.register(app, name, pwd, name + "@example.com", "", "", "", new IModel.ResultListener<String>() {
            @Override
            public void onSucceed(String result) {
            }

            @Override
            public void onFailed(int errorId) {
                throw new AssertionError(errorId);
            }
        });
        idle(0);
    }
}
