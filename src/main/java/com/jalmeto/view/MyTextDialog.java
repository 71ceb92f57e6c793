package com.jalmeto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalmeto.R;

/**
 * Tells that a device's cloud service has expired (text type 1) or is about to (0), with a
 * cancel and a renew button. A click on either closes the dialog, then reports the button.
 */
public class MyTextDialog extends Dialog implements View.OnClickListener {
    private final TextView tvContent;
    private final Button btCancel;
    private String umid = "";
    private String date = "";
    private int textType;
    private OnClickListener mListener;

    public MyTextDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_text);
        setCancelable(false);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btCancel = (Button) findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        updateText();
    }

    public void setUmid(String umid) {
        this.umid = umid;
        updateText();
    }

    public void setDate(String date) {
        this.date = date;
        updateText();
    }

    /**
     * 1: the service has expired; 0: it is about to expire.
     */
    public void setTextType(int textType) {
        this.textType = textType;
        updateText();
    }

    public void setShowCancel(boolean showCancel) {
        btCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setCancelBtnText(String text) {
        btCancel.setText(text);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private void updateText() {
        int format = textType == 1 ? R.string.cloud_service_expired : R.string.cloud_service_expiring;
        tvContent.setText(String.format(getContext().getString(format), umid, date));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) mListener.OnClick(v);
    }

    public interface OnClickListener {
        void OnClick(View view);
    }
}
