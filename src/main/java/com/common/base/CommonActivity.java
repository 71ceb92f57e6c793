/*
 * Base activity that gives subclasses a fixed startup sequence, a shared progress dialog, back-key
 * handling, orientation toggling and runtime-permission requests. onCreate registers the instance
 * with ActivityManager, then runs initWindows and initArgs and, only if initArgs accepts the
 * intent, sets the layout and calls beforeInitWidget, initWidget and initData in that order.
 * onDestroy undoes the registration, the view binding, the dialog and queued handler work.
 * Permission results pass through EasyPermissions back into this class, which forwards them to the
 * PermissionsCallback stored by the latest requestPerm call.
 */
package com.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.R;
import com.common.base.permissions.PermissionsCallback;
import com.common.dialog.ProgressDialog;
import com.common.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class CommonActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    protected final String TAG = getClass().getSimpleName();
    protected ProgressDialog progressDialog;
    /**
     * Created with the activity, so it posts to the thread that built it; onDestroy clears
     * everything queued here, including the delayed orientation reset.
     */
    protected Handler mHandler = new Handler();
    /**
     * Set only in onConfigurationChanged, which Android calls only for changes the activity
     * handles itself; otherwise it keeps its false default.
     */
    protected boolean isLand;
    protected View decorView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initArgs means an activity that finishes at once is still popped in
        // onDestroy.
        ActivityManager.getInstance().push(this);
        initWindows();
        // A false result skips layout inflation and every init hook and closes the activity.
        if (initArgs(getIntent())) {
            int layoutId = getContentLayoutId();
            setContentView(layoutId);
            beforeInitWidget();
            // initWidget binds ButterKnife views; a subclass override must call super or the
            // unbinder stays null and nothing is unbound.
            initWidget(savedInstanceState);
            initData();
        } else {
            finish();
        }
    }


    protected void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }

    protected void showProgressDialog() {
        showProgressDialog(null);
    }

    protected void showProgressDialog(String message) {
        // No dialog is created or shown once the activity is finishing.
        if (isFinishing())
            return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing())
            return;
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (isFinishing())
            return;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * When true, leaving this screen needs two back presses within two seconds and then closes
     * every activity held by ActivityManager, not just this one.
     */
    private boolean mAllFinished;

    protected void setAllFinished(boolean finished) {
        mAllFinished = finished;
    }

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().pop(this);
        if (unbinder != null)
            unbinder.unbind();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Drops the delayed orientation reset and any other posted work so none of it runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void initWindows() {
        decorView = getWindow().getDecorView();

    }

    protected void beforeInitWidget() {
    }

    protected void initWidget(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);
    }

    protected Activity getActivity() {
        return this;
    }

    protected boolean initArgs(Intent intent) {
        return true;
    }

    protected void initData() {
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    protected abstract int getContentLayoutId();

    private long mExitTime;

    @Override
    public void onBackPressed() {
        // In landscape the first back press only rotates to portrait.
        if (isLand) {
            changeScreenOrientation();
            return;
        }
        //获取Fragment—List
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Fragments are asked in list order and the first that returns true consumes the
            // press.
            for (Fragment fragment : fragments) {
                if (fragment instanceof CommonFragment) {
                    if (((CommonFragment) fragment).onBackPressed()) {
                        return;
                    }
                }
            }
        }
        if (mAllFinished) {
            // mExitTime starts at 0, so the first press always shows the toast. Example: a press
            // at t shows the toast and stores t; a press at t+1500 clears all activities, while
            // one at t+2500 shows the toast again and restarts the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, R.string.exit_press_again, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().clear();
            }
        } else {
            super.onBackPressed();
        }

    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    protected void hideStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Hides status and navigation bars; the sticky immersive flag lets a swipe reveal them
            // briefly without clearing these flags.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void showStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Forces the opposite of the current orientation, then after 3000 ms hands control back to the
     * sensor so the user can rotate freely again.
     */
    protected void changeScreenOrientation() {
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 3000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        } else {
            isLand = false;
        }
        super.onConfigurationChanged(newConfig);
    }

    private PermissionsCallback permissionsCallback;
    private String[] perms;

    /**
     * Returns true at once when every permission is already granted, with no callback; otherwise
     * starts a request and returns false, the outcome arriving later through callback.
     */
    protected boolean checkPermissions(@StringRes int reason, int requestCode, PermissionsCallback callback, String... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        requestPerm(reason, requestCode, callback, perms);
        return false;
    }


    protected void requestPerm(@StringRes int reason, int requestCode, PermissionsCallback callbacks, String... perms) {
        // Only one request is tracked; a new call replaces the callback and permission list of any
        // earlier one.
        permissionsCallback = callbacks;
        this.perms = perms;
        // The callback hears about permanent denial first, but the system request still goes
        // ahead; callbacks must be non-null here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(perms))) {
            permissionsCallback.onSomePermissionPermanentlyDenied(requestCode, Arrays.asList(perms));
        }
        EasyPermissions.requestPermissions(
                this, getString(reason),
                requestCode, perms);
    }

    protected boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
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
        // Forwards only if at least one of the denied permissions is still missing when rechecked.
        if (!hasPermissions(perms.toArray(new String[0]))) {
            permissionsCallback.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionsCallback == null)
            return;
        // this.perms is set together with the callback in requestPerm. If fewer were granted than
        // asked, the granted list goes to onPermissionsDenied; e.g. asking for two and getting one
        // reports a denial with a one-element list.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a pending permission callback, nothing more is done here.
        if (permissionsCallback == null)
            return;
        if (requestCode == requestAppSetting) {
            permissionsCallback.onSettingBack();
        }
    }


}
