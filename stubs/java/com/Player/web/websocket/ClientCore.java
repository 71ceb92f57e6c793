package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;

import com.Player.Core.StandinDevices;
import com.Player.web.response.AlarmInfo;
import com.Player.web.response.DevState;
import com.Player.web.response.Header;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseAddNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.response.ResponseNodeList;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.response.ResponseServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the camera SDK's account / cloud server client (the server can't be had here): an
 * in-process server. Users, each user's device nodes (and this install's local ones, used while no
 * user is logged in), shares, alarm-push settings and the node-id counter are kept in one file,
 * standin-server.json in the app's files dir; the session lives in memory, so a new process starts
 * logged out. Every call that takes a Handler does its work at once and answers exactly once, by a
 * message sent to that Handler (obj the reply, what its header code): 200 ok, 404 no such node,
 * 406 unknown user or wrong password, 409 user exists; login without a host set up (setupHost) can't
 * connect: header 0, what -101. Alarms and online states come from the
 * cameras of standin-devices.json. The cloud-storage query is billing and answers unpaid.
 */
public class ClientCore {
    private static final ClientCore INSTANCE = new ClientCore();
    private static final String FILE = "standin-server.json";
    private static final String LOCAL = "";
    /**
     * Cloud-storage state and expiry date per uid. Empty, so every uid answers unpaid: nothing in
     * the app or the stand-ins puts an entry, and no member sets one.
     */
    private static final Map<String, Object[]> cloudStates = new HashMap<>();

    private final Gson gson = new Gson();
    private Context context;
    private String host;
    private int port;
    private Store store;
    private String session;

    private static class User {
        String name, password, email, phone, address, push_client_id;
    }

    private static class Store {
        Map<String, User> users = new HashMap<>();
        /** Owner (user name, "" for this install's local list) to nodes. */
        Map<String, List<NodeInfo>> nodes = new HashMap<>();
        /** User to the ids of the nodes shared with them. */
        Map<String, List<String>> shares = new HashMap<>();
        /** Device node id to alarm push, 1 on 0 off. */
        Map<String, Integer> alarmPush = new HashMap<>();
        long nextNodeId = 1000;
    }

    public static class UserInfo {
        private final String fullName;

        UserInfo(String fullName) {
            this.fullName = fullName;
        }

        public String getFullName() {
            return fullName;
        }
    }

    public static ClientCore getInstance() {
        return INSTANCE;
    }

    /** Gives the app's context; another application (a new process, a new test) starts afresh. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != this.context) {
            this.context = app;
            store = null;
            session = null;
            host = null;
            cloudStates.clear();
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized void setupHost(String server, int port, String imsi, int lang, String customName,
                                       String appVersion, String unused1, String unused2) {
        this.host = server;
        this.port = port;
    }

    public synchronized boolean IsLogin() {
        return session != null;
    }

    public synchronized UserInfo getUserInfo() {
        return session == null ? null : new UserInfo(session);
    }

    // ---- account

    /** The best server for this host: this machine. */
    public synchronized void getCurrentBestServer(Handler handler) {
        ResponseServer r = new ResponseServer();
        r.h = new Header(200);
        r.b = new ResponseServer.Body();
        r.b.pay_ip = "127.0.0.1";
        r.b.pay_port = port > 0 ? port : 8300;
        send(handler, r, r.h);
    }

    /** Whether an account of that name exists: 200 yes, 406 no. */
    public synchronized void authUstServerAtUserId(String userId, String unused, Handler handler) {
        ResponseServer r = new ResponseServer();
        r.h = new Header(store().users.containsKey(userId) ? 200 : 406);
        send(handler, r, r.h);
    }

    public synchronized void loginServerAtUserId(String unused, String user, String password, Handler handler) {
        if (host == null) { // no server set up (setupHost): can't connect, code 0, what -101
            ResponseCommon r = new ResponseCommon();
            r.h = new Header(0);
            handler.sendMessage(handler.obtainMessage(-101, r));
            return;
        }
        User u = store().users.get(user);
        boolean ok = u != null && u.password.equals(password);
        if (ok) session = user;
        sendCommon(handler, ok ? 200 : 406);
    }

