package com.jalmeto.play;

public interface SelectChangeListener {
    /** Another video window was selected. */
    void onSelectChange(int index);
}
