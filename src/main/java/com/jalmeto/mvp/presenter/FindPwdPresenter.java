/*
 * Passes a password recovery request, an account plus an int type, to AccountModel.findPwd and
 * relays the outcome. The String result goes to findPwdSucceed and an error id goes to
 * findPwdFailed. Both callbacks read the view when they run and return without effect if getView()
 * is null.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.jalmeto.mvp.contract.FindPwdContract;
import com.jalmeto.mvp.model.AccountModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

public class FindPwdPresenter extends BasePresenter<FindPwdContract.View> implements FindPwdContract.Presenter {

    public FindPwdPresenter(FindPwdContract.View view) {
        super(view);
    }

    @Override
    public void findPwd(Context context, String account, int type) {
        AccountModel.findPwd(context, account, type, new IModel.ResultListener<String>() {
            @Override
            public void onSucceed(String result) {
                FindPwdContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.findPwdSucceed(result);
            }

            @Override
            public void onFailed(int errorId) {
                FindPwdContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.findPwdFailed(errorId);
            }
        });
    }
}
