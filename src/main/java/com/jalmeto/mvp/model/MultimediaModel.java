/*
 * Lists the current user's snapshots and recordings and deletes chosen files, reporting through
 * IModel.ResultListener. The folders are read from CommonData.UserImageDir and UserVideoDir, which
 * AccountModel sets at login, so they follow whoever logged in last. Folder scans run inside
 * Factory.runOnAsync and results return through Run.onUiAsync.
 */
package com.jalmeto.mvp.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.jalmeto.Factory;
import com.jalmeto.R;
import com.jalmeto.bean.MultiMediaBean;
import com.jalmeto.config.CommonData;
import com.jalmeto.utils.FileUtil;
import com.common.base.mvp.IModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * Description: 多媒体的model
 */
public class MultimediaModel {
    /**
     * The SD card and folder checks run on the caller's thread and fail at once; only the file
     * scan is deferred. An existing but empty folder yields an empty list as success, while a
     * missing folder is a none_files failure.
     */
    public static void getImage(final IModel.ResultListener<List<MultiMediaBean>> listener) {
        if (!FileUtil.hasSDCard()) {
            listener.onFailed(R.string.sdcard_unavaible);
            return;
        }
        final File dir = new File(CommonData.UserImageDir);
        if (!dir.isDirectory()) {
            listener.onFailed(R.string.none_files);
            return;
        }
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                final List<File> images = FileUtil.getImageFile(null, dir.getPath());
                if (images == null || images.size() == 0) {
                    Run.onUiAsync(new Action() {
                        @Override
                        public void call() {
                            listener.onSucceed(new ArrayList<MultiMediaBean>());
                        }
                    });
                    return;
                }
                final List<MultiMediaBean> list = new ArrayList<>();
                for (File file : images) {
                    list.add(new MultiMediaBean(file.getPath()));
                }
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        listener.onSucceed(list);
                    }
                });
            }
        });

    }

    /**
     * Works like getImage but also builds a MICRO_KIND thumbnail for every video, so the
     * background step grows with the number of files.
     */
    public static void getVideo(final IModel.ResultListener<List<MultiMediaBean>> listener) {
        if (!FileUtil.hasSDCard()) {
            listener.onFailed(R.string.sdcard_unavaible);
            return;
        }
        final File dir = new File(CommonData.UserVideoDir);
        if (!dir.isDirectory()) {
            listener.onFailed(R.string.none_files);
            return;
        }
        Factory.runOnAsync(new Runnable() {
            @Override
            public void run() {
                final List<File> videos = FileUtil.getVideoFile(null, dir.getPath());
                if (videos == null || videos.size() == 0) {
                    Run.onUiAsync(new Action() {
                        @Override
                        public void call() {
                            listener.onSucceed(new ArrayList<MultiMediaBean>());
                        }
                    });
                    return;
                }
                final List<MultiMediaBean> list = new ArrayList<>();
                for (File file : videos) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                    list.add(new MultiMediaBean(file.getPath(), bitmap));
                }
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        listener.onSucceed(list);
                    }
                });

            }
        });
    }

    /**
     * Deletes on the caller's thread and stops at the first path that fails. Earlier deletions
     * stay done and later paths are left untouched. An empty list reports success.
     */
    public static void deleteFiles(List<String> list, IModel.ResultListener<Integer> listener) {
        for (String path : list) {
            boolean suc = FileUtil.delete(path);
            if (!suc) {
                listener.onFailed(R.string.delete_failed);
                return;
            }
        }
        listener.onSucceed(R.string.delete_success);
    }
}
