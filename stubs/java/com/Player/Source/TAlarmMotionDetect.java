package com.Player.Source;

/**
 * Stand-in for the camera SDK's motion-detection settings of one camera channel (the SDK can't be
 * had here): level 1..N (0 unknown) and switch 0/1.
 */
public class TAlarmMotionDetect {
    public int iChNo;
    public int iLevel;
    public int bIfEnable;
}
