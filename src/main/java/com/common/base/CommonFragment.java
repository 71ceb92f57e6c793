/*
 * Base fragment that mirrors CommonActivity's hooks: initArgs runs on attach, the root view is
 * inflated and bound once and reused on later onCreateView calls, onFirstInitData runs once per
 * instance, and initData runs after every view creation. It also offers a lazily created progress
 * dialog, a back-press hook that the host activity queries, and the same EasyPermissions flow,
 * with requests made on the fragment so that results come back to it.
 */
package com.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.base.permissions.PermissionsCallback;
import com.common.dialog.ProgressDialog;
import com.common.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class CommonFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    protected View mRootView;
    protected final String TAG = getClass().getSimpleName();
    protected ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before any view exists, so arguments can be read ahead of getContentLayoutId and
        // initWidget.
        initArgs(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View root;
        // The first call inflates and binds; later calls, such as when the fragment returns from
        // the back stack, reuse the cached view so widget state and bindings survive.
        if (mRootView == null) {
            root = inflater.inflate(getContentLayoutId(), container, false);
            initWidget(root);
            mRootView = root;
        } else {
            root = mRootView;
            // A view can have only one parent, so the cached root is detached from its old
            // container before being returned for re-adding.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return root;
    }

    private boolean mIsFirst = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because the view is cached, onFirstInitData runs once per fragment instance while
        // initData runs every time the view is created.
        if (mIsFirst) {
            mIsFirst = false;
            onFirstInitData();
        }
        initData();
    }

    protected void onFirstInitData() {
    }

    protected void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }

    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        // Unlike the activity version there is no isShowing or finishing check; getActivity must
        // be non-null, so call only while attached.
        progressDialog.show();
    }

    protected void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected Unbinder mRootViewUnBinder;

    protected void initWidget(View root) {
        mRootViewUnBinder = ButterKnife.bind(this, root);
    }

    protected void initData() {
    }

    protected void initArgs(Bundle bundle) {
    }

    /**
     * CommonActivity.onBackPressed asks each CommonFragment in turn; return true to consume the
     * press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    protected abstract int getContentLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding waits for fragment destruction rather than view destruction, since the same
        // root view is reused.
        if (mRootViewUnBinder != null)
            mRootViewUnBinder.unbind();
    }

    private PermissionsCallback permissionsCallback;
    private String[] perms;

    protected boolean checkPermissions(@StringRes int reason, int requestCode, PermissionsCallback callback, String... perms) {
        // Same contract as the activity version: true immediately when all are granted, else a
        // request starts and false is returned.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            return true;
        }
        requestPerm(reason, requestCode, callback, perms);
        return false;
    }


    protected void requestPerm(@StringRes int reason, int requestCode, PermissionsCallback callbacks, String... perms) {
        permissionsCallback = callbacks;
        this.perms = perms;
        // Passing the fragment makes EasyPermissions ask through it, so results reach this
        // fragment's onRequestPermissionsResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(perms))) {
            permissionsCallback.onSomePermissionPermanentlyDenied(requestCode, Arrays.asList(perms));
        }
        EasyPermissions.requestPermissions(
                this, getString(reason),
                requestCode, perms);
    }

    protected boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(getContext(), perms);
    }

    private int requestAppSetting;

    protected void showAppSettingsDialog(@StringRes int title, @StringRes int rationale, final int reqCode) {
        requestAppSetting = reqCode;
        new AppSettingsDialog.Builder(this)
                .setTitle(title)
                .setRationale(rationale)
                .setRequestCode(reqCode)
                .build()
                .show();
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (permissionsCallback == null)
            return;
        // Unlike the activity, denied results are forwarded without rechecking.
        permissionsCallback.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionsCallback == null)
            return;
        // Fewer granted than requested is reported as a denial carrying the granted subset, e.g.
        // two asked and one granted.
        if (this.perms.length == perms.size()) {
            permissionsCallback.onPermissionsGranted(requestCode, perms);
        } else {
            permissionsCallback.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG + "---onRequestPermissionsResult");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the return from the settings screen opened by showAppSettingsDialog is acted on.
        if (requestCode == requestAppSetting) {
            if (permissionsCallback == null)
                return;
            permissionsCallback.onSettingBack();
        }
    }

}
