package com.Player.Core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a class of the camera SDK: the data behind its stand-ins (PlayerCore, PlayerSearchCore,
 * PlayerClient, and the alarms and online states ClientCore reports). The cameras "on this
 * machine's network" are read once from standin-devices.json (stubs/resources). Recording and
 * alarm times are times of day that recur every day.
 */
public class StandinDevices {

    public static class Device {
        public String umid, name, model, ip, user, password, color;
        public int port, channels, motion_level, motion_enable;
        public Entry[] recordings, alarms;

        /** 0 when user and password match, -101 wrong user, -102 wrong password. */
        public int check(String user, String password) {
            if (!this.user.equals(user)) return -101;
            return this.password.equals(password) ? 0 : -102;
        }
    }

    /** A recording (ch, start, end) or an alarm (ch, time, type). */
    public static class Entry {
        public int ch;
        public String start, end, time, type;
    }

    private static class Data {
        Device[] devices;
    }

    private static List<Device> devices;

    public static synchronized List<Device> all() {
        if (devices == null) {
            try (InputStreamReader r = new InputStreamReader(
                    StandinDevices.class.getClassLoader().getResourceAsStream("standin-devices.json"), "UTF-8")) {
                devices = Arrays.asList(new Gson().fromJson(r, Data.class).devices);
            } catch (Exception e) {
                throw new IllegalStateException("standin-devices.json unreadable", e);
            }
        }
        return devices;
    }

    /** The key=value pairs of a connection string ("conn_mode=2;dev_umid=...;dev_ch_no=1;..."). */
    public static Map<String, String> parse(String connParams) {
        Map<String, String> p = new HashMap<>();
        for (String pair : connParams.split(";")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return p;
    }

    public static int intOf(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The camera a connection string names, or null. */
    public static Device find(Map<String, String> p) {
        return find(intOf(p, "conn_mode"), p.get("dev_umid"), p.get("dev_addr"), intOf(p, "dev_port"));
    }

    /** By umid for conn_mode 2 (P2P), else by address and port; null when no camera matches. */
    public static Device find(int connMode, String umid, String addr, int port) {
        for (Device d : all()) {
            if (connMode == 2 ? d.umid.equalsIgnoreCase(umid) : d.ip.equals(addr) && d.port == port) {
                return d;
            }
        }
        return null;
    }

    /** The channel a connection string names; 0 (a whole device) counts as channel 1. */
    public static int channel(Map<String, String> p) {
        return Math.max(1, intOf(p, "dev_ch_no"));
    }

    /** Seconds since midnight of "HH:mm:ss". */
    public static int secondsOfDay(String hms) {
        String[] t = hms.split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }
}
