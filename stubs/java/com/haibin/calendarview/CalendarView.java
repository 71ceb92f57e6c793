package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for com.haibin.calendarview.CalendarView (not served): a view holding the framework's
 * android.widget.CalendarView, which draws the month, pages and takes the taps. Months are 1-based.
 * A tapped day inside setRange reports onCalendarSelect(day, true); one outside it reports
 * onCalendarOutOfRange and the previous day stays selected. scrollToCalendar selects a day with
 * isClick == false. The framework view tells nothing about paging, so onMonthChange fires when the
 * selected day moves into another month.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final android.widget.CalendarView calendarView;
    private final Calendar today;
    private Calendar selected;
    private int minKey = 0;
    private int maxKey = Integer.MAX_VALUE;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        calendarView = new android.widget.CalendarView(context);
        calendarView.setDate(millis(today));
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener(new android.widget.CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(android.widget.CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = new Calendar(year, month + 1, dayOfMonth);
                if (day.key() < minKey || day.key() > maxKey) {
                    calendarView.setDate(millis(selected));
                    selectListener.onCalendarOutOfRange(day);
                } else {
                    select(day, true);
                }
            }
        });
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * The framework view always selects a single day; nothing to switch.
     */
    public void setSelectSingleMode() {
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = new Calendar(minYear, minMonth, minDay).key();
        maxKey = new Calendar(maxYear, maxMonth, maxDay).key();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar(year, month, day);
        calendarView.setDate(millis(calendar));
        select(calendar, false);
    }

    private void select(Calendar day, boolean isClick) {
        boolean monthChanged = day.getYear() != selected.getYear() || day.getMonth() != selected.getMonth();
        selected = day;
        if (monthChanged)
            monthChangeListener.onMonthChange(day.getYear(), day.getMonth());
        selectListener.onCalendarSelect(day, isClick);
    }

    private static long millis(Calendar day) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return calendar.getTimeInMillis();
    }
}
