/*
 * Event telling listeners that stored media changed, tagged with an int kind: IMAGE_UPDATE (1) or
 * VIDEO_UPDATE (2). The constructor does not check the value, so any int is accepted.
 */
package com.jalmeto.bean.event;

/**
 * 多媒体 更新
 */

public class MultimediaUpdateEvent {

    public static final int IMAGE_UPDATE = 1;

    public static final int VIDEO_UPDATE = 2;

    private int update_type;

    public MultimediaUpdateEvent(int type) {
        this.update_type = type;
    }

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    @Override
    public String toString() {
        return "MultimediaUpdateEvent{" +
                "update_type=" + update_type +
                '}';
    }
}
