package com.jalmeto.bean.event;

/**
 * The channel count of a device (by node id) changed: the device list should be reloaded.
 */
public class DevChNumChangeEvent {
    private final String nodeId;

    public DevChNumChangeEvent(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeId() {
        return nodeId;
    }
}
