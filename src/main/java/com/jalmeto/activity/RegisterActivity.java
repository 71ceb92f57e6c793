/*
 * Collects the registration form, checks it locally, and hands it to the presenter, returning the
 * submitted credentials to the caller once the server accepts them. A click on the register button
 * reaches onViewClicked through the generated binding. That method requires the agreement
 * checkbox, reads the fields, runs checkRegisterInput, and only then shows a progress dialog and
 * calls the presenter. The presenter answers through registerSucceed or registerFailed, and both
 * dismiss that dialog. uName and pwd are kept as fields between the click and the success
 * callback.
 */
package com.jalmeto.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeto.R;
import com.jalmeto.mvp.contract.RegisterContract;
import com.jalmeto.mvp.presenter.RegisterPresenter;
import com.jalmeto.play.Show;
import com.common.base.mvp.BaseMVPActivity;

public class RegisterActivity extends BaseMVPActivity<RegisterContract.Presenter> implements RegisterContract.View {
    /**
     * Result code passed to setResult on success; the caller that used start() compares against it
     * in onActivityResult.
     */
    public static final int REGESTER_RESULT_CODE = 1;
    /**
     * Captured at click time so registerSucceed can return exactly what was submitted, not
     * whatever the fields hold later.
     */
    private String uName, pwd;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.et_pass_confirm)
    EditText etPassConfirm;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.phone)
    EditText etPhone;
    /**
     * Not bound by annotation; it is looked up in initWidget, so it is null until that has run.
     */
    private CheckBox cb_isSure;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterContract.Presenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initWidget(Bundle bundle) {
        super.initWidget(bundle);
        // Every click handler below reads this checkbox, so it must be found before the user can
        // press register.
        cb_isSure = findViewById(R.id.ck_register_sure);
        TextView showpro = findViewById(R.id.tv_showpro);
        showpro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        showpro.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement text as a plain activity with no result; the checkbox state
                // is unaffected.
                Intent intent = new Intent(getActivity(), AcProtocol.class);
                startActivity(intent);
            }
        } );
    }

    @Override
    protected boolean isBackActivity() {
        return true;
    }

    @Override
    public void registerSucceed(String result) {
        //注册成功
        dismissProgressDialog();
        // Shows the server's message text, then sends back "uName" and "pwd" extras so the caller
        // can fill its own login fields.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("uName", uName);
        intent.putExtra("pwd", pwd);
        setResult(REGESTER_RESULT_CODE, intent);
        finish();
    }

    @Override
    public void registerFailed(int result) {
        dismissProgressDialog();
        // Here result is a string resource id, so the int overload of makeText looks up the text.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }

    /**
     * 注册信息边界检查
     */
    public boolean checkRegisterInput(String uName, String pwd, String confirmPwd, String email, String address,
                                      String tel, String remark) {
        // Email and phone are checked before the other fields, so an empty email is reported even
        // when the user name is also empty.
        if (TextUtils.isEmpty(email)) {
            Show.toast(this.getActivity(), R.string.input_not_empty);
            return false;
        }
        if (TextUtils.isEmpty(tel)) {
            Show.toast(this.getActivity(), R.string.input_not_empty);
            return false;
        }


        // Without braces this branch only toasts and then drops through to the final return false.
        if (TextUtils.isEmpty(uName) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd))
            Show.toast(this, R.string.input_not_empty);
        else if (pwd.length() < 6) {
            etPass.setError(getResources().getString(R.string.error_invalid_password));
            etPass.requestFocus();
        } else if (!pwd.equals(confirmPwd)) {
            etPassConfirm.setError(getResources().getString(R.string.pass_not_match));
            etPassConfirm.requestFocus();
        } else if (!email.contains("@")) {
            etEmail.setError(getString(R.string.error_invalid_email));
            etEmail.requestFocus();
        } else {
            // The only path that returns true, reached after every earlier check has passed.
            return true;
        }
        return false;
    }

    @OnClick(R.id.btn_register)
    public void onViewClicked() {
        String cPwd, email, address, tel, remark;
        // The agreement box must be ticked before any field is read; otherwise focus moves to it
        // and nothing is sent.
        if (!cb_isSure.isChecked()) {
            Show.toast(getApplicationContext(), getResources().getString(R.string.privacy_hint));
            cb_isSure.requestFocus();
            return;
        }
        uName = etUser.getText().toString();
        pwd = etPass.getText().toString();
        cPwd = etPassConfirm.getText().toString();
        email = etEmail.getText().toString();
        // Address and remark have no fields on this screen and always go to the presenter as empty
        // strings.
        address = "";
        tel = etPhone.getText().toString();
        remark = "";
        if (checkRegisterInput(uName, pwd, cPwd, email, address, tel, remark)) {
            // Shown only after validation passes, because only the presenter's callbacks dismiss
            // it.
            showProgressDialog(R.string.register_ing);
            //向服务器发送注册请求
            mPresenter.register(this.getActivity(), uName, pwd, email, tel, address, remark);
        }
    }
}
