package com.jalmeto.play;

public interface StopLisenter {
    /** Stopping has finished; canvas is the window that stopped, or null when all did. */
    void complete(VideoCanvas canvas);
}
