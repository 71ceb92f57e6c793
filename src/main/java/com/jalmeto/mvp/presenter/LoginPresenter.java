/*
 * Handles the login screen, validating input and performing the login through AccountModel.
 * checkInput returns the model's boolean directly, with no callback and no view, so the caller
 * acts on it. login reports through a ResultListener: the Boolean result goes to loginSucceed and
 * an error id goes to loginFailed. Either is dropped if getView() returns null.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.jalmeto.mvp.contract.LoginContract;
import com.jalmeto.mvp.model.AccountModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.View view) {
        super(view);
    }

    /**
     * AccountModel.login takes isLocal first, ahead of name and password, unlike this method.
     * Keep that order when editing.
     */
    @Override
    public void login(Context context, String name, String password, boolean isRemember, boolean isLocal) {
        AccountModel.login(context, isLocal, name, password, isRemember, new IModel.ResultListener<Boolean>() {
            @Override
            public void onSucceed(Boolean result) {
                LoginContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.loginSucceed(result);
            }

            @Override
            public void onFailed(int errorId) {
                LoginContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.loginFailed(errorId);
            }
        });
    }

    @Override
    public boolean checkInput(boolean isLocal, String name, String password, Context context) {
        // The argument order here matches checkLoginInput, with the context last.
        return AccountModel.checkLoginInput(isLocal, name, password, context);
    }

}
