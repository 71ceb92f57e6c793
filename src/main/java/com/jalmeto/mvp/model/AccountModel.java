/*
 * Static helpers that log in, recover passwords, register and check login input against a
 * ClientCore server, reporting each outcome through an IModel.ResultListener. A local login skips
 * the server and finishes at once with fixed credentials. A server login waits for the reply in a
 * Handler, then builds the per-user media folders, records the session in the shared static
 * CommonData fields and SpUtil, and only after that registers the push client id. Each Handler is
 * created with no Looper argument, so the calling thread must have a Looper, and every reply is
 * handled on that thread.
 */
package com.jalmeto.mvp.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.AppUtils;
import com.jalmeto.utils.SpUtil;
import com.common.base.mvp.IModel;
import com.igexin.sdk.PushManager;

import java.io.File;

public class AccountModel {
    /**
     * SpUtil keys under which saveLoginInfo stores the remember and local flags on every login,
     * local or not.
     */
    public static final String IS_REMEMBER = "isRemeber";
    public static final String IS_LOCAL = "isLocal";
    /**
     * Fixed credentials used for a local login in place of the user and pwd the caller passed;
     * they also name the local user's media folders through initUserDir.
     */
    private static final String LOCALUSER = "nologinuser";
    private static final String LOCALPASSWORD = "nologinuser";

