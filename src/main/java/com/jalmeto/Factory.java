package com.jalmeto;

import com.Player.Core.PlayerClient;
import com.jalmeto.play.PlayNode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App-wide helpers: a background pool, one Gson, the camera nodes of the last loaded device tree,
 * the LAN search client and the bytes streamed in this session.
 */
public class Factory {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    private static final List<PlayNode> cameraList = new ArrayList<>();
    private static PlayerClient playerClient;
    private static long dataCount;

    public static void runOnAsync(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Never null; empty until DeviceModel loads a tree.
     */
    public static List<PlayNode> getCameraList() {
        return cameraList;
    }

    public static void setCameraList(List<PlayNode> cameras) {
        cameraList.clear();
        cameraList.addAll(cameras);
    }

    public static synchronized PlayerClient getPlayerclient() {
        if (playerClient == null) {
            playerClient = new PlayerClient();
        }
        return playerClient;
    }

    public static synchronized long getDataCount() {
        return dataCount;
    }

    public static synchronized void setDataCount(long count) {
        dataCount = count;
    }

    public static synchronized void addDataCount(long count) {
        dataCount += count;
    }
}
