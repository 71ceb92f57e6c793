package com.haibin.calendarview;

/**
 * Stands in for com.haibin.calendarview.Calendar (not served): one day, month 1-based.
 */
public class Calendar {

    private final int year;
    private final int month;
    private final int day;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * yyyyMMdd as a number, so that days compare in order.
     */
    int key() {
        return year * 10000 + month * 100 + day;
    }
}
