package com.common.base.mvp;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.common.base.BackActivity;

/**
 * The presenter is made before the widgets and data are set up, and detached on destroy. It stays
 * null for an activity rejected by initArgs.
 */
public abstract class BaseMVPActivity<P extends BaseContract.Presenter> extends BackActivity {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    protected void beforeInitWidget() {
        super.beforeInitWidget();
        mPresenter = initPresenter();
    }

    public void showToast(@StringRes int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }
}
