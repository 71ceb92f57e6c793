package com.common.base.mvp;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Toast;

import com.common.base.CommonFragment;

/**
 * The presenter is made with the root view (once per fragment instance, before onFirstInitData)
 * and detached in onDestroy, when the cached root and its bindings go away too.
 */
public abstract class BaseMVPFragment<P extends BaseContract.Presenter> extends CommonFragment {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mPresenter = initPresenter();
    }

    public void showToast(@StringRes int strId) {
        if (getContext() != null)
            Toast.makeText(getContext(), strId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
