package com.Player.Core;

import android.content.Context;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the camera SDK's search of a camera's recordings (the SDK can't be had here). The
 * camera and channel are those of the connection string; its recordings are the daily ones of
 * standin-devices.json, so a day's search finds that day's recordings of the channel, the one that
 * ran in from the previous evening included. The camera's disk holds the last KEEP_DAYS days:
 * an older day has no recordings. All recordings here are of one kind, so any type asked for
 * finds them.
 */
public class PlayerSearchCore {
    private static final int KEEP_DAYS = 30;
    private final List<TVideoFile> found = new ArrayList<>();
    private int next;

    public PlayerSearchCore(Context context) {
    }

    /**
     * Finds the recordings that overlap [start, end] (local time); returns their count, or -1 for
     * an unknown camera, -101 wrong user, -102 wrong password.
     */
    public int SearchRecFileEx(String connParams, Date_Time start, Date_Time end, int type) {
        Release();
        Map<String, String> p = StandinDevices.parse(connParams);
        StandinDevices.Device d = StandinDevices.find(p);
        if (d == null) return -1;
        int code = d.check(p.get("dev_user"), p.get("dev_passwd"));
        if (code != 0) return code;
        int ch = StandinDevices.channel(p);
        Calendar from = calendar(start), to = calendar(end);
        Calendar day = (Calendar) from.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -1);
        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.DAY_OF_MONTH, -KEEP_DAYS);
        while (!day.after(to)) {
            for (StandinDevices.Entry r : d.recordings) {
                if (r.ch != ch) continue;
                Calendar s = at(day, StandinDevices.secondsOfDay(r.start));
                Calendar e = at(day, StandinDevices.secondsOfDay(r.end));
                if (!e.after(s)) e.add(Calendar.DAY_OF_MONTH, 1);
                if (!s.after(to) && e.after(from) && e.after(oldest)) found.add(file(ch, s, e));
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return found.size();
    }

    /** The next recording found, null after the last. */
    public TVideoFile GetNextRecFile() {
        return next < found.size() ? found.get(next++) : null;
    }

    public void Release() {
        found.clear();
        next = 0;
    }

    private static Calendar calendar(Date_Time t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        return c;
    }

    private static Calendar at(Calendar day, int secondsOfDay) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, secondsOfDay / 3600);
        c.set(Calendar.MINUTE, secondsOfDay / 60 % 60);
        c.set(Calendar.SECOND, secondsOfDay % 60);
        return c;
    }

    private static TVideoFile file(int ch, Calendar s, Calendar e) {
        TVideoFile f = new TVideoFile();
        f.sday = s.get(Calendar.DAY_OF_MONTH);
        f.shour = s.get(Calendar.HOUR_OF_DAY);
        f.sminute = s.get(Calendar.MINUTE);
        f.ssecond = s.get(Calendar.SECOND);
        f.eday = e.get(Calendar.DAY_OF_MONTH);
        f.ehour = e.get(Calendar.HOUR_OF_DAY);
        f.eminute = e.get(Calendar.MINUTE);
        f.esecond = e.get(Calendar.SECOND);
        f.FileName = String.format(Locale.US, "ch%02d_%tY%<tm%<td_%<tH%<tM%<tS.rec", ch, s);
        // at the main stream's 1024 kbps
        f.nFileSize = (e.getTimeInMillis() - s.getTimeInMillis()) / 1000 * 128 * 1024;
        return f;
    }
}
