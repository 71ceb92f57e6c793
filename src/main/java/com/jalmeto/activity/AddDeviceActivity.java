/*
 * Collects device details in a form with two modes, chosen by rg_mode, and hands a filled NodeBean
 * to AddDevicePresenter, which answers through addDevSucceed or addDevFailed. The search button
 * opens SearchLocalDevActivity for a result, and onActivityResult copies that result into the
 * form. A progress dialog is opened before the presenter call and closed by either callback. Only
 * success finishes the screen.
 */
package com.jalmeto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jalmeto.R;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.mvp.contract.AddDeviceContract;
import com.jalmeto.mvp.presenter.AddDevicePresenter;
import com.common.base.mvp.BaseMVPActivity;

/**
 * Adds a device by its id (P2P) or by IP address and port, typed in or taken from a device found
 * on the LAN. A device added returns RESULT_OK, so the device list reloads.
 */
public class AddDeviceActivity extends BaseMVPActivity<AddDeviceContract.Presenter>
        implements AddDeviceContract.View, View.OnClickListener {
    /**
     * onActivityResult matches this code to tell a LAN search result from any other result.
     */
    private static final int REQUEST_CODE_SEARCH = 1;

    private RadioGroup rgMode;
    private View llUmid;
    private View llIpPort;
    private EditText etUmid;
    private EditText etIp;
    private EditText etPort;
    private EditText etDevName;
    private EditText etUname;
    private EditText etPwd;
    private EditText etChNum;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddDeviceActivity.class), requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected AddDeviceContract.Presenter initPresenter() {
        return new AddDevicePresenter(this);
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        rgMode = findViewById(R.id.rg_mode);
        llUmid = findViewById(R.id.ll_umid);
        llIpPort = findViewById(R.id.ll_ip_port);
        etUmid = findViewById(R.id.et_umid);
        etIp = findViewById(R.id.et_ip_address);
        etPort = findViewById(R.id.et_port);
        etDevName = findViewById(R.id.et_dev_name);
        etUname = findViewById(R.id.et_uname);
        etPwd = findViewById(R.id.et_pwd);
        etChNum = findViewById(R.id.et_ch_num);
        rgMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the visible group changes. onClick reads the checked radio button again, so
                // the hidden fields keep their text and are simply ignored.
                boolean byIp = checkedId == R.id.rb_ip;
                llUmid.setVisibility(byIp ? View.GONE : View.VISIBLE);
                llIpPort.setVisibility(byIp ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.bt_search).setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // bt_search and bt_add are the only views given this listener, so any other id reaching
        // this point is the add button.
        if (view.getId() == R.id.bt_search) {
            SearchLocalDevActivity.startForResult(this, REQUEST_CODE_SEARCH);
            return;
        }
        String umid = etUmid.getText().toString().trim();
        String ip = etIp.getText().toString().trim();
        String name = etDevName.getText().toString().trim();
        String user = etUname.getText().toString().trim();
        // The password is not trimmed and may be empty. Only the user name, the channel count and
        // the fields of the chosen mode are required.
        String pwd = etPwd.getText().toString();
        int port = toInt(etPort);
        int chNum = toInt(etChNum);
        boolean byIp = rgMode.getCheckedRadioButtonId() == R.id.rb_ip;
        // Example: IP mode with the IP filled in and the port left blank. toInt returns -1, so
        // port <= 0 holds, the toast shows, and the presenter is never called.
        if (TextUtils.isEmpty(user) || chNum <= 0 || (byIp ? TextUtils.isEmpty(ip) || port <= 0 : TextUtils.isEmpty(umid))) {
            showToast(R.string.input_not_empty);
            return;
        }
        NodeBean node = new NodeBean();
        showProgressDialog(R.string.add_device_ing);
        if (byIp) {
            // A blank device name falls back to the IP here, or to the id in the other branch, so
            // the node always has a label.
            node.createAddNodeBeanIP(TextUtils.isEmpty(name) ? ip : name, user, pwd, chNum, 1, 1, ip, port);
            mPresenter.addDeviceByIP(this, node);
        } else {
            node.createAddNodeBeanP2P(TextUtils.isEmpty(name) ? umid : name, user, pwd, umid, chNum, 1, 1);
            mPresenter.addDeviceByP2P(this, node);
        }
    }

    /**
     * Returns -1 for blank, non-numeric or out-of-range text. The checks in onClick reject that
     * value because they require values above zero.
     */
    private static int toInt(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK && data != null) {
            etUmid.setText(data.getStringExtra(SearchLocalDevActivity.UMID));
            etDevName.setText(data.getStringExtra(SearchLocalDevActivity.DEV_NAME));
            etIp.setText(data.getStringExtra(SearchLocalDevActivity.DEV_IP));
            // Missing extras fall back to port 0 and one channel. Port 0 fails the IP-mode check
            // until the user types a port. Every field is filled, whichever mode is checked.
            etPort.setText(String.valueOf(data.getIntExtra(SearchLocalDevActivity.DEV_PORT, 0)));
            etChNum.setText(String.valueOf(data.getIntExtra(SearchLocalDevActivity.DEV_CH_NUM, 1)));
        }
    }

    @Override
    public void addDevSucceed(int messageId) {
        dismissProgressDialog();
        showToast(messageId);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addDevFailed(int messageId) {
        dismissProgressDialog();
        // On failure the form stays filled, so the user can correct it and tap add again.
        showToast(messageId);
    }
}
