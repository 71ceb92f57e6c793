/*
 * Shows the settings menu for one device, passed in as the serializable extra "node". The two rows
 * open the parameter screen and the defence screen with the node currently held. While the
 * activity is alive it listens on EventBus for PlayNode events on the main thread and replaces its
 * node with each one, so later clicks pass the newest node. It registers in initWidget and
 * unregisters in onDestroy.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.jalmeto.R;
import com.jalmeto.play.PlayNode;
import com.common.base.BackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BackActivity {
    private PlayNode playNode;

    public static void start(Context context, PlayNode playNode) {
        Intent intent = new Intent(context, SettingActivity.class);
        Bundle b = new Bundle();
        // The key "node" must match the one initArgs reads.
        b.putSerializable("node", playNode);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        playNode = (PlayNode) intent.getSerializableExtra("node");
        return super.initArgs(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nodeChanged(PlayNode node) {
        this.playNode = node;
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        // EventBus refuses to register the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @OnClick({R.id.item_device_parameters, R.id.item_device_defence})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_device_parameters:
                //设备参数
                ModifyDeviceActivity.start(getActivity(), playNode);
                break;
            case R.id.item_device_defence:
                //布防设置
                DefenceSettingActivity.start(getActivity(), playNode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
