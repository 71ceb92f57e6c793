package com.common.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.common.R;

/**
 * A screen with an up arrow: the layout's toolbar back_toolbar becomes the support action bar, and
 * up finishes the activity (CommonActivity.onSupportNavigateUp).
 */
public abstract class BackActivity extends CommonActivity {

    /**
     * False keeps the toolbar as a plain view, without the up arrow.
     */
    protected boolean isBackActivity() {
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.back_toolbar);
        if (toolbar != null && isBackActivity()) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A layout with its own title view (tv_title) in the toolbar shows only that one.
            getSupportActionBar().setDisplayShowTitleEnabled(toolbar.findViewById(R.id.tv_title) == null);
        }
    }
}
