/*
 * Shows the byte counts of play data for the current session and for all time, and lets the user
 * reset both. The session count lives in Factory and the all-time total lives in shared
 * preferences under PLAY_DATA_COUNT_ALL. Clearing zeroes both stores and then both labels. Every
 * value is formatted as K or M by changeValue.
 */
package com.jalmeto.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.SpUtil;
import com.jalmeto.view.ItemView;
import com.common.base.BackActivity;

public class DataStatisticsActivity extends BackActivity {

    @BindView(R.id.item_data_this)
    ItemView itemDataThis;
    @BindView(R.id.item_data_history)
    ItemView itemDataHistory;

    public static void start(Context activity) {
        Intent intent = new Intent(activity, DataStatisticsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initData() {
        super.initData();
        long dataCount = Factory.getDataCount();
        itemDataThis.setRightText(changeValue(dataCount));
        // A missing preference reads as 0, which shows as 0K.
        itemDataHistory.setRightText(changeValue(SpUtil.getLong(getActivity(), CommonData.PLAY_DATA_COUNT_ALL, 0L)));
    }

    @OnClick(R.id.bt_clear_data)
    public void onViewClicked() {
        Factory.setDataCount(0L);
        SpUtil.putValue(getActivity(), CommonData.PLAY_DATA_COUNT_ALL, 0L);
        itemDataThis.setRightText(changeValue(0L));
        itemDataHistory.setRightText(changeValue(0L));
    }

    /******************
     * 把字节数换算
     */
    String changeValue(long size) {
        // Bytes are truncated to whole kilobytes first; for example, 1536000 bytes gives 1500.
        long kbSize = (long) (size / 1024D);
        String value;
        // Above 1024 KB the result is in megabytes. 2048 KB is an exact multiple and prints 2M,
        // while 1500 KB gives 1500/1024 ≈ 1.46, which prints as 1.5M.
        if (kbSize > 1024) {
            if (kbSize % 1024 == 0) {
                value = kbSize / 1024 + "M";
            } else {
                value = String.format("%.1f", kbSize / 1024D) + "M";
            }
        } else if (kbSize == 1024) {
            value = 1 + "M";
        } else {
            value = kbSize + "K";
        }

        return value;
    }
}
