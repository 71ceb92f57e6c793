package com.Player.Source;

/**
 * Stand-in for the camera SDK's recording-search result (the SDK can't be had here): one recording
 * of a camera channel, start and end as day of month and time of day (local time).
 */
public class TVideoFile {
    public int sday;
    public int shour;
    public int sminute;
    public int ssecond;
    public int eday;
    public int ehour;
    public int eminute;
    public int esecond;
    public String FileName;
    public long nFileSize;
}
