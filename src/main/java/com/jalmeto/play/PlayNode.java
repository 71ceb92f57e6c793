package com.jalmeto.play;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmeto.config.CommonData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the device tree: a device (recorder or single camera, node type 1) with its camera
 * channels (node type 2) as children. Parent and children are serialized with the node, so a node
 * passed in an Intent still reaches its siblings.
 */
public class PlayNode implements Serializable, MultiItemEntity, IExpandable<PlayNode> {

    public static final int NODE_TYPE_DEV = 1;
    public static final int NODE_TYPE_CAMERA = 2;

    private String nodeId;
    private String parentId;
    private String devId;
    private String name;
    private int idType;
    private int node_type;
    private String umid;
    private String ip;
    private int port;
    private String dev_user;
    private String dev_passaword;
    private int dev_ch_num;
    private int dev_ch_no;
    private int dev_stream_no;
    private int connMode;
    /**
     * 1 online, 0 offline, -1 unknown
     */
    private int state = -1;
    private int itemType;
    private boolean expanded;
    private PlayNode parent;
    private List<PlayNode> children = new ArrayList<>();

    public boolean isDvr() {
        return node_type == NODE_TYPE_DEV;
    }

    public boolean isCamera() {
        return node_type == NODE_TYPE_CAMERA;
    }

    /**
     * The connection string handed to the player: the device's address (umid or ip and port), its
     * user, password and stream, and this node's channel, as "key=value" pairs joined by ';'. A
     * camera takes the device fields from its parent, so an edit of the device reaches its cameras.
     */
    public String getConnParams() {
        PlayNode dev = isCamera() && parent != null ? parent : this;
        return "conn_mode=" + dev.connMode + ";dev_umid=" + nullToEmpty(dev.umid) + ";dev_addr=" + nullToEmpty(dev.ip)
                + ";dev_port=" + dev.port + ";dev_user=" + nullToEmpty(dev.dev_user) + ";dev_passwd=" + nullToEmpty(dev.dev_passaword)
                + ";dev_ch_no=" + dev_ch_no + ";dev_stream_no=" + dev.dev_stream_no;
    }

    /**
     * Names from the top of the tree down to this node, joined by CommonData.ROUTE_SEPERATOR.
     */
    public String getRoute() {
        return parent == null ? name : parent.getRoute() + CommonData.ROUTE_SEPERATOR + name;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public void addChild(PlayNode child) {
        child.parent = this;
        children.add(child);
    }

    public PlayNode getParent() {
        return parent;
    }

    public List<PlayNode> getChildren() {
        return children;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<PlayNode> getSubItems() {
        return children;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }

    /**
     * A camera has no umid of its own: it is its device's.
     */
    public String getUmid() {
        return umid == null && isCamera() && parent != null ? parent.getUmid() : umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDev_user() {
        return dev_user;
    }

    public void setDev_user(String dev_user) {
        this.dev_user = dev_user;
    }

    public String getDev_passaword() {
        return dev_passaword;
    }

    public void setDev_passaword(String dev_passaword) {
        this.dev_passaword = dev_passaword;
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    public int getDev_ch_no() {
        return dev_ch_no;
    }

    public void setDev_ch_no(int dev_ch_no) {
        this.dev_ch_no = dev_ch_no;
    }

    public int getDev_stream_no() {
        return dev_stream_no;
    }

    public void setDev_stream_no(int dev_stream_no) {
        this.dev_stream_no = dev_stream_no;
    }

    public int getConnMode() {
        return connMode;
    }

    public void setConnMode(int connMode) {
        this.connMode = connMode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
