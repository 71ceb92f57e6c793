package com.jalmeto.utils;

import com.jalmeto.config.CommonData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the pictures and videos saved under a folder.
 */
public class FileUtil {

    public static boolean hasSDCard() {
        return AppUtils.isSDCardAvaible();
    }

    /**
     * Picture files under dirPath and its subfolders, newest first. Pass null as list; the
     * recursion adds to it.
     */
    public static List<File> getImageFile(List<File> list, String dirPath) {
        return getFiles(list, dirPath, "jpg", "jpeg", "png", "bmp");
    }

    /**
     * Video (mp4) files under dirPath and its subfolders, newest first. Pass null as list.
     */
    public static List<File> getVideoFile(List<File> list, String dirPath) {
        return getFiles(list, dirPath, CommonData.VIDEO_EX);
    }

    public static boolean delete(String path) {
        File file = new File(path);
        return file.delete() || !file.exists();
    }

    private static List<File> getFiles(List<File> list, String dirPath, String... exts) {
        boolean top = list == null;
        if (top) list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    getFiles(list, f.getPath(), exts);
                } else {
                    String name = f.getName().toLowerCase();
                    for (String ext : exts) {
                        if (name.endsWith("." + ext)) {
                            list.add(f);
                            break;
                        }
                    }
                }
            }
        }
        if (top) {
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        return list;
    }
}
