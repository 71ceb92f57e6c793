/*
 * Shows the app's version on a screen with a back arrow. start opens it from a given context.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalmeto.R;
import com.jalmeto.utils.AppUtils;
import com.common.base.BackActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BackActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The super call comes first so BackActivity turns back_toolbar into the up-arrow action
        // bar. Then the version label and AppUtils.getVersionName are joined with no separator
        // added.
        super.initWidget(savedInstanceState);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version) + AppUtils.getVersionName(this));
    }
}
