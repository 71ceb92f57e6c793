/*
 * Event with no fields; receivers learn everything from its type.
 */
package com.jalmeto.bean.event;

/**
 * 更新播放集合事件
 */

public class UpdatePlayNodeEvent {

    public UpdatePlayNodeEvent() {
    }
}
