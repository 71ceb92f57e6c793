/*
 * Shows PlayNode items in one list with three row layouts chosen by each item's type: device rows,
 * camera list rows and camera grid rows. Every row gets a name and a state badge. Device rows also
 * get delete and settings click targets, while camera rows load a cached thumbnail and take their
 * state from the parent device.
 */
package com.jalmeto.adapter;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.web.websocket.MD5Util;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.play.PlayNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceTreeAdapter extends BaseMultiItemQuickAdapter<PlayNode, BaseViewHolder> {

    /**
     * Item type values, which each PlayNode's type should match, since the constructor maps only
     * these three to layouts.
     */
    public static final int TYPE_DEV_ITEM_LIST = 1;
    public static final int TYPE_CAMERA_ITEM_LIST = 2;
    public static final int TYPE_CAMERA_ITEM_TABLE = 3;

    public DeviceTreeAdapter(List<PlayNode> data) {
        super(data);
        addItemType(TYPE_DEV_ITEM_LIST, R.layout.item_device);
        addItemType(TYPE_CAMERA_ITEM_LIST, R.layout.item_camera_list);
        addItemType(TYPE_CAMERA_ITEM_TABLE, R.layout.item_camera_table);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayNode item) {
        CardView cardState = helper.getView(R.id.card_state_bg);
        TextView tvState = helper.getView(R.id.tv_state);
        helper.setText(R.id.tv_name, item.getName());
        // Device row: state 1 paints the badge with the online colour and text, and 0 with the
        // offline ones. Any other value leaves the badge as the view last showed it.
        if (helper.getItemViewType() == TYPE_DEV_ITEM_LIST) {
            helper.addOnClickListener(R.id.ib_delete).addOnClickListener(R.id.ib_setting);
            if (item.getState() == 1) {
                cardState.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_online));
                tvState.setText(R.string.online);
            } else if (item.getState() == 0) {
                cardState.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_offline));
                tvState.setText(R.string.offline);
            }
        } else if (helper.getItemViewType() == TYPE_CAMERA_ITEM_LIST || helper.getItemViewType() == TYPE_CAMERA_ITEM_TABLE) {
            ImageView ivScreenshot = helper.getView(R.id.iv_screenshot);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_default_camera);
            // The thumbnail file is ThumbDir plus the MD5 of the camera's connection parameters
            // plus .jpg, so the same parameters always find the same image. The placeholder shows
            // while it loads.
            Glide.with(mContext)
                    .load(CommonData.ThumbDir + MD5Util.stringToMD5(item.getConnParams()) + ".jpg")
                    .apply(options)
                    .into(ivScreenshot);
            // Camera rows apply the same 1/0 rule to the parent device's state, so a camera item
            // needs a non-null parent.
            if (item.getParent().getState() == 1) {
                cardState.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_online));
                tvState.setText(R.string.online);
            } else if (item.getParent().getState() == 0) {
                cardState.setCardBackgroundColor(mContext.getResources().getColor(R.color.color_offline));
                tvState.setText(R.string.offline);
            }
        }
    }
}
