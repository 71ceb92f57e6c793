/*
 * Binds each alarm record to a row, showing its alarm_info string as the type and alarm_time as
 * the time.
 */
package com.jalmeto.adapter;

import com.Player.web.response.AlarmInfo;
import com.jalmeto.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AlarmAdapter extends BaseQuickAdapter<AlarmInfo, BaseViewHolder> {

    /**
     * The caller supplies the row layout, which must contain tv_alarm_type and tv_alarm_time.
     */
    public AlarmAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmInfo item) {
        helper.setText(R.id.tv_alarm_type, item.alarm_info)
                .setText(R.id.tv_alarm_time, item.alarm_time);
    }
}
