/*
 * Search data for one device (id, model, address, port and channel count), set once in the
 * constructor, plus one flag that can change.
 */
package com.jalmeto.bean;

/**
 * A device found on the local network; add tells whether it is already in the device list.
 */
public class LocalDevBean {
    private String sDevId;
    private String sDevModel;
    private String sIpaddr_1;
    private int iDevPort;
    private int usChNum;
    /**
     * False until DeviceModel.disposalLocalDevices finds a device node with the same id, or the
     * same address and port; only setAdd changes it.
     */
    private boolean add;

    public LocalDevBean(String sDevId, String sDevModel, String sIpaddr_1, int iDevPort, int usChNum) {
        this.sDevId = sDevId;
        this.sDevModel = sDevModel;
        this.sIpaddr_1 = sIpaddr_1;
        this.iDevPort = iDevPort;
        this.usChNum = usChNum;
    }

    public String getsDevId() {
        return sDevId;
    }

    public String getsDevModel() {
        return sDevModel;
    }

    public String getsIpaddr_1() {
        return sIpaddr_1;
    }

    public int getiDevPort() {
        return iDevPort;
    }

    public int getUsChNum() {
        return usChNum;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
