/*
 * Fetches the account's node list through ClientCore, rebuilds it into devices that carry their
 * cameras, and sorts that tree by id, state or use count. Server calls hand ClientCore a Handler
 * on the main looper that maps the response to a ResultListener call with data or a string id. LAN
 * searches run on a background executor and post back with Run.onUiAsync. Two static fields are
 * shared: getTreeNodeList records the show type and the tree it delivered, getDvrList reads that
 * show type, and changeShowType retypes that tree, so changeShowType has nothing to change before
 * a tree has loaded.
 */
package com.jalmeto.mvp.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.Player.Core.PlayerClient;
import com.Player.Source.TSearchDev;
import com.Player.web.response.DevState;
import com.Player.web.response.NodeInfo;
import com.Player.web.response.ResponseAddNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseNodeList;
import com.Player.web.websocket.ClientCore;
import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.bean.LocalDevBean;
import com.jalmeto.bean.NodeBean;
import com.jalmeto.play.PlayNode;
import com.jalmeto.utils.SpUtil;
import com.common.base.mvp.IModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * The device tree of the account (or of this install when logged in locally) on the server, and
 * the devices on the LAN. Results and failures (string ids) come on the UI thread.
 */
public class DeviceModel {
    /**
     * Item type of a device row; camera rows take the show type (2 list, 3 grid).
     */
    private static final int ITEM_TYPE_DEV = 1;
    /**
     * Values sorting accepts as sortType; any other value leaves the copy in its given order.
     */
    public static final int SORT_BY_ID = 0;
    public static final int SORT_BY_ONLINE = 1;
    public static final int SORT_BY_USE = 2;

    /**
     * The item type for camera rows. getTreeNodeList and changeShowType set it and getDvrList
     * reads it; it stays 3 until one of them runs.
     */
    private static int sShowType = 3;
    /**
     * The devices last given to the device list; changeShowType changes these very nodes.
     */
    private static List<PlayNode> sNodeList = new ArrayList<>();

    /**
     * Typed callback that the main-looper Handler below passes ClientCore's response to.
     */
    private interface Reply<R> {
        void on(R reply);
    }