    public synchronized void registeredUser(String user, String password, String email, String phone,
                                            String address, String remark, Handler handler) {
        if (store().users.containsKey(user)) {
            sendCommon(handler, 409);
            return;
        }
        User u = new User();
        u.name = user;
        u.password = password;
        u.email = email;
        u.phone = phone;
        u.address = address;
        store.users.put(user, u);
        save();
        sendCommon(handler, 200);
    }

    /** Password recovery: 200 for a known user (no mail goes out here), 406 unknown. */
    public synchronized void resetUserPassword(String user, int mailLanguage, Handler handler) {
        sendCommon(handler, store().users.containsKey(user) ? 200 : 406);
    }

    /** Keeps this phone's push client id for the logged-in user. */
    public synchronized void setUserPush(int unused1, int lang, String clientId, int unused2, int unused3,
                                         int unused4, Handler handler) {
        User u = user();
        if (u != null) {
            u.push_client_id = clientId;
            save();
        }
        sendCommon(handler, u != null ? 200 : 406);
    }

    /** Sets the logged-in user's password (the app checks the old one itself). */
    public synchronized void modifyUserPassword(String oldPassword, String newPassword, Handler handler) {
        User u = user();
        if (u != null) {
            u.password = newPassword;
            save();
        }
        sendCommon(handler, u != null ? 200 : 406);
    }

    public synchronized void logoutServer(int unused, Handler handler) {
        session = null;
        sendCommon(handler, 200);
    }

    // ---- device nodes: the logged-in user's, or this install's local list while no one is

    /** The user's nodes and those shared with them: ResponseNodeList, b.nodes. */
    public synchronized void queryNodeList(Handler handler) {
        ResponseNodeList r = new ResponseNodeList();
        r.h = new Header(200);
        r.b = new ResponseNodeList.Body();
        r.b.nodes = visible().toArray(new NodeInfo[0]);
        send(handler, r, r.h);
    }

    /**
     * Adds a node given as JSON of NodeBean's fields; the server gives it its node_id (in the
     * ResponseAddNode). A device (node_type 1) gets dev_ch_num camera nodes (node_type 2, dev_ch_no
     * 1..N, named "CH1"...).
     */
    public synchronized void addNode(String nodeJson, Handler handler) {
        NodeInfo n = gson.fromJson(nodeJson, NodeInfo.class);
        n.node_id = newId();
        List<NodeInfo> list = own(owner());
        list.add(n);
        if (n.node_type == 1) syncCameras(list, n);
        save();
        ResponseAddNode r = new ResponseAddNode();
        r.h = new Header(200);
        r.b = new ResponseAddNode.Body();
        r.b.node_id = n.node_id;
        send(handler, r, r.h);
    }

    /**
     * Modifies the node of the node_id in the JSON (404 when the user has none): name, connection
     * fields, stream and channel; a device's camera nodes follow a changed dev_ch_num.
     */
    public synchronized void modifyNode(String nodeJson, Handler handler) {
        NodeInfo m = gson.fromJson(nodeJson, NodeInfo.class);
        NodeInfo n = m.node_id == null ? null : find(visible(), m.node_id);
        if (n == null) {
            sendCommon(handler, 404);
            return;
        }
        if (m.node_name != null) n.node_name = m.node_name;
        if (m.dev_user != null) n.dev_user = m.dev_user;
        if (m.dev_passwd != null) n.dev_passwd = m.dev_passwd;
        if (m.dev_umid != null) n.dev_umid = m.dev_umid;
        if (m.dev_addr != null) n.dev_addr = m.dev_addr;
        n.dev_port = m.dev_port;
        n.conn_mode = m.conn_mode;
        n.dev_stream_no = m.dev_stream_no;
        n.dev_ch_num = m.dev_ch_num;
        n.dev_ch_no = m.dev_ch_no;
        n.id_type = m.id_type;
        n.vendor_id = m.vendor_id;
        n.only_umid = m.only_umid;
        if (n.node_type == 1) syncCameras(listOf(n), n);
        save();
        sendCommon(handler, 200);
    }

