package com.jalmeto.play;

public interface MediaCreateSucceedListener {
    /** A snapshot or recording is being saved into the folder path. */
    void onSucceed(String path);
}
