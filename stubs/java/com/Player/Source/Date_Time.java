package com.Player.Source;

/**
 * Stand-in for the camera SDK's compact date-time struct used by the recording search (the SDK
 * can't be had here): local time, month 1-based.
 */
public class Date_Time {
    public short year;
    public short month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;
}
