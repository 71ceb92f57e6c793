/*
 * Binds each MultiMediaBean to a video cell. Its stored frame bitmap, if any, is drawn with Glide,
 * the video icon is always made visible, and the checkbox follows the bean's edit and check flags.
 */
package com.jalmeto.adapter;

import android.widget.ImageView;

import com.jalmeto.R;
import com.jalmeto.bean.MultiMediaBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VideoAdapter extends BaseQuickAdapter<MultiMediaBean, BaseViewHolder> {
    public VideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiMediaBean item) {
        // With no bitmap the view is cleared, so a reused holder shows no earlier row's frame.
        if (item.getVideoBitmap() != null) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(item.getVideoBitmap())
                    .into((ImageView) helper.getView(R.id.iv_image));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image));
        }
        // The checkbox shows only while isEdit is true, takes its checked state from isCheck, and
        // reports clicks to the adapter's item-child click listener.
        helper.setGone(R.id.checkBox, item.isEdit())
                .setVisible(R.id.iv_video_logo, true)
                .setChecked(R.id.checkBox, item.isCheck())
                .addOnClickListener(R.id.checkBox);
    }
}
