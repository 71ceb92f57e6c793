/*
 * Holds app-wide settings: four on/off options shown as switches and a PTZ step value from 1 to 10
 * chosen in a dialog. initData reads each stored value through SpUtil under its CommonData key,
 * adds a Switch to the row, and writes the value back whenever the switch changes. Clicking a row
 * flips its switch, which triggers the same write. The PTZ dialog is built on first use, then
 * reused, and preselects the current value each time it opens.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.ItemView;
import com.common.base.BackActivity;
import com.common.dialog.SelectDialogView;

/**
 * 系统设置详情页
 */

public class SystemSettingActivity extends BackActivity {
    @BindView(R.id.item_fluent)
    ItemView itemFluent;
    @BindView(R.id.item_disturb_mode)
    ItemView itemDisturbMode;
    @BindView(R.id.item_alarm_audio)
    ItemView itemAlarmAudio;
    @BindView(R.id.item_scale_screen)
    ItemView itemScaleScreen;
    @BindView(R.id.item_ptz_length)
    ItemView itemPtzLength;
    private Switch switchFluent, switchDisturbMode, switchAlarmAudio, switchScaleScreen;
    /**
     * Counts from 1, while ptzLengths counts from 0, so the label for value n is ptzLengths[n -
     * 1].
     */
    private int ptzLength;
    /**
     * Ten labels, so dialog positions 0..9 map to stored values 1..10.
     */
    private String[] ptzLengths = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",};
    private SelectDialogView ptzDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // The default is 3, shown as "3"; any stored value must lie in 1..10 for the array lookup
        // on the next line.
        ptzLength = SpUtil.getInt(getActivity(), CommonData.PTZ_LENGTH, 3);
        itemPtzLength.setRightText(ptzLengths[ptzLength - 1]);
        // The switch just added is read back through getRightView and cast, so the row must return
        // that same Switch.
        itemFluent.addRightView(new Switch(getActivity()));
        switchFluent = (Switch) itemFluent.getRightView();
        // Smooth mode defaults to on; the other three options default to off.
        boolean fluent = SpUtil.getBoolean(getActivity(), CommonData.FLUENT, true);
        // The stored state is set before the listener is attached, so loading the screen writes
        // nothing back.
        switchFluent.setChecked(fluent);
        // Every change is saved at once, whether it comes from the switch itself or from a row
        // click.
        switchFluent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtil.putValue(getActivity(), CommonData.FLUENT, isChecked);
            }
        });
        itemDisturbMode.addRightView(new Switch(getActivity()));
        switchDisturbMode = (Switch) itemDisturbMode.getRightView();
        boolean disturbMode = SpUtil.getBoolean(getActivity(), CommonData.DISTURB_MODE, false);
        switchDisturbMode.setChecked(disturbMode);
        switchDisturbMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtil.putValue(getActivity(), CommonData.DISTURB_MODE, isChecked);
            }
        });
        itemAlarmAudio.addRightView(new Switch(getActivity()));
        switchAlarmAudio = (Switch) itemAlarmAudio.getRightView();
        boolean alarmAudio = SpUtil.getBoolean(getActivity(), CommonData.ALARM_AUDIO, false);
        switchAlarmAudio.setChecked(alarmAudio);
        switchAlarmAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtil.putValue(getActivity(), CommonData.ALARM_AUDIO, isChecked);
            }
        });
        // Same pattern as the other switches, stored under SCREEN_SCALE.
        itemScaleScreen.addRightView(new Switch(getActivity()));
        switchScaleScreen = (Switch) itemScaleScreen.getRightView();
        boolean scaleScreen = SpUtil.getBoolean(getActivity(), CommonData.SCREEN_SCALE, false);
        switchScaleScreen.setChecked(scaleScreen);
        switchScaleScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtil.putValue(getActivity(), CommonData.SCREEN_SCALE, isChecked);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_system_setting;
    }

    @OnClick({R.id.item_fluent, R.id.item_disturb_mode, R.id.item_alarm_audio, R.id.item_scale_screen, R.id.item_ptz_length})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_fluent:
                // Flipping the switch fires its change listener, which saves the new value; this
                // method does no saving itself.
                switchFluent.setChecked(!switchFluent.isChecked());
                break;
            case R.id.item_disturb_mode:
                switchDisturbMode.setChecked(!switchDisturbMode.isChecked());
                break;
            case R.id.item_alarm_audio:
                switchAlarmAudio.setChecked(!switchAlarmAudio.isChecked());
                break;
            case R.id.item_scale_screen:
                switchScaleScreen.setChecked(!switchScaleScreen.isChecked());
                break;
            case R.id.item_ptz_length:
                // Built only once, so its listener and items are fixed for the life of the
                // activity.
                if (ptzDialog == null) {
                    // Cancelling is disabled, so the dialog closes through its buttons.
                    ptzDialog = new SelectDialogView.Builder().selectItems(ptzLengths)
                            .isAllowCancel(false)
                            .title(getString(R.string.native_ptz))
                            .build();
                    ptzDialog.addOnClickListener(new SelectDialogView.OnClickListener() {
                        @Override
                        public void onPositiveClick(int position, String str) {
                            // Dialog positions count from 0: picking position 4 ("5") stores 5 and
                            // shows "5" on the row.
                            ptzLength = position + 1;
                            itemPtzLength.setRightText(str);
                            SpUtil.putValue(getActivity(), CommonData.PTZ_LENGTH, ptzLength);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
                }
                // The current value is preselected on every show, so the dialog matches the last
                // saved choice.
                ptzDialog.setSelectStr(ptzLengths[ptzLength - 1]);
                // The dialog is shown as a fragment under the activity's TAG through the support
                // fragment manager.
                ptzDialog.show(getSupportFragmentManager(), TAG);
                break;
            default:
                break;
        }
    }
}
