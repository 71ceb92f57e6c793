package com.jalmeto.play;

/**
 * Bounds of one video window within its page, in pixels.
 */
public class CanvasInfo {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
