/*
 * Changes the signed-in account's password and then signs the user out. modifyPwd checks the three
 * fields locally and sends the change through ClientCore. On a 200 code it chains into
 * modifyPwdSucceed, which logs out of the server and restarts at the login screen. Both replies
 * arrive on Handlers created on the UI thread, so their callbacks touch views and show toasts
 * directly. The progress dialog opened before the change request stays up across both calls and is
 * closed on every reply path.
 */
package com.jalmeto.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.mvp.model.AccountModel;
import com.common.base.BackActivity;

/**
 * @描述：修改密码
 */
public class ModifyPwdActivity extends BackActivity {

	@BindView(R.id.et_old_pwd)
	EditText etOldPwd;
	@BindView(R.id.et_new_pwd)
	EditText etNewPwd;
	@BindView(R.id.et_confirm_pwd)
	EditText etConfirmPwd;

	public static void start(Context context) {
		Intent intent = new Intent(context, ModifyPwdActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_modify_pwd;
	}

	@Override
	protected void initWidget(Bundle bundle) {
		super.initWidget(bundle);
		// The password variation masks the text, and the typeface is reset afterwards because that
		// variation otherwise switches to a monospace font.
		etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etOldPwd.setTypeface(Typeface.DEFAULT);//默认编辑框中的字体
		etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etNewPwd.setTypeface(Typeface.DEFAULT);//默认编辑框中的字体
		etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etConfirmPwd.setTypeface(Typeface.DEFAULT);//默认编辑框中的字体
	}

	@OnClick(R.id.bt_confirm)
	public void onViewClicked() {
		modifyPwd();
	}

	@SuppressLint("HandlerLeak")
	private void modifyPwd() {
		// The checks run in order and stop at the first failure. The old password must equal
		// CommonData.Password exactly, the new one must be neither empty nor only spaces, and it
		// must match the confirmation. For example, "   " passes the first emptiness test but
		// fails after trim.
		if (!etOldPwd.getText().toString().equals(CommonData.Password)) {
			Toast.makeText(this, getString(R.string.password_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
			Toast.makeText(this, getString(R.string.password_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(etNewPwd.getText().toString().trim())) {
			Toast.makeText(this, R.string.password_error,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!etNewPwd.getText().toString()
				.equals(etConfirmPwd.getText().toString())) {
			Toast.makeText(this, getString(R.string.different_password),
					Toast.LENGTH_SHORT).show();
			return;
		}

		showProgressDialog(R.string.modify_ing);

		// The stored password goes as the old one, since the typed text already matched it; the
		// confirmation text goes as the new one.
		ClientCore.getInstance().modifyUserPassword(CommonData.Password,
				etConfirmPwd.getText().toString(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ResponseCommon res = (ResponseCommon) msg.obj;
						// A missing response or header counts as a server failure, and msg.what is
						// only logged.
						if (res == null || res.h == null) {
							dismissProgressDialog();
							Log.e("modifyUserPassword", "修改密码失败! error="
									+ msg.what);
							Toast.makeText(getActivity(),
									getString(R.string.server_fail),
									Toast.LENGTH_SHORT).show();
						} else {
							// On success the dialog is left open for the logout that follows.
							if (res.h.e == 200) {
								modifyPwdSucceed();
							} else {
								dismissProgressDialog();
								Log.e("modifyUserPassword", "修改密码失败!code=" + res.h.e);
								Toast.makeText(getActivity(),
										getString(R.string.server_fail),
										Toast.LENGTH_SHORT).show();
							}
						}
						super.handleMessage(msg);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private void modifyPwdSucceed() {
		ClientCore.getInstance().logoutServer(1, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The dialog closes as soon as this reply arrives, whatever it says.
				dismissProgressDialog();
				ResponseCommon res = (ResponseCommon) msg.obj;
				if (res == null || res.h == null) {
					Toast.makeText(getActivity(), R.string.modify_failed,
							Toast.LENGTH_SHORT).show();
				} else if (res.h.e == 200) {
					// On a 200 logout, notifications are cleared and the login info is saved with
					// a null password. The login screen then starts in a fresh task, and
					// CLEAR_TASK removes this activity and everything behind it from the back
					// stack.
					NotificationManager notificationManager = (NotificationManager) getActivity()
							.getSystemService(
									Context.NOTIFICATION_SERVICE);
					if (notificationManager != null)
						notificationManager.cancelAll();

					AccountModel.saveLoginInfo(getActivity(), false, CommonData.UserName, null, false);

					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					getActivity().finish();
					Toast.makeText(getActivity(), R.string.modify_success,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.modify_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
