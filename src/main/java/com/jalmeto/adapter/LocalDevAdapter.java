/*
 * Lists LocalDevBean entries, showing their sDevId, sIpaddr_1 and sDevModel values. Each row shows
 * either an add button or an already-added label, depending on isAdd.
 */
package com.jalmeto.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalmeto.R;
import com.jalmeto.bean.LocalDevBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LocalDevAdapter extends BaseQuickAdapter<LocalDevBean, BaseViewHolder> {

    public LocalDevAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalDevBean item) {
        helper.setText(R.id.tv_uid, item.getsDevId());
        helper.setText(R.id.tv_ip, item.getsIpaddr_1());
        helper.setText(R.id.tv_dev_name, item.getsDevModel());
        helper.addOnClickListener(R.id.ib_add);
        TextView tv = helper.getView(R.id.tv_already_add);
        ImageButton ib = helper.getView(R.id.ib_add);
        // Both branches set both views, so a recycled row never shows the button and the label
        // together. The listener on ib_add is registered every time, but a gone button receives no
        // clicks.
        if (item.isAdd()) {
            tv.setVisibility(View.VISIBLE);
            ib.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.GONE);
            ib.setVisibility(View.VISIBLE);
        }
    }
}
