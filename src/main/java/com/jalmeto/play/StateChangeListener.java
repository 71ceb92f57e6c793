/*
 * Every callback except pageChange names its video window by index; the flag callbacks each carry
 * one on/off state.
 */
package com.jalmeto.play;

/**
 * What PlayLayout reports about its video windows.
 */
public interface StateChangeListener {
    void stateChange(int index, int state, String frameRate, String devName, int onePageNum);

    void isTalk(int index, boolean isTalk);

    void isPlaying(int index, boolean isPlaying);

    void isRecord(int index, boolean isRecord);

    void isAudio(int index, boolean isAudio);

    /**
     * Unlike the other flags, the stream choice comes as an int.
     */
    void isMainStream(int index, int isMainStream);

    void showControlBtn(int index, boolean isShow);

    void pageChange();
}
