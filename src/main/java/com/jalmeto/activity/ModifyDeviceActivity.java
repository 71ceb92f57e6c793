/*
 * Edits a saved device. The PlayNode passed in the "node" extra fills the form, and saving writes
 * the edited name, user, password and stream type back into that node before the presenter submits
 * it. initArgs must run before initWidget, because initWidget reads playNode without a null check.
 * Camera nodes hide every connection, stream, channel and login field, while other nodes show
 * either IP and port or the UMID, depending on connection mode. The presenter answers through
 * modifyDevSucceed or modifyDevFailed, and each of them closes the progress dialog opened by the
 * save click.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeto.R;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.bean.event.UpdatePlayNodeEvent;
import com.jalmeto.mvp.contract.ModifyDeviceContract;
import com.jalmeto.mvp.presenter.ModifyDevicePresenter;
import com.jalmeto.play.PlayNode;
import com.common.base.mvp.BaseMVPActivity;
import com.common.dialog.SelectDialogView;
import com.common.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class ModifyDeviceActivity extends BaseMVPActivity<ModifyDeviceContract.Presenter>
		implements ModifyDeviceContract.View {

	@BindView(R.id.et_dev_name)
	EditText etDevName;
	@BindView(R.id.et_umid)
	EditText etUmid;
	@BindView(R.id.ll_umid)
	LinearLayout llUmid;
	@BindView(R.id.et_uname)
	EditText etUname;
	@BindView(R.id.et_pwd)
	EditText etPwd;
	@BindView(R.id.tv_stream)
	TextView tvStream;
	@BindView(R.id.channel_1)
	TextView channel1;
	@BindView(R.id.channel_4)
	TextView channel4;
	@BindView(R.id.channel_8)
	TextView channel8;
	@BindView(R.id.channel_9)
	TextView channel9;
	@BindView(R.id.channel_16)
	TextView channel16;
	@BindView(R.id.channel_25)
	TextView channel25;
	@BindView(R.id.channel_36)
	TextView channel36;
	@BindView(R.id.channel_64)
	TextView channel64;
	@BindView(R.id.channel_128)
	TextView channel128;
	@BindView(R.id.ll_channel)
	LinearLayout llChannel;
	@BindView(R.id.bt_save)
	Button btSave;
	@BindView(R.id.rl_uname)
	RelativeLayout rlUname;
	@BindView(R.id.rl_pwd)
	RelativeLayout rlPwd;
	@BindView(R.id.rl_stream)
	RelativeLayout rlStream;
	@BindView(R.id.ll_ip_port)
	LinearLayout llIpPort;
	@BindView(R.id.et_ip_address)
	EditText etIp;
	@BindView(R.id.et_port)
	EditText etPort;

	/**
	 * Stream numbers as PlayNode stores them: 0 is the main stream and 1 the sub stream.
	 */
	private final int STREAM_TYPE_MAIN = 0;
	private final int STREAM_TYPE_SUB = 1;
	/**
	 * Stream number sent on save; only the stream dialog changes it.
	 */
	private int streamType;
	private PlayNode playNode;
	private SelectDialogView streamDialog;

	/**
	 * The node travels as a Serializable extra under the key "node", which initArgs reads back.
	 */
	public static void start(Context context, PlayNode node) {
		Intent intent = new Intent(context, ModifyDeviceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("node", node);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_modify_device;
	}

	@Override
	protected boolean isBackActivity() {
		return true;
	}

	@Override
	protected boolean initArgs(Intent intent) {
		playNode = (PlayNode) intent.getSerializableExtra("node");
		return super.initArgs(intent);
	}

	@Override
	protected void initWidget(Bundle bundle) {
		super.initWidget(bundle);

		etDevName.setText(playNode.getName());
		etPwd.setText(playNode.getDev_passaword());
		etUname.setText(playNode.getDev_user());

		// Keep the current stream type unless the user picks another one
		streamType = playNode.getDev_stream_no();
		// A stream number other than 0 or 1 leaves the label at its layout text, while streamType
		// still holds that number and saves it unchanged.
		if (playNode.getDev_stream_no() == STREAM_TYPE_MAIN) {
			tvStream.setText(R.string.maintype);
		} else if (playNode.getDev_stream_no() == STREAM_TYPE_SUB) {
			tvStream.setText(R.string.subtype);
		}

		if (playNode.isCamera()) {
			llIpPort.setVisibility(View.GONE);
			llUmid.setVisibility(View.GONE);
			rlStream.setVisibility(View.GONE);
			llChannel.setVisibility(View.GONE);
			rlUname.setVisibility(View.GONE);
			rlPwd.setVisibility(View.GONE);
		} else {
			// IP mode fills and shows address and port and hides the UMID row. P2P mode only fills
			// the UMID and leaves the row visibility as laid out.
			if (playNode.getConnMode() == NodeBean.CONN_MODE_IP) {
				etIp.setText(playNode.getIp());
				etPort.setText(String.valueOf(playNode.getPort()));
				llIpPort.setVisibility(View.VISIBLE);
				llUmid.setVisibility(View.GONE);
			} else if (playNode.getConnMode() == NodeBean.CONN_MODE_P2P) {
				etUmid.setText(playNode.getUmid());
			}

			rlStream.setVisibility(View.VISIBLE);
			initChannelSelect(playNode.getDev_ch_num());
		}
	}

	/**
	 * Activates the option that matches the node's channel count exactly, e.g. 16 activates
	 * channel16; a count with no option, such as 12, activates none.
	 */
	private void initChannelSelect(int channelNum) {
		switch (channelNum) {
			case 1:
				channel1.setActivated(true);
				break;
			case 4:
				channel4.setActivated(true);
				break;
			case 8:
				channel8.setActivated(true);
				break;
			case 9:
				channel9.setActivated(true);
				break;
			case 16:
				channel16.setActivated(true);
				break;
			case 25:
				channel25.setActivated(true);
				break;
			case 36:
				channel36.setActivated(true);
				break;
			case 64:
				channel64.setActivated(true);
				break;
			case 128:
				channel128.setActivated(true);
				break;
		}
	}

	@OnClick({R.id.tv_stream, R.id.bt_save})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_stream:
				// Built on the first tap and reused on later taps, so its listener is attached
				// only once.
				if (streamDialog == null) {
					streamDialog = new SelectDialogView.Builder()
							.isAllowCancel(false)
							.title(getString(R.string.streamtype1))
							.selectItems(new String[]{getString(R.string.maintype), getString(R.string.subtype)})
							.build();
					streamDialog.addOnClickListener(new SelectDialogView.OnClickListener() {
						@Override
						public void onPositiveClick(int which, String result) {
							tvStream.setText(result);
							// The chosen label is mapped back to a stream number by comparing it
							// with the same string resources the dialog was given.
							if (getString(R.string.maintype).equals(result)) {
								streamType = STREAM_TYPE_MAIN;
							} else if (getString(R.string.subtype).equals(result)) {
								streamType = STREAM_TYPE_SUB;
							}
						}

						@Override
						public void onNegativeClick() {
						}
					});
				}
				// Preselects the option that matches the label shown now.
				streamDialog.setSelectStr(tvStream.getText().toString());
				streamDialog.show(getSupportFragmentManager(), TAG);
				break;
			case R.id.bt_save:
				showProgressDialog(R.string.modify_ing);
				// The edits are written into playNode itself before NodeBean.create builds the
				// request from it, so the node posted on success is the same object and already
				// carries the new values.
				NodeBean nodeBean = new NodeBean();
				playNode.setName(etDevName.getText().toString());
				playNode.setDev_user(etUname.getText().toString());
				playNode.setDev_passaword(etPwd.getText().toString());
				playNode.setDev_stream_no(streamType);
				nodeBean.create(playNode);
				mPresenter.modifyDevice(getActivity(), nodeBean);
				break;
		}
	}

	@Override
	public void modifyDevSucceed(int result) {
		dismissProgressDialog();
		showToast(result);
		LogUtil.e("connParam: " + playNode.getConnParams());
		// The edited node itself is posted first, then the refresh event.
		EventBus.getDefault().post(playNode);
		// The live view refreshes its node on this event
		EventBus.getDefault().post(new UpdatePlayNodeEvent());
		finish();
	}

	@Override
	public void modifyDevFailed(int result) {
		dismissProgressDialog();
		showToast(result);
	}

	@Override
	protected ModifyDeviceContract.Presenter initPresenter() {
		return new ModifyDevicePresenter(this);
	}
}
