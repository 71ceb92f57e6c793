/*
 * Contract for a fragment that switches between a normal and an edit state and notifies a
 * listener.
 */
package com.jalmeto.fragment;

public interface IEditFragment {
    int STATE_NORMAL = 0;
    int STATE_EDIT = 1;


    int getCurrentState();

    void changeState();

    void setStateChangeListener(StateChangeListener listener);

    interface StateChangeListener {
        void changeState();
    }
}
