package com.jalmeto.utils;

import com.jalmeto.config.ConfigXml;

import java.io.File;
import java.io.IOException;

public class LocalFile {

    /**
     * The whole file as UTF-8 text, or null when there is no such file.
     */
    public static String readFile(String path) throws IOException {
        return new File(path).isFile() ? new ConfigXml().getXml(path) : null;
    }

    /**
     * Makes the folder with its parents; true when it exists afterwards.
     */
    public static boolean CreateDirectory(String path) {
        File dir = new File(path);
        dir.mkdirs();
        return dir.isDirectory();
    }
}
