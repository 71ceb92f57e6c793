/*
 * Runs the login flow from launch. It covers the privacy dialog, account login against accounts
 * made with addUser, a remembered login across newProcess, the stored login record, and WeChat
 * login. WeChat's reply is sent as a SendAuth.Resp bundle through MMessageActV2, and the activity
 * it asks for is started by hand. The WeChat HTTP API is a local WeiXinSnsServer reached through
 * the wx.api.url property. Tests that start it stop it and clear the property in finally, so other
 * tests go back to the normal address.
 */
package com.jalmeto.activity;

import static com.jalmeto.TestUi.click;
import static com.jalmeto.TestUi.idle;
import static com.jalmeto.TestUi.type;
import static com.jalmeto.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.config.UserInfo;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.wxapi.WXEntryActivity;
import com.jalmeto.wxapi.WxRetrofitUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import api.weixin.sns.WeiXinSnsServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login screen: privacy consent, account and local login, WeChat login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void privacyConsentAgreeIsKeptAndPolicyLinkOpensPolicy() throws Exception {
        // The first launch shows the consent dialog, which cannot be cancelled.
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The neutral button opens the policy screen while the dialog stays up.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(0);
        assertEquals(AcProtocol.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // ShadowDialog is reset, so a null latest dialog on the second launch shows that the
        // consent was kept.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyConsentDisagreeClosesLoginScreen() throws Exception {
        Activity login = launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Refusing consent finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountLoginReportsWrongPasswordThenOpensMain() throws Exception {
        // The account exists, so the first attempt fails only on the password: it shows a toast
        // and opens no next screen.
        addUser("tom", "secret1");
        Activity login = launch();
        type(login, R.id.et_uname, "tom");
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.bt_login);
        assertEquals(app.getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.bt_login);
        // follow walks from the started screen through each one it starts and returns the last.
        assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
        assertTrue(login.isFinishing());
        // A login against the account server is not a local login.
        assertFalse(UserInfo.isIsLocalLogin());
    }

    @Test
    public void rememberedLoginWithQuotesAndBracketsInThePasswordLogsInAtTheNextStart() throws Exception {
        // The password holds a quote, angle brackets, an apostrophe and an ampersand. These would
        // break a quoted or XML-style record if stored unescaped.
        addUser("tom", "a\"b<c>'d&");
        Activity login = launch();
        type(login, R.id.et_uname, "tom");
        type(login, R.id.et_pwd, "a\"b<c>'d&");
        click(login, R.id.cb_auto_login);
        click(login, R.id.bt_login);
        assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());

        // newProcess logs out and resets CommonData. Reaching MainActivity from launch alone
        // therefore means the remembered login was read back and accepted.
        newProcess();
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void loginRecordKeepsNoPasswordWhenItCannotBeEncrypted() throws Exception {
        // A directory takes the key file's path, so no key can be written there. The test expects
        // the record to leave the password out in that case.
        assertTrue(new File(app.getFilesDir(), "standin-rsa.key").mkdirs()); // no key can be stored
        addUser("tom", "secret1");
        Activity login = launch();
        type(login, R.id.et_uname, "tom");
        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.bt_login);
        // The record is a quoted attribute string in shared preferences. It keeps the user name,
        // but the plain password must not appear in it.
        String record = SpUtil.getString(app, CommonData.ConfigXmlname, "");
        assertTrue(record.contains("username=\"tom\""));
        assertFalse(record.contains("secret1"));
    }

    @Test
    public void loginWithoutServerSetUpSaysItCannotConnect() throws Exception {
        // Opened without LaunchActivity, which sets up the server
        addUser("tom", "secret1");
        // Started directly, so the server host is never set up: login shows the connect-failed
        // toast and opens no next screen.
        Activity login = start(new Intent(app, LoginActivity.class));
        type(login, R.id.et_uname, "tom");
        type(login, R.id.et_pwd, "secret1");
        click(login, R.id.bt_login);
        assertEquals(app.getString(R.string.NPC_D_MPI_MON_ERROR_SERVER_CONNECT_FAIL), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatLoginSaysWeChatIsMissingAndItsAnswerReachesLogin() throws Exception {
        Activity login = launch();
        // WeChat is not installed, so the button only shows a toast.
        click(login, R.id.tv_wx_login);
        assertEquals(app.getString(R.string.please_install_wx), toast());

        // WeChat answers the app (here: the user cancelled)
        Activity entry = weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(entry instanceof WXEntryActivity);
        assertTrue(entry.isFinishing());
        // A cancel reply reaches WXEntryActivity, which finishes and shows the cancel toast.
        assertEquals("取消微信登录", toast());
    }

    @Test
    public void weChatLoginRegistersANewWeChatUserOnceThenLogsIn() throws Exception {
        // With true the server answers with a unionid, and the account name starts w_u. The false
        // case below names the account from the openid and starts w_o.
        WeiXinSnsServer sns = weChatServer(true);
        try {
            Activity login = launch();
            // An empty auth code makes the login fail with the failed toast.
            weChatAnswers(BaseResp.ErrCode.ERR_OK, "");
            waitFor(() -> app.getString(R.string.wx_login_failed).equals(toast()));

            weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-of-amy");
            waitFor(login::isFinishing);
            assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
            String account = CommonData.UserName;
            assertTrue(account.startsWith("w_u"));

            newProcess();
            login = launch();
            weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-of-amy");
            waitFor(login::isFinishing); // registering again would be refused, the user exists
            assertEquals(MainActivity.class, follow(shadowOf(app).getNextStartedActivity()).getClass());
            // The same code maps to the same account after a restart.
            assertEquals(account, CommonData.UserName);
        } finally {
            // Cleared in finally so that a failed assertion still restores the default API address
            // and stops the server.
            System.clearProperty("wx.api.url");
            sns.stop();
        }
    }

    @Test
    public void weChatLoginOfAnAppWithoutUnionidsNamesTheAccountByTheOpenid() throws Exception {
        WeiXinSnsServer sns = weChatServer(false);
        try {
            Activity login = launch();
            weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-of-amy");
            waitFor(login::isFinishing);
            assertTrue(CommonData.UserName.startsWith("w_o"));
        } finally {
            System.clearProperty("wx.api.url");
            sns.stop();
        }
    }

    /** The WeChat stand-in on a free port, the app pointed at it. */
    private static WeiXinSnsServer weChatServer(boolean bound) throws Exception {
        // Port 0 lets the system choose a free port, and getBaseUrl reports the address with it.
        WeiXinSnsServer sns = new WeiXinSnsServer(0, bound);
        System.setProperty("wx.api.url", sns.getBaseUrl());
        ReflectionHelpers.setStaticField(WxRetrofitUtil.class, "apiService", null); // made again for it
        return sns;
    }

    /** WeChat's answer to the app, sent the way its SDK sends it; returns the screen it reaches. */
    private Activity weChatAnswers(int errCode, String code) throws Exception {
        // The response carries the error code and the auth code in a Bundle, as the SDK delivers
        // them.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // send only records the start of an activity, which is then built and set up by hand.
        assertTrue(MMessageActV2.send(app, args));
        return start(shadowOf(app).getNextStartedActivity());
    }
}
