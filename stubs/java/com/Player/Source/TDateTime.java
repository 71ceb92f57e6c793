package com.Player.Source;

/**
 * Stand-in for the camera SDK's date-time struct (the SDK can't be had here): a wall-clock time in
 * the local time zone, month 1-based.
 */
public class TDateTime {
    public int iYear;
    public int iMonth;
    public int iDay;
    public int iHour;
    public int iMinute;
    public int iSecond;

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", iYear, iMonth, iDay, iHour, iMinute, iSecond);
    }
}