    /** Deletes an own node and its children (404 when unknown); a shared one is only unshared. */
    public synchronized void deleteNode(String nodeId, Handler handler) {
        List<NodeInfo> list = own(owner());
        List<String> shared = store.shares.get(owner());
        int code = 200;
        if (find(list, nodeId) != null) {
            Set<String> gone = new HashSet<>();
            gone.add(nodeId);
            for (int before = 0; before != gone.size(); ) {
                before = gone.size();
                for (NodeInfo n : list) if (gone.contains(n.parent_node_id)) gone.add(n.node_id);
            }
            for (Iterator<NodeInfo> it = list.iterator(); it.hasNext(); ) {
                if (gone.contains(it.next().node_id)) it.remove();
            }
            for (List<String> ids : store.shares.values()) ids.removeAll(gone);
        } else if (shared == null || !shared.remove(nodeId)) {
            code = 404;
        }
        save();
        sendCommon(handler, code);
    }

    /**
     * Shares own nodes (with their children) with another user, who then sees them in their list:
     * 406 when no one is logged in or that user doesn't exist, 404 for a node the user doesn't own.
     */
    public synchronized void shareNodes(String[] nodeIds, String toUser, Handler handler) {
        int code = 200;
        if (session == null || !store().users.containsKey(toUser)) {
            code = 406;
        } else {
            for (String id : nodeIds) if (find(own(session), id) == null) code = 404;
        }
        if (code == 200) {
            List<String> ids = store.shares.get(toUser);
            if (ids == null) store.shares.put(toUser, ids = new ArrayList<>());
            for (String id : nodeIds) if (!ids.contains(id)) ids.add(id);
            save();
        }
        sendCommon(handler, code);
    }

    /** Online state per umid: ResponseDevState, b.devs, state 1 when the camera answers, else 0. */
    public synchronized void queryDevState(String[] umids, Handler handler) {
        ResponseDevState r = new ResponseDevState();
        r.h = new Header(200);
        r.b = new ResponseDevState.Body();
        r.b.devs = new DevState[umids.length];
        for (int i = 0; i < umids.length; i++) {
            r.b.devs[i] = new DevState();
            r.b.devs[i].dev_id = umids[i];
            r.b.devs[i].state = StandinDevices.find(2, umids[i], null, 0) != null ? 1 : 0;
        }
        send(handler, r, r.h);
    }

    // ---- alarms

    /** Today's alarms of the user's camera nodes, newest first, dev_id the camera node's id. */
    public synchronized void queryAlarmList(Handler handler) {
        List<AlarmInfo> alarms = new ArrayList<>();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<NodeInfo> nodes = visible();
        for (NodeInfo cam : nodes) {
            NodeInfo dev = cam.node_type == 2 && cam.parent_node_id != null ? find(nodes, cam.parent_node_id) : null;
            StandinDevices.Device d = dev == null ? null
                    : StandinDevices.find(dev.conn_mode, dev.dev_umid, dev.dev_addr, dev.dev_port);
            if (d == null) continue;
            for (StandinDevices.Entry a : d.alarms) {
                if (a.ch != cam.dev_ch_no) continue;
                AlarmInfo info = new AlarmInfo();
                info.dev_id = cam.node_id;
                info.alarm_info = a.type;
                info.alarm_time = today + " " + a.time;
                alarms.add(info);
            }
        }
        Collections.sort(alarms, new Comparator<AlarmInfo>() {
            @Override
            public int compare(AlarmInfo a, AlarmInfo b) {
                return b.alarm_time.compareTo(a.alarm_time);
            }
        });
        ResponseQueryAlarm r = new ResponseQueryAlarm();
        r.h = new Header(200);
        r.b = new ResponseQueryAlarm.Body();
        r.b.alarms = alarms.toArray(new AlarmInfo[0]);
        send(handler, r, r.h);
    }

    /** Alarm push of a device node: op 1 on, 2 off. */
    public synchronized void alarmSettings(int op, String clientId, int[] events, Handler handler, String devId) {
        store().alarmPush.put(devId, op == 1 ? 1 : 0);
        save();
        sendCommon(handler, 200);
    }

    public synchronized void queryAlarmSettings(String devId, Handler handler) {
        Integer push = store().alarmPush.get(devId);
        ResponseQueryAlarmSettings r = new ResponseQueryAlarmSettings();
        r.h = new Header(200);
        r.b = new ResponseQueryAlarmSettings.Body();
        ResponseQueryAlarmSettings.DevSetting dev = new ResponseQueryAlarmSettings.DevSetting();
        dev.dev_id = devId;
        dev.alarm_push = push == null ? 0 : push;
        r.b.devs = new ResponseQueryAlarmSettings.DevSetting[]{dev};
        send(handler, r, r.h);
    }

    // ---- cloud storage (billing)

