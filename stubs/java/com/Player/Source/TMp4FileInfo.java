package com.Player.Source;

/**
 * Stand-in for the camera SDK's local video file info (the SDK can't be had here), as read by
 * PlayerCore.GetMp4FileInfo from a recording the stand-in wrote.
 */
public class TMp4FileInfo {
    public int fps;
    /** Length in ms. */
    public int totaltime;
    public int width;
    public int height;
    public int totalframenum;
}
