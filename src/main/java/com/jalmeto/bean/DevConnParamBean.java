/*
 * Carries a device's user, password, umid and channel count as one value. The single constructor
 * requires all four, and setters can replace any of them. No method checks for null, empty or
 * out-of-range values.
 */
package com.jalmeto.bean;

public class DevConnParamBean {
    private String dev_user;
    private String dev_passwd;
    private String dev_umid;
    private int dev_ch_num;

    public DevConnParamBean(String dev_user, String dev_passwd, String dev_umid, int dev_ch_num) {
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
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

    public String getDev_umid() {
        return dev_umid;
    }

    public void setDev_umid(String dev_umid) {
        this.dev_umid = dev_umid;
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    /**
     * Lists all four fields, password included, for example DevConnParamBean{dev_user='a',
     * dev_passwd='b', dev_umid='c', dev_ch_num=4}.
     */
    @Override
    public String toString() {
        return "DevConnParamBean{" +
                "dev_user='" + dev_user + '\'' +
                ", dev_passwd='" + dev_passwd + '\'' +
                ", dev_umid='" + dev_umid + '\'' +
                ", dev_ch_num=" + dev_ch_num +
                '}';
    }
}
