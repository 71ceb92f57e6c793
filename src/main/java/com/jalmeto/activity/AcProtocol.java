package com.jalmeto.activity;

import com.common.base.BackActivity;
import com.jalmeto.R;

/**
 * The user agreement and privacy policy.
 */
public class AcProtocol extends BackActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_protocol;
    }
}
