/*
 * Submits a new account registration to AccountModel.register and relays the outcome to the view.
 * The String result goes to registerSucceed and an error id goes to registerFailed. Both callbacks
 * fetch the view when called and return quietly if getView() is null, so such a result is not
 * shown.
 */
package com.jalmeto.mvp.presenter;

import android.content.Context;

import com.jalmeto.mvp.contract.RegisterContract;
import com.jalmeto.mvp.model.AccountModel;
import com.common.base.mvp.BasePresenter;
import com.common.base.mvp.IModel;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    public RegisterPresenter(RegisterContract.View view) {
        super(view);
    }

    /**
     * All form fields, including the remark, reach AccountModel.register in the same order as
     * here. The String result goes to the view unchanged.
     */
    @Override
    public void register(Context context, String name, String password, String email, String phone, String address, String remark) {
        // This presenter runs no input checks of its own before calling the model.
        AccountModel.register(context, name, password, email, phone, address, remark, new IModel.ResultListener<String>() {
            @Override
            public void onSucceed(String result) {
                RegisterContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.registerSucceed(result);
            }

            @Override
            public void onFailed(int errorId) {
                RegisterContract.View view = getView();
                if (view == null) {
                    return;
                }
                view.registerFailed(errorId);
            }
        });
    }

}
