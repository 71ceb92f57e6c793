/*
 * Process-wide static settings: preference key names, login and server values held in mutable
 * statics, and fixed storage paths built under one root folder. Any class can read or overwrite
 * the mutable fields, so they act as shared global state with no synchronization.
 */
package com.jalmeto.config;

import com.jalmeto.play.PlayNode;

public class CommonData {

    public static String SCREEN_SCALE = "SCREEN_SCALE";
    public static String PTZ_LENGTH = "PTZ_LENGTH";
    public static String FLUENT = "FLUENT";
    public static String ALARM_AUDIO = "ALARM_AUDIO";
    public static String DISTURB_MODE = "DISTURB_MODE";

    public static String CAMERA_DEV_SHOW_TYPE = "CAMERA_DEV_SHOW_TYPE";
    public static String CAMERA_DEV_SORTING = "CAMERA_DEV_SORTING";

    public static String PLAY_DATA_COUNT_ALL = "PLAY_DATA_COUNT_ALL";

    //报警推送中点击报警通知所要播放的camera id
    public static String alarmCameraId;
    /**
     * Paired with alarmCameraId; starts false and changes only when other code sets it.
     */
    public static boolean isFromNotify = false;

    public static boolean isService = false;
    public static boolean IsRemember = false;
    public static String ThumbDir = "";
    public static String DownloadDir = "";
    public static String UserImageDir = "";
    public static String UserVideoDir = "";
    /**
     * Default host and port; both are mutable, so other code may overwrite them at run time.
     */
    public static String WebAddress = "api.server.example";
    public static String UserName = "";
    public static String CustomName = "";
    public static String Password = "";
    public static String Devicetype = "";
    public static int Port = 8300;
    public static int FileTime = 0;
    public static String ConfigXmlname = "AppConfigInfo";

    public static String imsi = "";

    public static String payAddress = "";

    /**
     * Root folder name for every path below, e.g. IMAGE_DIR becomes "/sdcard/jalmeto/Snap/".
     */
    private final static String APPNAME = "jalmeto";

    /**
     * Separators for joining and splitting stored strings; a value that itself contains "###" or
     * "@" would split in the wrong place.
     */
    public static final String ROUTE_SEPERATOR = "###";

    public static final String FAVORITE_SEPERATOR = "@";

    public static final String IMAGE_DIR = "/sdcard/" + APPNAME + "/Snap/";

    public static final String VIDEO_DIR = "/sdcard/" + APPNAME + "/Video/";

    /**
     * Resolves to the same folder as VIDEO_DIR, "/sdcard/jalmeto/Video/", so downloads and
     * recordings land together.
     */
    public static final String DOWNLOAD_DIR = "/sdcard/" + APPNAME + "/Video/";
    public static final String THUMB_DIR = "/sdcard/" + APPNAME + "/thumb/";
    public static final String SETTING_PATH = "/sdcard/" + APPNAME + "/setting.dat";

    /**
     * Extensions carry no leading dot, so callers must add it when building file names.
     */
    public static final String IAMGE_EX = "jpeg";

    public static final String VIDEO_EX = "mp4";

    public static final String UPDATE_URL = "http://update.example/liveupdate.aspx?p=meyehks_android_hskj";

    public static final String UPDATE_APK_PATH = "/sdcard/" + APPNAME + "/UpdateAPK/";

    public static final String UPDATE_APK_NAME = "update.apk";


    /**
     * Static holder for one PlayNode; null until assigned, and shared by every reader.
     */
    public static PlayNode modifiNode;

}
