/*
 * Shows the signed-in user's name in the item_user_name row and opens ModifyPwdActivity when the
 * item_modify_pwd row is tapped; getContentLayoutId supplies the layout those rows come from.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.view.ItemView;
import com.common.base.BackActivity;

/**
 * The signed-in account: its name, and the way to change its password.
 */
public class AccountActivity extends BackActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        ((ItemView) findViewById(R.id.item_user_name)).setRightText(CommonData.UserName);
        findViewById(R.id.item_modify_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPwdActivity.start(getActivity());
            }
        });
    }
}
