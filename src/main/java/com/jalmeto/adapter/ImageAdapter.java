/*
 * Binds each MultiMediaBean to a cell, loading the image at its path with Glide and driving a
 * checkbox from the bean's edit and check flags.
 */
package com.jalmeto.adapter;

import android.widget.ImageView;

import com.jalmeto.R;
import com.jalmeto.bean.MultiMediaBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAdapter extends BaseQuickAdapter<MultiMediaBean, BaseViewHolder> {

    public ImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiMediaBean item) {
        Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.iv_image));
        // setGone shows the checkbox only while isEdit is true, and its clicks go to the
        // item-child click listener.
        helper.setGone(R.id.checkBox, item.isEdit()).setChecked(R.id.checkBox, item.isCheck()).addOnClickListener(R.id.checkBox);
    }

}
