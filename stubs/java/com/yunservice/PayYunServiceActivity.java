package com.yunservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeto.R;

/**
 * Stand-in for the cloud-storage purchase screen (billing; the purchase module can't be had here):
 * shows the device id (extra "umid") and that the purchase can't be made here, and returns
 * RESULT_CANCELED. It never makes anything paid.
 */
public class PayYunServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        text.setText(getString(R.string.pay_yun_device, getIntent().getStringExtra("umid"))
                + "\n\n" + getString(R.string.pay_yun_unavailable));
        layout.addView(text);
        Button close = new Button(this);
        close.setText(R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
