/*
 * Password recovery screen. It prefills the user name passed in by the caller, and its button asks
 * the presenter to start recovery with a language type. On success it shows a non-cancellable
 * dialog with the returned message, whose only button closes the screen. On failure it shows a
 * toast and leaves the screen open.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeto.R;
import com.jalmeto.mvp.contract.FindPwdContract;
import com.jalmeto.mvp.presenter.FindPwdPresenter;
import com.jalmeto.utils.AppUtils;
import com.common.base.mvp.BaseMVPActivity;
import com.common.dialog.AlertDialogView;

/******************
 *
 *
 *          忘记密码
 *
 *
 ******************/

public class FindPwdActivity extends BaseMVPActivity<FindPwdContract.Presenter> implements FindPwdContract.View {

    @BindView(R.id.et_user)
    EditText etUser;

    private String uName;

    public static void start(Context activity, String uName) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        intent.putExtra("uName", uName);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Intent intent) {
        // The extra may be absent, in which case uName is null; initData handles that case.
        this.uName = intent.getStringExtra("uName");
        return super.initArgs(intent);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
    }

    @Override
    protected boolean isBackActivity() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        etUser.setText(uName);
        // Moves the cursor to the end of the prefilled name. This is skipped when no name was
        // passed, since length() would throw on null.
        if (uName != null) {
            etUser.setSelection(uName.length());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @OnClick(R.id.btn_find_pass)
    public void onViewClicked() {
        // Type is 2 when AppUtils.isZh is true and 1 otherwise.
        int type = AppUtils.isZh(this) ? 2 : 1;
        showProgressDialog(R.string.find_pwd_ing);
        // The field's current text is sent as it is, with no empty check here. The progress dialog
        // is dismissed by whichever callback answers.
        mPresenter.findPwd(getActivity(), etUser.getText().toString(), type);
    }

    @Override
    public void findPwdSucceed(String msg) {
        dismissProgressDialog();
        // Only the positive button is shown and cancelling is disabled, so this dialog ends the
        // screen only through onPositiveClick.
        AlertDialogView dialogView = new AlertDialogView.Builder()
                .title(getString(R.string.modify_pass))
                .message(msg)
                .isShowNegativeButton(false)
                .isAllowCancel(false)
                .build();

        dialogView.addOnClickListener(new AlertDialogView.OnClickListener() {
            @Override
            public void onNegativeClick() {

            }

            @Override
            public void onPositiveClick() {
                finish();
            }
        });
        dialogView.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void findPwdFailed(int msg) {
        dismissProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected FindPwdContract.Presenter initPresenter() {
        return new FindPwdPresenter(this);
    }
}
