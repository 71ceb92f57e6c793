/*
 * Edits a device's alarm settings: push on/off, defence on/off and a sensor level. The device
 * arrives as a serialized PlayNode. initData opens a PlayerCore and asks the presenter to query
 * the current settings, and queryAlarmSettingSucceed fills the switches and keeps the returned
 * TAlarmMotionDetect. Saving writes the switch and sensor values into that object and sends it,
 * with the push choice and the push client id, through the presenter. A successful save closes the
 * screen.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmMotionDetect;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.bean.AlarmSettingBean;
import com.jalmeto.mvp.contract.DefenceSettingContract;
import com.jalmeto.mvp.model.AlarmModel;
import com.jalmeto.mvp.presenter.DefenceSettingPresenter;
import com.jalmeto.play.PlayNode;
import com.jalmeto.view.ItemView;
import com.common.base.mvp.BaseMVPActivity;
import com.common.dialog.SelectDialogView;
import com.igexin.sdk.PushManager;

public class DefenceSettingActivity extends BaseMVPActivity<DefenceSettingContract.Presenter> implements DefenceSettingContract.View {


    @BindView(R.id.item_device_name)
    ItemView itemDeviceName;
    @BindView(R.id.item_alarm_push)
    ItemView itemAlarmPush;
    @BindView(R.id.item_defence)
    ItemView itemDefence;
    @BindView(R.id.item_sensor)
    ItemView itemSensor;
    @BindView(R.id.ll_defence)
    LinearLayout llDefence;

    private PlayNode playNode;
    private Switch switchAlarmPush;
    private Switch switchDefence;
    private TAlarmMotionDetect tAlarmMotionDetect;
    private PlayerCore playerCore;
    private SelectDialogView sensorDialog;
    /**
     * Labels from R.array.sensor_type; entry i corresponds to sensor value i + 1.
     */
    String[] sensors = null;
    /**
     * This is a 1-based sensor level, and 0 means none has been chosen yet. The label and the
     * dialog preselection are set only for values of 1 or more.
     */
    private int sensor;

    public static void start(Context activity, PlayNode node) {
        Intent intent = new Intent(activity, DefenceSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", node);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        playNode = (PlayNode) intent.getSerializableExtra("node");
        return super.initArgs(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_defence_setting;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Each toggle row gets a Switch as its right view, read back here so onViewClicked can
        // flip it when the row is tapped and saving can query it.
        itemAlarmPush.addRightView(new Switch(getActivity()));
        switchAlarmPush = (Switch) itemAlarmPush.getRightView();

        itemDefence.addRightView(new Switch(getActivity()));
        switchDefence = (Switch) itemDefence.getRightView();
    }

    @Override
    protected void initData() {
        super.initData();

        // The same PlayerCore serves both the query and the save, and it is stopped in onDestroy.
        playerCore = new PlayerCore(getActivity());
        showProgressDialog(R.string.get_defence_info_ing);

        sensors = getResources().getStringArray(R.array.sensor_type);
        itemDeviceName.setRightText(playNode.getName());
        mPresenter.queryAlarmSetting(playerCore, playNode);
    }

    @OnClick({R.id.item_alarm_push, R.id.item_defence, R.id.item_sensor,R.id.bt_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_alarm_push:
                switchAlarmPush.setChecked(!switchAlarmPush.isChecked());
                break;
            case R.id.item_defence:
                switchDefence.setChecked(!switchDefence.isChecked());
                break;
            case R.id.item_sensor:
                // The dialog is built once and reused. Choosing position pos stores pos + 1, so
                // picking the second entry gives sensor 2.
                if (sensorDialog == null) {
                    sensorDialog = new SelectDialogView.Builder()
                            .selectItems(sensors)
                            .isAllowCancel(false)
                            .title(getString(R.string.alarm_action_sensor))
                            .build();
                    sensorDialog.addOnClickListener(new SelectDialogView.OnClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }

                        @Override
                        public void onPositiveClick(int pos, String selectStr) {
                            sensor = pos + 1;
                            itemSensor.setRightText(selectStr);
                        }
                    });
                }
                // Preselects the current entry when the dialog reopens; for example, sensor 3
                // selects sensors[2].
                if (sensor >= 1) {
                    sensorDialog.setSelectStr(sensors[sensor - 1]);
                }
                sensorDialog.show(getSupportFragmentManager(), TAG);

                break;

            case R.id.bt_save:
                // tAlarmMotionDetect is set only by a successful query, so saving before one
                // arrives just shows the failure toast.
                if (tAlarmMotionDetect != null) {
                    int enable = switchDefence.isChecked() ? 1 : 0;
                    showProgressDialog(R.string.modify_ing);
                    String clientid = PushManager.getInstance().getClientid(getActivity());
                    // The push switch becomes AlarmModel's open or close opcode and is sent
                    // together with the client id read from PushManager.
                    int isPush = switchAlarmPush.isChecked() ? AlarmModel.OPCODE_OPEN : AlarmModel.OPCODE_CLOSE;

                    // The defence switch maps to bIfEnable 1 or 0 and the sensor value to iLevel.
                    // Both are written into the object the query returned, so its other fields go
                    // back unchanged.
                    tAlarmMotionDetect.bIfEnable = enable;
                    tAlarmMotionDetect.iLevel = sensor;
                    mPresenter.setAlarmSetting(playerCore, tAlarmMotionDetect, playNode, isPush, clientid);
                }else {
                    Toast.makeText(this, R.string.modify_failed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void queryAlarmSettingSucceed(AlarmSettingBean alarmSettingBean) {
        dismissProgressDialog();
        // The defence section becomes visible only when the query reports ret 0. The switches are
        // filled from the bean either way.
        if (alarmSettingBean.getRet() == 0) {
            llDefence.setVisibility(View.VISIBLE);
        }

        switchAlarmPush.setChecked(alarmSettingBean.isPush());
        switchDefence.setChecked(alarmSettingBean.isDefence());

        tAlarmMotionDetect = alarmSettingBean.gettAlarmMotionDetect();

        // A sensor below 1 leaves the previous value and label untouched.
        int sensor = alarmSettingBean.getSensor();
        if (sensor >= 1) {
            this.sensor = sensor;
            itemSensor.setRightText(sensors[sensor - 1]);
        }
    }

    @Override
    public void queryAlarmSettingFailed(int msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void setAlarmSettingSucceed(int msg) {
        dismissProgressDialog();
        showToast(msg);
        // Only a successful save closes the screen; a failed save keeps it open for another try.
        finish();
    }

    @Override
    public void setAlarmSettingFailed(int msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    protected DefenceSettingContract.Presenter initPresenter() {
        return new DefenceSettingPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Stop is handed to Factory.runOnAsync instead of being called inline. The null check
        // covers a destroy that happens before initData created the core.
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                if (playerCore != null)
                    playerCore.Stop();
            }
        });
        super.onDestroy();
    }

    @Override
    protected boolean isBackActivity() {
        return true;
    }
}
