package com.Player.Source;

/**
 * Stand-in for the camera SDK's LAN search result (the SDK can't be had here): one camera that
 * answered PlayerClient.SearchLocalDevices.
 */
public class TSearchDev {
    public String sDevId;
    public String sDevModel;
    public String sIpaddr_1;
    public int iDevPort;
    public int usChNum;
}
