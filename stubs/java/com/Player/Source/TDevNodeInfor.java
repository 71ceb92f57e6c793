package com.Player.Source;

/**
 * Stand-in for the camera SDK's info of the connected device (the SDK can't be had here): the
 * stream being played, 0 main or 1 sub.
 */
public class TDevNodeInfor {
    public int streamtype;
}
