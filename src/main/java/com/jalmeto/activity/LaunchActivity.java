/*
 * Startup screen that loads stored login settings into CommonData and sends the user onward.
 * initArgs copies the notification extras from the launching intent. Once the permission request
 * settles, initConfigAndServer reads the saved config. It then either opens the main screen for a
 * core that is already logged in, or asks the core for the best server. That reply arrives in
 * mHandler, which opens the login screen on success.
 */
package com.jalmeto.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.config.ConfigXml;
import com.jalmeto.utils.AppUtils;
import com.jalmeto.utils.LocalFile;
import com.jalmeto.utils.SpUtil;
import com.common.base.CommonActivity;
import com.common.base.permissions.PermissionsCallbackAdapter;
import com.getui.demo.AlarmUtils;

import java.io.File;
import java.util.List;

/**
 * 起始页面，初始化数据，跳转页面
 */
public class LaunchActivity extends CommonActivity {
    /**
     * Request code passed to checkPermissions; the callbacks below ignore it.
     */
    private static final int RC_ALL = 256;
    private static final String WebSdkApi_Error = "WebSdkApi_Error";
    private static final String[] PERMISSION_ALL = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected boolean initArgs(Intent intent) {

        CommonData.isFromNotify = getIntent().getBooleanExtra("isFromNotify", false); // 是否从服务消息跳转过来
        CommonData.alarmCameraId = getIntent().getStringExtra("alarmCameraId");
        return super.initArgs(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        // Denied permissions do not stop startup: both callback paths continue with
        // initConfigAndServer, just as the all-granted branch does.
        if (checkPermissions(R.string.permissions_desc, RC_ALL,
                new PermissionsCallbackAdapter() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> list) {
                        initConfigAndServer();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> list) {
                        initConfigAndServer();
                    }
                }, PERMISSION_ALL)) {
            // 没有需要请求的权限，已经全部授权了
            initConfigAndServer();
        }
    }

    private void initConfigAndServer() {
        CommonData.CustomName = getString(R.string.custom_name);
        readConfig();
        ClientCore core = ClientCore.getInstance();
        // A logged-in core skips the server lookup and the login screen entirely.
        if (core != null && core.IsLogin()) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            AlarmUtils.openPush(getActivity());
            authUstServerAtUserId(core);
        }
    }

    private void readConfig() {
        ConfigXml tmpXml = new ConfigXml();
        try {
            // A plain config file left in the app's data directory is moved into preferences. Its
            // text is encrypted when RSA encryption succeeds and stored as-is otherwise. The file
            // is then deleted so this move happens once.
            String fileContent = LocalFile.readFile("//data//data//" + getPackageName() + "//ConfigXml.xml");
            if (!TextUtils.isEmpty(fileContent)) {
                try {
                    SpUtil.putValue(getActivity(), CommonData.ConfigXmlname, RSAUtils.localDataEncryptWithRSA(fileContent));
                } catch (Exception e) {
                    SpUtil.putValue(getActivity(), CommonData.ConfigXmlname, fileContent);
                }
                File f = new File("//data//data//" + getPackageName() + "//ConfigXml.xml");
                if (f.exists()) {
                    f.delete();
                }
            }

            // The stored value is told apart by its prefix: text starting with <root> is plain XML
            // and parsed directly, and anything else is decrypted first. The default value is
            // itself plain XML, so it takes the unencrypted branch.
            String loginParams = SpUtil.getString(getActivity(), CommonData.ConfigXmlname, "<root></root>");
            if (loginParams.startsWith("<root>")) {
                tmpXml.parseXml(loginParams);
                Log.i("rsa", "存在未加密数据，使用未加密数据");
            } else {
                String result = RSAUtils.localDataDecryptWithRSA(loginParams);
                Log.i("rsa", "存在加密数据，使用解密数据");
                tmpXml.parseXml(result);
            }

            Log.d("tmpXml.username", tmpXml.username);
            // A server value containing a colon is not copied into WebAddress. Empty config fields
            // leave the existing CommonData values in place.
            if (!(tmpXml.server.contains(":"))) {
                if (!TextUtils.isEmpty(tmpXml.server))
                    CommonData.WebAddress = tmpXml.server;
            }
            if (!TextUtils.isEmpty(tmpXml.username))
                CommonData.UserName = tmpXml.username;

            if (!TextUtils.isEmpty(tmpXml.password))
                CommonData.Password = tmpXml.password;

        } catch (Exception e1) {
            // Failures in reading, decrypting or parsing are only printed, so startup goes on with
            // whatever CommonData already held.
            e1.printStackTrace();
        }
    }

    public void authUstServerAtUserId(ClientCore core) {
        // Language code for the host setup: 2 when AppUtils reports Chinese, 1 otherwise.
        int lang = AppUtils.isZh(this) ? 2 : 1;
        core.setupHost(CommonData.WebAddress, 0, AppUtils.getImsi(this), lang, CommonData.CustomName, AppUtils.getVersionName(this), "", "");
        core.getCurrentBestServer(mHandler);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ResponseServer ret = (ResponseServer) msg.obj;
            if (ret != null && ret.h != null) {
                // Header code 200 means success. The body's pay_ip and pay_port are joined as
                // host:port, so pay_ip "a" and pay_port 8080 give "a:8080". Other codes show a
                // toast and keep the user on this screen.
                if (ret.h.e == 200) {
                    CommonData.payAddress = ret.b.pay_ip + ":" + ret.b.pay_port;
                    // 跳转到登录页面
                    LoginActivity.start(getActivity());
                    finish();
                } else {
                    Log.e(WebSdkApi_Error, "获取服务器失败! code=" + ret.h.e);
                    Toast.makeText(LaunchActivity.this, R.string.connectserverfail, Toast.LENGTH_SHORT).show();
                }
            } else {
                // A missing reply or header is only logged, with no toast.
                Log.e(WebSdkApi_Error, "获取服务器失败! error=" + msg.what);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

}