    /**
     * Cloud JSON request. "/iot/uid/date/query" answers per uid its cloud-storage state: unpaid
     * (0, no expiry) unless a test set another; other paths 404.
     */
    public synchronized void sendCloudJsonStr(String version, String path, String json, Handler handler) {
        ResponseNewBaseDictionary r = new ResponseNewBaseDictionary();
        r.code = 404;
        if ("/iot/uid/date/query".equals(path)) {
            JsonArray result = new JsonArray();
            for (JsonElement uid : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("uids")) {
                String id = uid.isJsonNull() ? null : uid.getAsString();
                Object[] st = cloudStates.get(id);
                JsonObject o = new JsonObject();
                o.addProperty("uid", id);
                o.addProperty("state", st == null ? 0 : (Integer) st[0]);
                if (st != null && st[1] != null) o.addProperty("expire_date", (String) st[1]);
                result.add(o);
            }
            r.code = 200;
            r.data = result;
        }
        handler.sendMessage(handler.obtainMessage(r.code, r));
    }

    // ----

    private static void send(Handler handler, Object reply, Header h) {
        handler.sendMessage(handler.obtainMessage(h.e, reply));
    }

    private static void sendCommon(Handler handler, int code) {
        ResponseCommon r = new ResponseCommon();
        r.h = new Header(code);
        send(handler, r, r.h);
    }

    private User user() {
        return session == null ? null : store().users.get(session);
    }

    private String owner() {
        return session == null ? LOCAL : session;
    }

    private List<NodeInfo> own(String owner) {
        List<NodeInfo> list = store().nodes.get(owner);
        if (list == null) store.nodes.put(owner, list = new ArrayList<>());
        return list;
    }

    /** Own nodes, then each node shared with the user with its children. */
    private List<NodeInfo> visible() {
        List<NodeInfo> result = new ArrayList<>(own(owner()));
        List<String> shared = store.shares.get(owner());
        if (shared == null) return result;
        for (List<NodeInfo> list : store.nodes.values()) {
            for (NodeInfo n : list) {
                if (shared.contains(n.node_id) || shared.contains(n.parent_node_id)) result.add(n);
            }
        }
        return result;
    }

    private List<NodeInfo> listOf(NodeInfo node) {
        for (List<NodeInfo> list : store.nodes.values()) if (list.contains(node)) return list;
        return null;
    }

    private static NodeInfo find(List<NodeInfo> list, String nodeId) {
        for (NodeInfo n : list) if (nodeId.equals(n.node_id)) return n;
        return null;
    }

    /** Makes the device's camera nodes match its dev_ch_num. */
    private void syncCameras(List<NodeInfo> list, NodeInfo dev) {
        Set<Integer> have = new HashSet<>();
        for (Iterator<NodeInfo> it = list.iterator(); it.hasNext(); ) {
            NodeInfo c = it.next();
            if (!dev.node_id.equals(c.parent_node_id)) continue;
            if (c.dev_ch_no > dev.dev_ch_num) it.remove();
            else have.add(c.dev_ch_no);
        }
        for (int ch = 1; ch <= dev.dev_ch_num; ch++) {
            if (have.contains(ch)) continue;
            NodeInfo c = new NodeInfo();
            c.node_id = newId();
            c.parent_node_id = dev.node_id;
            c.node_type = 2;
            c.node_name = "CH" + ch;
            c.dev_ch_no = ch;
            c.dev_stream_no = dev.dev_stream_no;
            c.conn_mode = dev.conn_mode;
            c.vendor_id = dev.vendor_id;
            list.add(c);
        }
    }

    private String newId() {
        return String.valueOf(store().nextNodeId++);
    }

    private Store store() {
        if (store == null) {
            File f = context == null ? null : new File(context.getFilesDir(), FILE);
            if (f != null && f.exists()) {
                try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
                    store = gson.fromJson(r, Store.class);
                } catch (Exception e) {
                    throw new IllegalStateException(FILE + " unreadable", e);
                }
            }
            if (store == null) store = new Store();
        }
        return store;
    }

    /** Writes the data file; before init the data is kept in memory only. */
    private void save() {
        if (context == null) return;
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), FILE)), "UTF-8")) {
            gson.toJson(store(), w);
        } catch (Exception e) {
            throw new IllegalStateException(FILE + " not written", e);
        }
    }
}
