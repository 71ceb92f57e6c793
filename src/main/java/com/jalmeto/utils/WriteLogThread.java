/*
 * A daemon thread that spawns logcat and appends its lines to a file named by its start time;
 * reading blocks until logcat ends, and any failure is logged and ends the copy.
 */
package com.jalmeto.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the app's log (logcat) into /sdcard/jalmeto/log/yyyyMMdd_HHmmss.log while the app runs.
 */
public class WriteLogThread extends Thread {

    public WriteLogThread() {
        // As a daemon the thread does not keep the process alive by itself.
        setDaemon(true);
    }

    @Override
    public void run() {
        Process process = null;
        File dir = new File(Environment.getExternalStorageDirectory(), "jalmeto/log");
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try {
            dir.mkdirs();
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.write((line + "\n").getBytes("UTF-8"));
                    // Flushing each line keeps the file current if the process is killed mid-run.
                    out.flush();
                }
            }
        } catch (Exception e) {
            Log.e("WriteLogThread", e.toString());
        } finally {
            // Kills logcat whether the copy ended or threw, so the child is not left running.
            if (process != null) process.destroy();
        }
    }
}
