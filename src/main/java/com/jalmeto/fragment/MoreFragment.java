/*
 * Shows the account and about entries, opens the matching activity for each tapped entry, and logs
 * out through ClientCore. Logout shows a progress dialog and sends the request with a Handler
 * callback. On a success code it clears notifications and the remember flag, then replaces the
 * task with the login screen. Any other reply gives a failure toast.
 */
package com.jalmeto.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.jalmeto.R;
import com.jalmeto.activity.AboutActivity;
import com.jalmeto.activity.AccountActivity;
import com.jalmeto.activity.DataStatisticsActivity;
import com.jalmeto.activity.LoginActivity;
import com.jalmeto.activity.SystemSettingActivity;
import com.jalmeto.config.CommonData;
import com.jalmeto.mvp.model.AccountModel;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.ItemView;
import com.common.base.CommonFragment;

public class MoreFragment extends CommonFragment {

    @BindView(R.id.item_current_account)
    ItemView item_current_account;

    @BindView(R.id.item_about)
    ItemView itemAbout;


    @Override
    protected void onFirstInitData() {
        super.onFirstInitData();
        // The label is the string resource with CommonData.UserName appended directly.
        item_current_account.setLeftText(getString(R.string.current_account) + CommonData.UserName);
        itemAbout.setLeftText(getString(R.string.abouttitle) + "  " + getString(R.string.app_name));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_more;
    }

    @OnClick({R.id.item_current_account, R.id.item_system_setting, R.id.item_data_statistics, R.id.item_about, R.id.bt_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login_out:
                loginOut();
                break;
            case R.id.item_about:
                AboutActivity.start(getActivity());
                break;
            case R.id.item_current_account:
                // Names starting with w_ do not open the account screen; the tap is ignored.
                if (CommonData.UserName.startsWith("w_")) {
                    return;
                }
                AccountActivity.start(getActivity());
                break;
            case R.id.item_data_statistics:
                DataStatisticsActivity.start(getActivity());
                break;
            case R.id.item_system_setting:
                SystemSettingActivity.start(getActivity());
                break;

        }
    }

    @SuppressLint("HandlerLeak")
    private void loginOut() {
        showProgressDialog(R.string.login_out_ing);
        // The application context outlives the activity, so the reply can still show toasts and
        // write preferences if the fragment was detached meanwhile.
        final Context context = getActivity().getApplicationContext();
        // A Handler built with no Looper argument uses the calling thread's Looper, so
        // handleMessage runs on the UI thread that called loginOut.
        ClientCore.getInstance().logoutServer(1, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dismissed before the response is checked, so every outcome closes the progress
                // dialog; a fragment detached meanwhile (the user left) lost it with its activity.
                if (isAdded()) dismissProgressDialog();
                ResponseCommon response = (ResponseCommon) msg.obj;
                // A missing response or header counts as failure.
                if (response == null || response.h == null) {
                    Toast.makeText(context, R.string.login_out_failed, Toast.LENGTH_SHORT).show();
                    return;
                } else if (response.h.e == 200) {
                    //注销成功
                    //移除所有通知
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (null != manager) {
                        manager.cancelAll();
                    }
                    // The remember flag is cleared before the isAdded check, so it is stored even
                    // when no screen is left.
                    SpUtil.putValue(context, AccountModel.IS_REMEMBER, false);
                    if (!isAdded()) return; // no screen left to replace with the login screen
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Clearing the task makes the login screen the only activity, so Back cannot
                    // return to the logged-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                    Toast.makeText(getActivity(), R.string.login_out_succeed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.login_out_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
