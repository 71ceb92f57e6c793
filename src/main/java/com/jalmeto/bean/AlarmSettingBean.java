/*
 * Plain holder that groups alarm settings in one object: push and defence flags, an int sensor
 * value, a TAlarmMotionDetect from the player library and an int ret. Nothing is validated, and
 * unset fields keep the Java defaults false, 0 and null.
 */
package com.jalmeto.bean;

import com.Player.Source.TAlarmMotionDetect;

public class AlarmSettingBean {
    private boolean isPush;
    private boolean isDefence;
    private int sensor;
    /**
     * Stays null until settAlarmMotionDetect is called.
     */
    private TAlarmMotionDetect tAlarmMotionDetect;
    private int ret;

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public boolean isDefence() {
        return isDefence;
    }

    public void setDefence(boolean defence) {
        isDefence = defence;
    }

    public int getSensor() {
        return sensor;
    }

    public void setSensor(int sensor) {
        this.sensor = sensor;
    }

    public TAlarmMotionDetect gettAlarmMotionDetect() {
        return tAlarmMotionDetect;
    }

    public void settAlarmMotionDetect(TAlarmMotionDetect tAlarmMotionDetect) {
        this.tAlarmMotionDetect = tAlarmMotionDetect;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
