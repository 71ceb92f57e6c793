/*
 * Event object carrying the PlayNode whose device channel count changed; it holds one reference,
 * set at construction and replaceable later.
 */
package com.jalmeto.bean.event;

import com.jalmeto.play.PlayNode;

/**
 * 设备通道数改变成功
 */

public class DevChNumChangeSucceedEvent {

    private PlayNode playNode;

    public DevChNumChangeSucceedEvent(PlayNode playNode){
        this.playNode=playNode;
    }

    public PlayNode getPlayNode() {
        return playNode;
    }

    public void setPlayNode(PlayNode playNode) {
        this.playNode = playNode;
    }
}
