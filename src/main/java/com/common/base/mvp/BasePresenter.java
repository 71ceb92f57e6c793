package com.common.base.mvp;

/**
 * Holds the view until destroy(); afterwards getView() returns null, which every callback checks.
 */
public class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter {

    private V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    protected V getView() {
        return mView;
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
