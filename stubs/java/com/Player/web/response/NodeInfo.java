package com.Player.web.response;

/**
 * Stand-in for the account server's device-tree node record (the server can't be had here), with
 * the server's field names: node_type 0 dir, 1 device, 2 camera; conn_mode 0 IP, 2 P2P.
 */
public class NodeInfo {
    public String node_id;
    public int id_type;
    public String node_name;
    public String dev_user;
    public String dev_passwd;
    public String dev_umid;
    public int dev_ch_num;
    public int dev_ch_no;
    public int dev_stream_no;
    public int conn_mode;
    public String parent_node_id;
    public int node_type;
    public int vendor_id;
    public String dev_addr;
    public int dev_port;
    public int only_umid;
}
