package com.Player.Core;

import com.Player.Source.TSearchDev;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera SDK's LAN client (the SDK can't be had here). Its LAN search finds the
 * cameras of standin-devices.json, the cameras "on this machine's network".
 */
public class PlayerClient {

    /** Searches the LAN for cameras (blocking) and returns those that answered. */
    public List<TSearchDev> SearchLocalDevices() {
        List<TSearchDev> result = new ArrayList<>();
        for (StandinDevices.Device d : StandinDevices.all()) {
            TSearchDev dev = new TSearchDev();
            dev.sDevId = d.umid;
            dev.sDevModel = d.model;
            dev.sIpaddr_1 = d.ip;
            dev.iDevPort = d.port;
            dev.usChNum = d.channels;
            result.add(dev);
        }
        return result;
    }
}
