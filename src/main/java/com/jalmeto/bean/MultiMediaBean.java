/*
 * Describes one image or video file for the media adapters: its path, an optional frame bitmap for
 * videos, and two UI flags. isEdit decides whether the selection checkbox shows and isCheck sets
 * its state, and both start false.
 */
package com.jalmeto.bean;

import android.graphics.Bitmap;

public class MultiMediaBean {
    private String path;
    private boolean isCheck;
    private boolean isEdit;
    private Bitmap videoBitmap;

    public MultiMediaBean(String path, Bitmap videoBitmap) {
        this.path = path;
        this.videoBitmap = videoBitmap;
    }

    /**
     * Leaves videoBitmap null, which VideoAdapter treats as having no frame, so it clears the
     * cell.
     */
    public MultiMediaBean(String path) {
        this.path = path;
    }

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
