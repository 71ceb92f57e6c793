package com.Player.Core.Utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the camera SDK's log writer (the SDK can't be had here): streams this app's logcat
 * (all levels, or warnings and errors only) in the given logcat format ("time", "threadtime"...)
 * into a file under the app's files dir "logs", until setRun(false).
 */
public class WriteAllLogThread extends Thread {
    private final File file;
    private final String[] command;
    private final int flushLines;
    private volatile boolean run = true;
    private volatile Process process;

    public WriteAllLogThread(Context context, String format, boolean all) {
        this(context, "all", format, 1, all ? "*:V" : "*:W");
    }

    WriteAllLogThread(Context context, String name, String format, int flushLines, String... filter) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        file = new File(dir, name + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".txt");
        command = new String[3 + filter.length];
        command[0] = "logcat";
        command[1] = "-v";
        command[2] = format;
        System.arraycopy(filter, 0, command, 3, filter.length);
        this.flushLines = Math.max(1, flushLines);
    }

    public void setRun(boolean run) {
        this.run = run;
        if (!run && process != null) process.destroy();
    }

    @Override
    public void run() {
        try (Writer out = new FileWriter(file, true)) {
            process = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            for (int n = 1; run && (line = in.readLine()) != null; n++) {
                out.write(line);
                out.write('\n');
                if (n % flushLines == 0) out.flush();
            }
        } catch (Exception e) {
            Log.w("WriteAllLogThread", "log not written: " + Arrays.toString(command) + " " + e);
        } finally {
            if (process != null) process.destroy();
        }
    }
}