    /**
     * The listener's Boolean is true only on the local path and false after a server success. On
     * 200, initPush runs after onSucceed, so a push failure can still reach onFailed after the
     * success call. A 406 reply gives the user/password message, and any other code gives the
     * generic call-failure message, except the case at e = 0 handled below.
     */
    @SuppressLint("HandlerLeak")
    public static void login(final Context context, final boolean isLocal, final String user, final String pwd,
                             final boolean isRemember, final IModel.ResultListener<Boolean> listener) {
        String userName = isLocal ? LOCALUSER : user;
        String password = isLocal ? LOCALPASSWORD : pwd;
        if (isLocal) {
            initUserDir(userName);
            saveLoginInfo(context, isLocal, userName, password, isRemember);
            listener.onSucceed(true);
            return;
        }
        ClientCore.getInstance().loginServerAtUserId("", userName, password, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseCommon rc = (ResponseCommon) msg.obj;
                if (rc != null && rc.h != null) {
                    if (rc.h.e == 200) {
                        // Folders and session data are set before onSucceed, so the listener
                        // already sees the new CommonData values.
                        initUserDir(userName);
                        saveLoginInfo(context, isLocal, userName, password, isRemember);
                        listener.onSucceed(isLocal);
                        initPush(context, listener);
                    } else if (rc.h.e == 406) {
                        listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                        Log.e("loginServerAtUserId", "登录失败! 用户名或者密码错误");
                    } else if (rc.h.e == 0 && msg.what == -101) {
                        listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_SERVER_CONNECT_FAIL);
                        Log.e("loginServerAtUserId", "登录失败!code=" + rc.h.e);
                    } else {
                        listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
                        Log.e("loginServerAtUserId", "登录失败!code=" + rc.h.e);
                    }
                } else {
                    // A missing reply or header is reported as a connection failure, and msg.what
                    // is logged because there is no server code.
                    listener.onFailed(R.string.NPC_D_MPI_MON_ERROR_SERVER_CONNECT_FAIL);
                    Log.e("loginServerAtUserId", "登录失败! error=" + msg.what);
                }
            }
        });
    }

    /**
     * type is forwarded to the server unchanged. On 200 the listener gets the send_email text
     * formatted with uName, on 406 the unknown-user message, and otherwise the generic failure
     * message.
     */
    @SuppressLint("HandlerLeak")
    public static void findPwd(final Context context, final String uName,
                               int type, final IModel.ResultListener<String> listener) {
        ClientCore.getInstance().resetUserPassword(uName, type, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon rc = (ResponseCommon) msg.obj;
                if (rc != null && rc.h != null) {
                    if (rc.h.e == 200) {
                        String message = String.format(context.getString(R.string.send_email), uName);
                        listener.onSucceed(message);
                    } else if (rc.h.e == 406) {
                        listener.onFailed(R.string.username_nonexistent);
                    } else {
                        Log.e("findUserPassword", "找回密码失败!code=" + rc.h.e);
                        listener.onFailed(R.string.find_pwd_failed);
                    }
                } else {
                    Log.e("findUserPassword", "找回密码失败! error=" + msg.what);
                    listener.onFailed(R.string.find_pwd_failed);
                }
                super.handleMessage(msg);
            }
        });
    }

    /**
     * The details go to the server without any checks here. 200 yields the success text, 409 the
     * name-taken message, and any other code or a missing reply the generic failure message.
     */
    @SuppressLint("HandlerLeak")
    public static void register(final Context context, final String userName, final String password,
                                final String email, String phone, String address, String remark,
                                final IModel.ResultListener<String> listener) {
        ClientCore.getInstance().registeredUser(userName, password, email, phone, address,
                remark, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        ResponseCommon rc = (ResponseCommon) msg.obj;
                        if (rc != null && rc.h != null) {
                            if (rc.h.e == 200) {
                                listener.onSucceed(context.getString(R.string.register_success));
                            } else if (rc.h.e == 409) {
                                listener.onFailed(R.string.user_name_already_exists);
                            } else {
                                Log.e("registeredUser", "注册失败!code=" + rc.h.e);
                                listener.onFailed(R.string.register_unsuccess);
                            }
                        } else {
                            Log.e("registeredUser", "注册失败! error=" + msg.what);
                            listener.onFailed(R.string.register_unsuccess);
                        }
                    }
                });
    }

    /**
     * lang is 2 when AppUtils.isZh is true and 1 otherwise. Success is only logged. Any failure,
     * including a missing reply, calls onFailed on the login listener that has already received
     * onSucceed.
     */
    @SuppressLint("HandlerLeak")
    private static void initPush(Context context, IModel.ResultListener<Boolean> listener) {
        String clientId = PushManager.getInstance().getClientid(context);
        int lang = AppUtils.isZh(context) ? 2 : 1;
        ClientCore.getInstance().setUserPush(1, lang,
                clientId, 1, 0, 0, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ResponseCommon rc = (ResponseCommon) msg.obj;
                        if (rc != null && rc.h != null && rc.h.e == 200) {
                            Log.e("setUserPush", "设置用户推送成功");
                        } else {
                            listener.onFailed(R.string.init_push_failed);
                            Log.e("setUserPush", "设置用户推送失败");
                        }
                    }
                });
    }

    /**
     * Local logins always pass because their credentials are fixed. The user name is checked
     * before the password, so with both empty only the enter_user_name toast shows.
     * TextUtils.isEmpty counts null as empty.
     */
    public static boolean checkLoginInput(boolean isLocal, String userName, String password, Context context) {
        if (!isLocal) {
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(context,
                        R.string.enter_user_name, Toast.LENGTH_SHORT).show();
                return false;
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(context,
                        R.string.enter_password, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }


    /**
     * Points the four CommonData media paths at a folder named by AppUtils.ToFileName from
     * CommonData.WebAddress and the user, so WebAddress must be set first, and creates any folder
     * that is missing. DownloadDir gets the same path as UserVideoDir, so its existence check
     * finds the folder already there.
     */
    private static void initUserDir(String userName) {
        CommonData.UserImageDir = "/sdcard/jalmeto/Snap/" +
                AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        CommonData.UserVideoDir = "/sdcard/jalmeto/Video/" +
                AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        CommonData.ThumbDir = "/sdcard/jalmeto/thumb/" +
                AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        CommonData.DownloadDir = "/sdcard/jalmeto/Video/" +
                AppUtils.ToFileName(CommonData.WebAddress, userName) + "/";
        if (!new File(CommonData.UserImageDir).exists())
            new File(CommonData.UserImageDir).mkdirs();
        if (!new File(CommonData.UserVideoDir).exists())
            new File(CommonData.UserVideoDir).mkdirs();
        if (!new File(CommonData.ThumbDir).exists())
            new File(CommonData.ThumbDir).mkdirs();
        if (!new File(CommonData.DownloadDir).exists())
            new File(CommonData.DownloadDir).mkdirs();
    }

    /**
     * Every call copies the session into CommonData and the two flags into SpUtil. A local login
     * stops after that, while a server login also stores an XML record under
     * CommonData.ConfigXmlname.
     */
    public static void saveLoginInfo(Context context, boolean isLocal,
                                     String userName, String password, boolean isRemember) {
        CommonData.UserName = userName;
        CommonData.Password = password;
        CommonData.IsRemember = isRemember;
        CommonData.imsi = AppUtils.getImsi(context);
        SpUtil.putValue(context, IS_REMEMBER, isRemember);
        SpUtil.putValue(context, IS_LOCAL, isLocal);
        if (isLocal) return;

        // Login record as XML; stored RSA-encrypted, or plain without the password if encryption fails
        String passwordItem = " password=\"" + TextUtils.htmlEncode(String.valueOf(CommonData.Password)) + "\"";
        // Only the user name and password are encoded; WebAddress, imsi and the remember flag go
        // in as they are.
        String xml = "<root>\n<Item server=\"" + CommonData.WebAddress
                + "\" username=\"" + TextUtils.htmlEncode(String.valueOf(CommonData.UserName))
                + "\"" + passwordItem
                + " imsi=\"" + CommonData.imsi
                + "\" remember=\"" + CommonData.IsRemember
                + "\"/>\n</root>";
        try {
            String localData = RSAUtils.localDataEncryptWithRSA(xml);
            SpUtil.putValue(context, CommonData.ConfigXmlname, localData);
            Log.i("rsa", "写入加密数据成功");
        } catch (Exception e) {
            Log.i("rsa", "写入加密数据失败，采用不含密码的未加密数据 " + e.toString());
            // For example, an item with username="u" password="p" imsi=... is saved as
            // username="u" imsi=..., because passwordItem starts with its own leading space.
            SpUtil.putValue(context, CommonData.ConfigXmlname, xml.replace(passwordItem, ""));
        }
    }
}
