/*
 * Binds each PlayNode to a row showing its name, and registers the QR code and share icons as
 * child click targets for the adapter's item-child click listener.
 */
package com.jalmeto.adapter;

import com.jalmeto.R;
import com.jalmeto.play.PlayNode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DeviceAdapter extends BaseQuickAdapter<PlayNode, BaseViewHolder> {

    public DeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayNode item) {
        helper.setText(R.id.tv_name, item.getName())
                .addOnClickListener(R.id.iv_qr_code)
                .addOnClickListener(R.id.iv_share);
    }
}
