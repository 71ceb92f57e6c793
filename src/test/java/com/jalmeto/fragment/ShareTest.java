package com.jalmeto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.Player.web.websocket.ClientCore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalmeto.DevTestUtil;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.TestUi;
import com.jalmeto.activity.MainActivity;
import com.jalmeto.bean.DevConnParamBean;
import com.jalmeto.config.CommonData;
import com.jalmeto.play.PlayNode;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share tab: alice's devices, shared with another user by name, and each one's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Handler ignore = new Handler(Looper.getMainLooper());
    private MainActivity main;
    private ShareFragment share;

    @Before
    public void setUp() throws Exception {
        TestUi.logIn("alice", "pw-a");
        ClientCore.getInstance().registeredUser("bob", "pw-b", "", "", "", "", ignore);
        DevTestUtil.addDevice("Front door", "DEMO0A1B2C3D", "admin", "123456", 1);
        CommonData.UserName = "alice";

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestUi.selectTab(main, R.id.nav_share_fragment);
        share = TestUi.fragment(main, ShareFragment.class);
        TestUi.waitForItems(share.recycler, 1);
        assertEquals("Front door", ((PlayNode) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) share.recycler.getAdapter())
                .getData().get(0)).getName());
    }

    /** Taps the row's share action, types the user name and confirms; returns the toast shown. */
    private String shareWith(String user) throws InterruptedException {
        DevTestUtil.row(share.recycler, 0).findViewById(R.id.iv_share).performClick();
        TestUi.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.common.R.id.et_input)).setText(user);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUi.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareReachesTheOtherUserOnLogin() throws Exception {
        assertEquals(main.getString(R.string.share_success), shareWith("bob"));

        ClientCore.getInstance().logoutServer(1, ignore);
        ClientCore.getInstance().loginServerAtUserId("", "bob", "pw-b", ignore);
        TestUi.idle();
        List<PlayNode> bobs = DevTestUtil.devices();
        assertEquals(1, bobs.size());
        assertEquals("DEMO0A1B2C3D", bobs.get(0).getUmid());
    }

    @Test
    public void shareToAnUnknownUserFails() throws Exception {
        assertEquals(main.getString(R.string.username_nonexistent), shareWith("nobody"));
    }

    @Test
    public void qrCodeCarriesTheConnectionParameters() throws Exception {
        DevTestUtil.row(share.recycler, 0).findViewById(R.id.iv_qr_code).performClick();
        TestUi.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        Bitmap qr = ((BitmapDrawable) ((ImageView) pop.getContentView().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Read back as the add-by-QR job reads it.
        DevConnParamBean params = Factory.getGson().fromJson(text, DevConnParamBean.class);
        assertEquals("DEMO0A1B2C3D", params.getDev_umid());
        assertEquals("admin", params.getDev_user());
        assertEquals("123456", params.getDev_passwd());
        assertEquals(1, params.getDev_ch_num());
    }
}
