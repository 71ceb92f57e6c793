/*
 * Builds the field set for a tree node in one of three ways: from scratch for a device reached by
 * P2P umid, from scratch for one reached by IP and port, or by copying an existing PlayNode. The
 * two createAddNodeBean methods fill a device node with an empty parent and leave node_id and
 * id_type unset. create copies those fields from the PlayNode along with everything else. None of
 * the three touches vendor_id or only_umid, so they keep 1009 and 0 unless their setters are
 * called.
 */
package com.jalmeto.bean;

import com.jalmeto.play.PlayNode;

public class NodeBean {
    /**
     * conn_mode values set by the two builders: 0 for IP and 2 for P2P. The values 1 and 3 are
     * named below, but no method here assigns them.
     */
    public static final int CONN_MODE_IP = 0;
    public static final int CONN_MODE_P2P = 2;

    /**
     * node_type values named dir, device and camera, and both builders always pick NODE_TYPE_DEV.
     * These are private instance finals, not static, so only code inside this class can use them.
     */
    private final int NODE_TYPE_DIR = 0;
    private final int NODE_TYPE_DEV = 1;
    private final int NODE_TYPE_CAMERA = 2;

    private final int CONN_MODE_STREAM = 1; //nvs流连接
    private final int CONN_MODE_CLOUD_MEDIA = 3; //云媒体连接

    /**
     * Names for dev_stream_no values, main and sub. The builders take the stream number from the
     * caller without checking it against these.
     */
    private final int STREAM_TYPE_MAIN = 0; //主码流
    private final int STREAM_TYPE_SUB = 1; //子码流

    private String node_id;
    private int id_type;
    private String node_name;
    private String dev_user;
    private String dev_passwd;
    private String dev_umid;
    private int dev_ch_num;
    private int dev_ch_no;
    private int dev_stream_no;
    private int conn_mode;
    private String parent_node_id;
    private int node_type;
    /**
     * Starts at 1009 for every instance, and only setVendor_id changes it.
     */
    private int vendor_id = 1009;
    private String dev_addr;
    private int dev_port;
    /**
     * Stays 0 unless setOnly_umid is called.
     */
    private int only_umid = 0;

    public NodeBean() {
    }

    /**
     * p2p方式的node
     */
    public void createAddNodeBeanP2P(String node_name, String dev_user, String dev_passwd, String dev_umid, int dev_ch_num, int dev_ch_no, int dev_stream_no) {
        // Sets the fields a P2P device needs and blanks the IP ones, dev_addr to empty and
        // dev_port to 0, so a reused bean keeps no stale address. node_id and id_type are left as
        // they were.
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_P2P;
        this.node_type = NODE_TYPE_DEV;
        this.dev_addr = "";
        this.dev_port = 0;
        this.parent_node_id = "";
    }

    /**
     * ip方式的node
     */
    public void createAddNodeBeanIP(String node_name, String dev_user, String dev_passwd, int dev_ch_num, int dev_ch_no, int dev_stream_no, String dev_addr, int dev_port) {
        // Works like the P2P builder, except dev_umid is blanked and the address and port come
        // from the caller, with conn_mode set to 0.
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = "";
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_IP;
        this.node_type = NODE_TYPE_DEV;
        this.dev_addr = dev_addr;
        this.dev_port = dev_port;
        this.parent_node_id = "";
    }

    /**
     * Copies a PlayNode field by field, taking conn_mode, node_type and the parent id from it
     * instead of fixing them, so this works for any node kind. item must be non-null.
     */
    public void create(PlayNode item) {
        this.node_id = item.getNodeId();
        this.id_type = item.getIdType();
        this.node_name = item.getName();
        this.dev_user = item.getDev_user();
        this.dev_passwd = item.getDev_passaword();
        this.dev_umid = item.getUmid();
        this.dev_ch_num = item.getDev_ch_num();
        this.dev_ch_no = item.getDev_ch_no();
        this.dev_stream_no = item.getDev_stream_no();
        this.conn_mode = item.getConnMode();
        this.dev_addr = item.getIp();
        this.dev_port = item.getPort();
        this.node_type = item.getNode_type();
        this.parent_node_id = item.getParentId();
    }

    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getParent_node_id() {
        return parent_node_id;
    }

    public void setParent_node_id(String parent_node_id) {
        this.parent_node_id = parent_node_id;
    }

    public int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }

    public int getConn_mode() {
        return conn_mode;
    }

    public void setConn_mode(int conn_mode) {
        this.conn_mode = conn_mode;
    }

    public int getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(int vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getDev_umid() {
        return dev_umid;
    }

    public void setDev_umid(String dev_umid) {
        this.dev_umid = dev_umid;
    }

    public String getDev_addr() {
        return dev_addr;
    }

    public void setDev_addr(String dev_addr) {
        this.dev_addr = dev_addr;
    }

    public int getDev_port() {
        return dev_port;
    }

    public void setDev_port(int dev_port) {
        this.dev_port = dev_port;
    }

    public String getDev_user() {
        return dev_user;
    }

    public void setDev_user(String dev_user) {
        this.dev_user = dev_user;
    }

    public String getDev_passwd() {
        return dev_passwd;
    }

    public void setDev_passwd(String dev_passwd) {
        this.dev_passwd = dev_passwd;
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

    public int getOnly_umid() {
        return only_umid;
    }

    public void setOnly_umid(int only_umid) {
        this.only_umid = only_umid;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    /**
     * Prints all sixteen instance fields but not the constants, dev_passwd included. After
     * createAddNodeBeanP2P alone it shows node_id='null', conn_mode=2, node_type=1, dev_addr=''
     * and dev_port=0.
     */
    @Override
    public String toString() {
        return "NodeBean{" +
                "node_id='" + node_id + '\'' +
                ", id_type=" + id_type +
                ", node_name='" + node_name + '\'' +
                ", dev_user='" + dev_user + '\'' +
                ", dev_passwd='" + dev_passwd + '\'' +
                ", dev_umid='" + dev_umid + '\'' +
                ", dev_ch_num=" + dev_ch_num +
                ", dev_ch_no=" + dev_ch_no +
                ", dev_stream_no=" + dev_stream_no +
                ", conn_mode=" + conn_mode +
                ", parent_node_id='" + parent_node_id + '\'' +
                ", node_type=" + node_type +
                ", vendor_id=" + vendor_id +
                ", dev_addr='" + dev_addr + '\'' +
                ", dev_port=" + dev_port +
                ", only_umid=" + only_umid +
                '}';
    }
}
