/*
 * Login screen whose account, local, registered and WeChat paths all end in the presenter's login
 * call. initData restores remembered credentials from CommonData and may log in at once, then
 * shows the privacy dialog until it is accepted. WeChat login is a chain: the SDK request, an
 * EventBus event carrying the response, a token call and a user-info call, then a server check.
 * That check logs in with a w_-prefixed id, registering it first when needed. The presenter
 * answers through loginSucceed or loginFailed, which close the progress dialog that login opened.
 */
package com.jalmeto.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.SharedPrefsUtil;
import com.jalmeto.MyApplication;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.config.UserInfo;
import com.jalmeto.mvp.contract.LoginContract;
import com.jalmeto.mvp.model.AccountModel;
import com.jalmeto.mvp.presenter.LoginPresenter;
import com.jalmeto.utils.LanguageInfo;
import com.jalmeto.utils.NetworkUtil;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.utils.WriteLogThread;
import com.jalmeto.wxapi.WeiXinEvent;
import com.jalmeto.wxapi.WeiXinTokenBean;
import com.jalmeto.wxapi.WeiXinUserInfoBean;
import com.jalmeto.wxapi.WxRetrofitUtil;
import com.common.base.mvp.BaseMVPActivity;
import com.common.base.mvp.IModel;
import com.common.utils.PermissionUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeye.privacypolicy.widget.GenericDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseMVPActivity<LoginContract.Presenter> implements LoginContract.View {
    @BindView(R.id.et_uname)
    EditText etUname;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.cb_auto_login)
    CheckBox cbAutoLogin;
    private static final String WebSdkApi_Error = "WebSdkApi_Error";
    /**
     * Request code for the registration screen; onActivityResult pairs it with RegisterActivity's
     * result code before logging in with the new account.
     */
    public static final int REGESTER_REQUEST_CODE = 1;

    /**
     * Used by LaunchActivity once a best server has been found.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) { // 登录、注册使用
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The log-writing thread starts only when external storage may be written. A failure to
        // start it is logged and ignored.
        if (PermissionUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                new WriteLogThread().start();
            } catch (Exception e) {
                Log.e("write_log_error", e.toString());
            }
        }
        // 默认密码是隐藏状态
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A password input type switches the field to a monospace face, so the default typeface is
        // set again afterwards.
        etPwd.setTypeface(Typeface.DEFAULT);
        boolean isRemember = SpUtil.getBoolean(this, AccountModel.IS_REMEMBER, false);
        boolean isLocal = SpUtil.getBoolean(this, AccountModel.IS_LOCAL, false);
        cbAutoLogin.setChecked(isRemember);
        // Local login with remember set logs in straight away from the stored values. The
        // remembered non-local case first fills the fields, then logs in the same way. Without
        // remember, only the name is prefilled.
        if (isLocal && isRemember) {
            login(CommonData.UserName, CommonData.Password, true, true);
        } else {
            if (CommonData.UserName.startsWith("w_")) return; // 如果是微信登陆的账户，就不展示，否则用户不知道应该以什么账户和密码登陆
            etUname.setText(CommonData.UserName);
            if (CommonData.UserName != null) {
                // Puts the cursor after the prefilled name, for example at 5 for a five-letter
                // name.
                etUname.setSelection(CommonData.UserName.length());
            }
            if (isRemember) {
                etPwd.setText(CommonData.Password);
                login(CommonData.UserName, CommonData.Password, true, false);
            }
        }

        // The privacy dialog shows whenever the flag is not yet stored, even after an auto-login
        // above has started. Declining closes the screen, and only agreeing stores the flag so the
        // dialog stops appearing.
        LanguageInfo languageInfo = new LanguageInfo(this);
        boolean isAgreePrivacy = SharedPrefsUtil.getValue(this, "IS_AGREE_PRIVACY_POLICY", false);
        if (!isAgreePrivacy) {// 未同意隐私政策，显示隐私政策弹框
            GenericDialog.showPrivacyPolicyDialog(this, languageInfo.isZh(), new GenericDialog.OnClickCallBack() {
                @Override
                public void onAgreeClick() {
                    SharedPrefsUtil.putValue(getActivity(), "IS_AGREE_PRIVACY_POLICY", true);
                }

                @Override
                public void onDisagreeClick() {
                    finish();
                }

                @Override
                public void onPrivacypolicyClick() {
                    Intent intent = new Intent(getActivity(), AcProtocol.class);
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick({R.id.tv_find_pwd, R.id.bt_login, R.id.bt_local_login, R.id.ll_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_find_pwd:
                FindPwdActivity.start(getActivity(), etUname.getText().toString());
                break;
            case R.id.bt_local_login:
                // Local login sends an empty name and password; checkInput receives the isLocal
                // flag and decides what is required.
                login("", "", cbAutoLogin.isChecked(), true);
                break;
            case R.id.bt_login:
                login(etUname.getText().toString(), etPwd.getText().toString(), cbAutoLogin.isChecked(), false);
                break;
            case R.id.ll_register:
                RegisterActivity.start(getActivity(), REGESTER_REQUEST_CODE);
                break;
        }
    }

    @OnClick(R.id.tv_wx_login)
    public void onWxLoginClicked() {
        // 微信登录方法
        if (!NetworkUtil.isNetworkConnected(getActivity())) return;
        // A toast asks for the WeChat app when it is missing, while a missing network returns
        // above without any message.
        if (!MyApplication.getWeixinApi().isWXAppInstalled()) {
            Toast.makeText(this, R.string.please_install_wx, Toast.LENGTH_SHORT).show();
            return;
        }
        // The auth request asks for the user-info scope; the response comes back later through
        // WeiXinEvent, not from sendReq.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "carjob_wx_login";
        MyApplication.getWeixinApi().sendReq(req);
        showToast(R.string.rquest_wx_login);
    }

    /**
     * ---> 微信登录之的微信回调  微信登录success后会调用
     * 微信登录发送的消息后，回调参数（返回码）
     *
     * @param event ---> 微信回调事件,携带返回码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WeiXinEvent(WeiXinEvent event) {// 微信登录
        // Only events whose action is login are handled; other actions posted on the bus are
        // ignored here.
        String action = event.getAction();
        if (action.equals("login")) {
            onWxResp(event.getBaseResp());
        }
    }

    public void onWxResp(BaseResp resp) {
        // Denied and cancelled responses show a toast; any other error code falls through the
        // switch without a message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝授权", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消微信登录", Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                final String code = ((SendAuth.Resp) resp).code;
                //拿到了微信返回的code,立马再去请求access_token
                //下面的是吧后台申请的appid与secret加上之前拿到的code拼装成一个Url地址用来请求access_token,这里是获取用户信息时用到的access_token,与基础支持中的access_token不是同一个
                getWeiXinToKen(code);

                //获取到了access_token 然后再去请求获取用户信息的接口
                break;
        }
    }

    private void getWeiXinToKen(String code) {
        // Exchanges the authorization code for a token. A response with no body or no openid
        // counts as failure, and a network failure shows the generic network error.
        WxRetrofitUtil.getApiService().getWeiXinToKen("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",
                code, "authorization_code").enqueue(new Callback<WeiXinTokenBean>() {
            @Override
            public void onResponse(Call<WeiXinTokenBean> call, Response<WeiXinTokenBean> response) {
                WeiXinTokenBean body = response.body();
                if (body == null || TextUtils.isEmpty(body.getOpenid())) {
                    showToast(R.string.wx_login_failed);
                    return;
                }
                getWeiXinUserInfo(body);
            }

            @Override
            public void onFailure(Call<WeiXinTokenBean> call, Throwable t) {
                showToast(R.string.net_error);
            }
        });
    }

    /**
     * Fetches the user profile with the token's access_token and openid, applying the same body
     * and openid check.
     */
    private void getWeiXinUserInfo(WeiXinTokenBean bean) {
        WxRetrofitUtil.getApiService().getWeiXinUserInfo(bean.getAccess_token(), bean.getOpenid()).enqueue(new Callback<WeiXinUserInfoBean>() {
            @Override
            public void onResponse(Call<WeiXinUserInfoBean> call, Response<WeiXinUserInfoBean> response) {
                WeiXinUserInfoBean body = response.body();
                if (body == null || TextUtils.isEmpty(body.getOpenid())) {
                    showToast(R.string.wx_login_failed);
                    return;
                }
                // No unionid while the app is not bound to an open platform account: the openid names the user
                wxLogin("w_" + (TextUtils.isEmpty(body.getUnionid()) ? body.getOpenid() : body.getUnionid()));
            }

            @Override
            public void onFailure(Call<WeiXinUserInfoBean> call, Throwable t) {
                showToast(R.string.net_error);
            }
        });
    }

    /**
     * Checks the w_ id with the server. Code 200 means the account exists, so it logs in with the
     * id as both name and password. Every other outcome, including 406 and a missing reply or
     * header, registers the id first.
     */
    @SuppressLint("HandlerLeak")
    private void wxLogin(String unionid) {
        showProgressDialog(R.string.loging);
        ClientCore core = ClientCore.getInstance();
        core.authUstServerAtUserId(unionid, "", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog closes before branching; login opens it again if it goes ahead.
                dismissProgressDialog();
                ResponseServer ret = (ResponseServer) msg.obj;
                if (ret != null && ret.h != null) {
                    if (ret.h.e == 200) {
                        login(unionid, unionid, false, false);
                    } else if (ret.h.e == 406) {
                        toRegister(unionid);
                    } else {
                        Log.e(WebSdkApi_Error, "获取服务器失败! code=" + ret.h.e);
                        toRegister(unionid);
                    }
                } else {
                    Log.e(WebSdkApi_Error, "获取服务器失败! error=" + msg.what);
                    toRegister(unionid);
                }
            }
        });
    }

    private void toRegister(final String unionid) {
        // Registers with the id as both name and password and all other fields empty, then logs in
        // with those same values on success. A failure shows the returned message id.
        AccountModel.register(getActivity(), unionid, unionid, "", "",
                "", "", new IModel.ResultListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        login(unionid, unionid, false, false);
                    }

                    @Override
                    public void onFailed(int errorId) {
                        showToast(errorId);

                    }
                });
    }

    /**
     * Shared entry for every login path. Input the presenter rejects returns before any dialog
     * opens; otherwise the progress dialog stays up until loginSucceed or loginFailed.
     */
    private void login(String uName, String pwd, boolean autoLogin, boolean isLocal) {
        if (!mPresenter.checkInput(isLocal, uName, pwd, getActivity())) {
            return;
        }
        showProgressDialog(R.string.loging);
        mPresenter.login(this, uName, pwd, autoLogin, isLocal);
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void loginSucceed(boolean isLocal) {
        dismissProgressDialog();
        // 设置登录类别，native还是monitor
        UserInfo.setIsLocalLogin(isLocal);
        MainActivity.start(this);
        // Finishing drops the login screen from the back stack once the main screen is open.
        finish();
    }

    @Override
    public void loginFailed(int errorId) {
        dismissProgressDialog();
        showToast(errorId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registration screen returns the new name and password as the uName and pwd extras.
        // The new account then logs in with remember on.
        if (requestCode == REGESTER_REQUEST_CODE && resultCode == RegisterActivity.REGESTER_RESULT_CODE) {
            String uName = data.getStringExtra("uName");
            String pwd = data.getStringExtra("pwd");
            login(uName, pwd, true, false);
        }
    }

    @Override
    protected boolean isBackActivity() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initWidget.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }
}