    /**
     * The Handler is built on the main looper whatever thread calls this, so replies run on the UI
     * thread; the unchecked cast relies on msg.obj holding the response type the reply declares.
     */
    @SuppressLint("HandlerLeak")
    @SuppressWarnings("unchecked")
    private static <R> Handler handler(final Reply<R> reply) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply.on((R) msg.obj);
            }
        };
    }

    /**
     * Shared by the tree, device-list and local-device calls. Success needs a response with header
     * code 200 and a body, and a missing node array is passed on as an empty one so callers can
     * loop without a null check. Anything else, a null response included, reports
     * get_dev_list_failed.
     */
    private static void queryNodes(final IModel.ResultListener<NodeInfo[]> listener) {
        ClientCore.getInstance().queryNodeList(handler(new Reply<ResponseNodeList>() {
            @Override
            public void on(ResponseNodeList r) {
                if (r != null && r.h != null && r.h.e == 200 && r.b != null) {
                    listener.onSucceed(r.b.nodes == null ? new NodeInfo[0] : r.b.nodes);
                } else {
                    listener.onFailed(R.string.get_dev_list_failed);
                }
            }
        }));
    }

    /**
     * Loads the tree (devices with their cameras), sorted by sortType; isLocal needs nothing more
     * here: the server keeps a locally logged-in install's devices apart.
     */
    public static void getTreeNodeList(final Context context, final int showType, final int sortType, boolean isLocal,
                                       final IModel.ResultListener<List<PlayNode>> listener) {
        // Recorded before the request is sent, so getDvrList and changeShowType use the latest
        // requested type even if this request fails.
        sShowType = showType;
        queryNodes(new IModel.ResultListener<NodeInfo[]>() {
            @Override
            public void onSucceed(NodeInfo[] nodes) {
                // The tree is built first and then only the devices are sorted; cameras keep the
                // channel order buildTree gave them.
                List<PlayNode> tree = sorting(context, sortType, buildTree(nodes, showType));
                // The cameras are flattened device by device in sorted order; for example, devices
                // B(ch1, ch2) and then A(ch1) give B1, B2, A1.
                List<PlayNode> cameras = new ArrayList<>();
                for (PlayNode dev : tree) {
                    cameras.addAll(dev.getChildren());
                }
                // Kept so that changeShowType later retypes exactly the rows delivered here.
                sNodeList = tree;
                Factory.setCameraList(cameras);
                listener.onSucceed(tree);
            }

            @Override
            public void onFailed(int errorId) {
                listener.onFailed(errorId);
            }
        });
    }

    /**
     * The devices with their cameras, as the server has them now.
     */
    public static void getDvrList(boolean isLocal, final IModel.ResultListener<List<PlayNode>> listener) {
        // Unlike getTreeNodeList, the result is neither sorted nor stored, and it uses the last
        // recorded show type.
        queryNodes(new IModel.ResultListener<NodeInfo[]>() {
            @Override
            public void onSucceed(NodeInfo[] nodes) {
                listener.onSucceed(buildTree(nodes, sShowType));
            }

            @Override
            public void onFailed(int errorId) {
                listener.onFailed(errorId);
            }
        });
    }

    /**
     * Device records (node type 1) become rows of item type 1; each camera record (node type 2)
     * goes under its device, in channel order, with the show type as item type.
     */
    static List<PlayNode> buildTree(NodeInfo[] nodes, int showType) {
        // Two passes are used so a camera is placed under its device wherever it sits in the array
        // relative to that device.
        List<PlayNode> devs = new ArrayList<>();
        Map<String, PlayNode> byId = new HashMap<>();
        for (NodeInfo n : nodes) {
            if (n.node_type == PlayNode.NODE_TYPE_DEV) {
                PlayNode dev = toPlayNode(n, ITEM_TYPE_DEV);
                devs.add(dev);
                // If two devices share an id, both rows are listed, but the map keeps the later
                // one, so cameras go only under it.
                byId.put(n.node_id, dev);
            }
        }
        // A copy is sorted by channel number before attaching, so each device's children come out
        // in channel order; channels arriving as 3, 1, 2 attach as 1, 2, 3. The sort is stable, so
        // equal channel numbers keep the server's order.
        List<NodeInfo> cams = new ArrayList<>(Arrays.asList(nodes));
        Collections.sort(cams, new Comparator<NodeInfo>() {
            @Override
            public int compare(NodeInfo a, NodeInfo b) {
                return Integer.compare(a.dev_ch_no, b.dev_ch_no);
            }
        });
        for (NodeInfo n : cams) {
            PlayNode dev = byId.get(n.parent_node_id);
            // Cameras whose parent is not a device in this same response are dropped.
            if (n.node_type == PlayNode.NODE_TYPE_CAMERA && dev != null) {
                dev.addChild(toPlayNode(n, showType));
            }
        }
        return devs;
    }

    private static PlayNode toPlayNode(NodeInfo n, int itemType) {
        PlayNode node = new PlayNode();
        node.setNodeId(n.node_id);
        // Alarms name a camera by its node id
        node.setDevId(n.node_id);
        node.setParentId(n.parent_node_id);
        node.setName(n.node_name);
        node.setIdType(n.id_type);
        node.setNode_type(n.node_type);
        node.setUmid(n.dev_umid);
        node.setIp(n.dev_addr);
        node.setPort(n.dev_port);
        node.setDev_user(n.dev_user);
        node.setDev_passaword(n.dev_passwd);
        node.setDev_ch_num(n.dev_ch_num);
        node.setDev_ch_no(n.dev_ch_no);
        node.setDev_stream_no(n.dev_stream_no);
        node.setConnMode(n.conn_mode);
        // 1 for devices and the show type for cameras, as buildTree passes them.
        node.setItemType(itemType);
        return node;
    }

    public static void getDevState(List<String> umids, final IModel.ResultListener<List<DevState>> listener) {
        // The umids are sent as an array, and success also needs the devs array. The list returned
        // is a fixed-size view of that array, so callers cannot add to it or remove from it.
        ClientCore.getInstance().queryDevState(umids.toArray(new String[0]), handler(new Reply<ResponseDevState>() {
            @Override
            public void on(ResponseDevState r) {
                if (r != null && r.h != null && r.h.e == 200 && r.b != null && r.b.devs != null) {
                    listener.onSucceed(Arrays.asList(r.b.devs));
                } else {
                    listener.onFailed(R.string.server_fail);
                }
            }
        }));
    }

    /**
     * Cameras of the shown tree take the new show type as their item type.
     */
    public static int changeShowType(int showType) {
        // Only the camera rows of the last tree from getTreeNodeList change, in place; devices
        // keep item type 1 and no listener is notified here.
        sShowType = showType;
        for (PlayNode dev : sNodeList) {
            for (PlayNode camera : dev.getChildren()) {
                camera.setItemType(showType);
            }
        }
        return showType;
    }

    /**
     * A sorted copy of the devices: 0 by device id (umid, or address for an IP device), 1 online
     * first, 2 most used first (the count PlayActivity keeps under the device's node id).
     */
    public static List<PlayNode> sorting(final Context context, int sortType, List<PlayNode> nodes) {
        // Sorts a new list so the caller's list keeps its order; the nodes themselves are shared,
        // not copied.
        List<PlayNode> sorted = new ArrayList<>(nodes);
        final Comparator<PlayNode> byId = new Comparator<PlayNode>() {
            @Override
            public int compare(PlayNode a, PlayNode b) {
                // Compares the keys ignoring case; this order also breaks ties in the other two
                // sorts.
                return devKey(a).compareToIgnoreCase(devKey(b));
            }
        };
        if (sortType == SORT_BY_ID) {
            Collections.sort(sorted, byId);
        } else if (sortType == SORT_BY_ONLINE) {
            Collections.sort(sorted, new Comparator<PlayNode>() {
                @Override
                public int compare(PlayNode a, PlayNode b) {
                    // A higher state comes first, so a state-1 device goes ahead of a state-0
                    // device; equal states fall back to the id order.
                    return a.getState() != b.getState()
                            ? Integer.compare(b.getState(), a.getState()) : byId.compare(a, b);
                }
            });
        } else if (sortType == SORT_BY_USE) {
            // Each node's count is read once before sorting, with 0 as the default, so the
            // comparator does no storage reads; devices that share a node id share one count.
            final Map<String, Integer> uses = new HashMap<>();
            for (PlayNode node : sorted) {
                uses.put(node.getNodeId(), SpUtil.getInt(context, node.getNodeId(), 0));
            }
            Collections.sort(sorted, new Comparator<PlayNode>() {
                @Override
                public int compare(PlayNode a, PlayNode b) {
                    // equals compares the boxed counts by value. The difference puts the larger
                    // count first: a=5 and b=2 give 2-5=-3, so a sorts ahead. Equal counts fall
                    // back to the id order.
                    return !uses.get(a.getNodeId()).equals(uses.get(b.getNodeId()))
                            ? uses.get(b.getNodeId()) - uses.get(a.getNodeId()) : byId.compare(a, b);
                }
            });
        }
        return sorted;
    }

    private static String devKey(PlayNode node) {
        // An empty or null umid falls back to "ip:port", so devices without a umid still get a key
        // to sort by.
        return TextUtils.isEmpty(node.getUmid()) ? node.getIp() + ":" + node.getPort() : node.getUmid();
    }

    /**
     * Only the node id is sent; commonHandler turns the response into delete_success or
     * delete_failed.
     */
    public static void deleteNode(PlayNode node, final IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().deleteNode(node.getNodeId(),
                commonHandler(R.string.delete_success, R.string.delete_failed, listener));
    }

    /**
     * Sends the same request as addNodeByIP: both pass the NodeBean straight to addNode.
     */
    public static void addNodeByP2P(NodeBean node, IModel.ResultListener<Integer> listener) {
        addNode(node, listener);
    }

    public static void addNodeByIP(NodeBean node, IModel.ResultListener<Integer> listener) {
        addNode(node, listener);
    }

    private static void addNode(NodeBean node, final IModel.ResultListener<Integer> listener) {
        // The NodeBean is sent as its Gson JSON; header code 200 alone counts as success, and no
        // body is read.
        ClientCore.getInstance().addNode(Factory.getGson().toJson(node), handler(new Reply<ResponseAddNode>() {
            @Override
            public void on(ResponseAddNode r) {
                if (r != null && r.h != null && r.h.e == 200) {
                    listener.onSucceed(R.string.add_success);
                } else {
                    listener.onFailed(R.string.add_failed);
                }
            }
        }));
    }

    public static void modifyNode(NodeBean node, IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().modifyNode(Factory.getGson().toJson(node),
                commonHandler(R.string.modify_success, R.string.modify_failed, listener));
    }

    /**
     * Saves the device's (changed) channel count; the server makes its cameras follow.
     */
    public static void modifyDevNum(PlayNode dvr, IModel.ResultListener<Integer> listener) {
        NodeBean node = new NodeBean();
        // The node is built from dvr by NodeBean.create and saved through an ordinary modify.
        node.create(dvr);
        modifyNode(node, listener);
    }

    /**
     * Asks the device (found on the LAN) its channel count: more than 0 only when it differs from
     * the node's.
     */
    public static void checkDevChNum(final PlayNode dvr, final IModel.ResultListener<Integer> listener) {
        // The LAN search runs off the UI thread on Factory's async runner, and only the answer is
        // posted back.
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                TSearchDev found = null;
                for (TSearchDev dev : Factory.getPlayerclient().SearchLocalDevices()) {
                    // A device without a umid is matched by address and port, otherwise by its
                    // umid against the reported id. The loop does not stop at a match, so the last
                    // matching entry wins.
                    if (TextUtils.isEmpty(dvr.getUmid()) ? dev.sIpaddr_1.equals(dvr.getIp()) && dev.iDevPort == dvr.getPort()
                            : dvr.getUmid().equals(dev.sDevId)) {
                        found = dev;
                    }
                }
                final TSearchDev dev = found;
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        if (dev == null) {
                            listener.onFailed(R.string.connect_fail);
                        } else {
                            // For example, a node saved with 4 channels and a device reporting 8
                            // gives 8, while a device reporting 4 gives 0, which means nothing to
                            // change.
                            listener.onSucceed(dev.usChNum != dvr.getDev_ch_num() ? dev.usChNum : 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Searches the LAN on the caller's executor.
     */
    public static void searchLocalDevices(Context context, final PlayerClient client, ExecutorService executor,
                                          final IModel.ResultListener<List<LocalDevBean>> listener) {
        // The caller decides the thread by its executor; the search result is copied there and
        // handed to the listener on the UI thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<TSearchDev> found = client.SearchLocalDevices();
                final List<LocalDevBean> beans = new ArrayList<>();
                if (found != null) {
                    for (TSearchDev dev : found) {
                        // Each search entry is copied into a LocalDevBean whose add flag starts
                        // false.
                        beans.add(new LocalDevBean(dev.sDevId, dev.sDevModel, dev.sIpaddr_1, dev.iDevPort, dev.usChNum));
                    }
                }
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // Only a null search result fails; an empty result is delivered as an
                        // empty success.
                        if (found == null) {
                            listener.onFailed(R.string.search_failed);
                        } else {
                            listener.onSucceed(beans);
                        }
                    }
                });
            }
        });
    }

    /**
     * One entry per device id, marked when a device of the list has that id or address.
     */
    public static void disposalLocalDevices(final List<LocalDevBean> devices,
                                            final IModel.ResultListener<List<LocalDevBean>> listener) {
        queryNodes(new IModel.ResultListener<NodeInfo[]>() {
            @Override
            public void onSucceed(NodeInfo[] nodes) {
                // Keyed by device id in a LinkedHashMap, so a repeated id keeps the position where
                // it was first seen but holds the bean seen last.
                Map<String, LocalDevBean> unique = new LinkedHashMap<>();
                for (LocalDevBean dev : devices) {
                    unique.put(dev.getsDevId(), dev);
                }
                for (LocalDevBean dev : unique.values()) {
                    for (NodeInfo n : nodes) {
                        // Only device nodes count; either the same umid, or the same address
                        // together with the same port, marks the bean.
                        if (n.node_type == PlayNode.NODE_TYPE_DEV && (dev.getsDevId().equals(n.dev_umid)
                                || dev.getsIpaddr_1().equals(n.dev_addr) && dev.getiDevPort() == n.dev_port)) {
                            dev.setAdd(true);
                        }
                    }
                }
                // The marks are set on the caller's own bean objects, not on copies.
                listener.onSucceed(new ArrayList<>(unique.values()));
            }

            @Override
            public void onFailed(int errorId) {
                listener.onFailed(errorId);
            }
        });
    }

    /**
     * Shares the nodes with another user (shareType 1, the only one used: devices).
     */
    public static void shareDvr(int shareType, List<String> nodeIds, String toUser,
                                final IModel.ResultListener<Integer> listener) {
        ClientCore.getInstance().shareNodes(nodeIds.toArray(new String[0]), toUser, handler(new Reply<ResponseCommon>() {
            @Override
            public void on(ResponseCommon r) {
                if (r != null && r.h != null && r.h.e == 200) {
                    listener.onSucceed(R.string.share_success);
                } else {
                    // Header code 406 is reported as username_nonexistent; any other failure, a
                    // null response included, is reported as share_failed.
                    listener.onFailed(r != null && r.h != null && r.h.e == 406
                            ? R.string.username_nonexistent : R.string.share_failed);
                }
            }
        }));
    }

    private static Handler commonHandler(final int succeedId, final int failedId,
                                         final IModel.ResultListener<Integer> listener) {
        // Maps any response with header code 200 to succeedId and everything else, a null response
        // included, to failedId, so the listener sees only these ids.
        return handler(new Reply<ResponseCommon>() {
            @Override
            public void on(ResponseCommon r) {
                if (r != null && r.h != null && r.h.e == 200) {
                    listener.onSucceed(succeedId);
                } else {
                    listener.onFailed(failedId);
                }
            }
        });
    }
}
