/*
 * Checks what a start of the app shows, and what a remembered or unremembered login leaves for the
 * next start. The first test follows the launcher intent and prints the simple name of the screen
 * it ends on. It saves a PNG of that screen's window, then checks that it is the login screen. The
 * other tests log in through the login screen, then use launch(), newProcess() and resetStatics()
 * from the base class to start again. They check whether the app goes straight to the main screen
 * and what state it restores.
 */
package com.jalmeto.activity;

import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.Player.web.websocket.ClientCore;
import com.jalmeto.MyApplication;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.config.UserInfo;
import com.jalmeto.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start: the manifest's Application, then the launcher activity and the screens it opens. The first
 * test is the README's start command: it prints the screen that shows and writes its picture to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AccountTestBase {

    @Test
    public void startShowsLoginScreen() throws Exception {
        assertTrue(app instanceof MyApplication);
        // Resolves the manifest's launcher intent and follows it to whichever screen finally
        // shows.
        Activity shown = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String name = shown.getClass().getSimpleName();
        System.out.println("Screen shown: " + name);
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing the view onto a Canvas over
        // it makes the picture. Real drawing relies on the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // PNG is lossless, so the quality of 100 has no effect. The file is named after the
        // screen, for example LoginActivity.png, and is overwritten on each run.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + new File(dir, name + ".png").getAbsolutePath());
        // Checked only after the picture is written, so a wrong screen still leaves its picture to
        // look at.
        assertEquals(LoginActivity.class, shown.getClass());
        // LaunchActivity asked for its permissions on the way
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void rememberedLoginIsReadBackOnNextLaunch() throws Exception {
        addUser("tom", "secret1");
        Activity login = launch();
        type(login, R.id.et_uname, "tom");
        type(login, R.id.et_pwd, "secret1");
        ((CheckBox) login.findViewById(R.id.cb_auto_login)).setChecked(true);
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
        // While logged in, a launch goes straight to the main screen
        assertEquals(MainActivity.class, launch().getClass());

        // The remembered login is read as a string under CommonData.ConfigXmlname. It must not be
        // a plain <root> document, nor hold the password in clear.
        String saved = SpUtil.getString(app, CommonData.ConfigXmlname, "");
        assertFalse(saved.startsWith("<root>") || saved.contains("secret1"));
        // Next process: no session, CommonData back to its defaults
        newProcess();
        assertEquals(MainActivity.class, launch().getClass());
        // After newProcess, the user name, the open session and the non-local login kind all come
        // back from what was saved, not from memory.
        assertEquals("tom", CommonData.UserName);
        assertTrue(ClientCore.getInstance().IsLogin());
        assertFalse(UserInfo.isIsLocalLogin());
    }

    @Test
    public void rememberedLocalLoginLogsInOnStart() throws Exception {
        Activity login = launch();
        ((CheckBox) login.findViewById(R.id.cb_auto_login)).setChecked(true);
        click(login, R.id.bt_local_login);
        assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
        assertTrue(UserInfo.isIsLocalLogin());
        // Clearing the flag and the statics means the next launch must find the local login from
        // saved data alone.
        UserInfo.setIsLocalLogin(false);
        resetStatics();
        assertEquals(MainActivity.class, launch().getClass());
        assertTrue(UserInfo.isIsLocalLogin());
    }

    @Test
    public void unrememberedLoginWaitsWithNameFilledIn() throws Exception {
        addUser("ann", "secret2");
        Activity login = launch();
        type(login, R.id.et_uname, "ann");
        type(login, R.id.et_pwd, "secret2");
        // The auto-login box is left unchecked, so only the name is kept: the next process stops
        // at the login screen with an empty password field.
        click(login, R.id.bt_login);
        newProcess();
        Activity again = launch();
        assertEquals(LoginActivity.class, again.getClass());
        assertEquals("ann", ((EditText) again.findViewById(R.id.et_uname)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
    }
}
