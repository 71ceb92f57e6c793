package com.jalmeto.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.jalmeto.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The 24-hour timeline of one day under the playback window: the day's recordings as bars, hour
 * marks, and the cursor at the play time in the middle. Dragging moves the day under the cursor;
 * on release playback restarts at the chosen time through the PlayerCore and end time given by
 * setPlayCoreAndParameters. zoonIn / zoonOut change how much of the day the bar shows.
 */
public class SeekTimeBar extends View {
    private static final int DAY = 24 * 3600;
    /**
     * Seconds shown across the bar, from the whole day down to half an hour.
     */
    private static final int[] SPANS = {DAY, 12 * 3600, 6 * 3600, 2 * 3600, 3600, 1800};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private int spanIndex = 2;
    private int year, month, day;
    /**
     * The cursor, in seconds of the day.
     */
    private int seconds;
    private List<TVideoFile> files;
    private PlayerCore playCore;
    private TDateTime endTime;
    private int playType;
    private float lastX;
    private boolean dragging, moved;

    public SeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
    }

    /**
     * The day shown, as "y-M-d".
     */
    public void setDate(String date) {
        String[] d = date.split("-");
        year = Integer.parseInt(d[0]);
        month = Integer.parseInt(d[1]);
        day = Integer.parseInt(d[2]);
        postInvalidate();
    }

    /**
     * Moves the cursor to the local time of day of these epoch seconds.
     */
    public void setTime(long epochSeconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(epochSeconds * 1000);
        setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public void setTime(int hour, int minute, int second) {
        // While the user drags, the drag decides the time.
        if (dragging) return;
        seconds = hour * 3600 + minute * 60 + second;
        postInvalidate();
    }

    /**
     * The shown day at the cursor's time.
     */
    public TDateTime getTDate() {
        TDateTime t = new TDateTime();
        t.iYear = year;
        t.iMonth = month;
        t.iDay = day;
        t.iHour = seconds / 3600;
        t.iMinute = seconds / 60 % 60;
        t.iSecond = seconds % 60;
        return t;
    }

    /**
     * The player a drag restarts (the selected window's).
     */
    public void setPlayCore(PlayerCore playCore) {
        this.playCore = playCore;
    }

    /**
     * The player and the search window of the day (start is that day, also given by setDate); a
     * drag plays from the chosen time to end, with type as PlayTimeFile's last argument.
     */
    public void setPlayCoreAndParameters(PlayerCore playCore, TDateTime start, TDateTime end, int type) {
        this.playCore = playCore;
        this.endTime = end;
        this.playType = type;
    }

    /**
     * The recordings drawn on the bar; null clears them.
     */
    public void setTimeArea(List<TVideoFile> files) {
        this.files = files;
        postInvalidate();
    }

    public void zoonIn() {
        if (spanIndex < SPANS.length - 1) spanIndex++;
        invalidate();
    }

    public void zoonOut() {
        if (spanIndex > 0) spanIndex--;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                moved = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() == 0) break;
                // Dragging to the left brings later times under the cursor.
                int delta = Math.round((lastX - event.getX()) * SPANS[spanIndex] / getWidth());
                if (delta != 0) {
                    lastX = event.getX();
                    seconds = Math.max(0, Math.min(DAY - 1, seconds + delta));
                    moved = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (moved) seek();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void seek() {
        if (playCore == null || endTime == null) return;
        final PlayerCore core = playCore;
        final TDateTime from = getTDate();
        final TDateTime to = endTime;
        final int type = playType;
        new Thread() {
            @Override
            public void run() {
                core.Stop();
                core.PlayTimeFile(from, to, type);
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int span = SPANS[spanIndex];
        float perSecond = (float) w / span;
        // the time at x = 0
        float left = seconds - span / 2f;
        canvas.drawColor(getResources().getColor(R.color.color_pressed));

        paint.setColor(getResources().getColor(R.color.colorPrimary));
        if (files != null) {
            for (TVideoFile f : files) {
                int s = f.shour * 3600 + f.sminute * 60 + f.ssecond;
                // a recording that runs into the next day ends at midnight
                int e = f.eday != f.sday ? DAY : f.ehour * 3600 + f.eminute * 60 + f.esecond;
                canvas.drawRect((s - left) * perSecond, h / 3f, (e - left) * perSecond, h, paint);
            }
        }

        paint.setColor(getResources().getColor(R.color.color_text));
        int step = span / 6;
        for (int t = 0; t <= DAY; t += step) {
            float x = (t - left) * perSecond;
            if (x < 0 || x > w) continue;
            canvas.drawLine(x, 0, x, h / 3f, paint);
            canvas.drawText(String.format(Locale.US, "%02d:%02d", t / 3600, t / 60 % 60), x + 2, textSize, paint);
        }

        paint.setColor(getResources().getColor(R.color.color_delete));
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
        canvas.drawText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                w / 2f + 4, h - 4, paint);
    }
}
