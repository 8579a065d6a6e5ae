/*
 * Holds the collection settings as public, mutable fields on one eagerly built shared instance,
 * with setters that return the object so calls can be chained. saveConfigInstance snapshots the
 * two collect timing values into savedConfig, and resetConfig writes them back. resetConfig
 * changes nothing until saveConfigInstance has run at least once. setCurrentSpeed picks the signal
 * record interval from the current speed, using defaultReferSpeed as the threshold.
 */
package com.cytenix.collectdatalib.bean.testconfig;

import java.util.HashMap;

import collectlib.lte.config.util.ValueConverter;

public class CollectConfig {

    /**
     * Built when the class loads, but the implicit public constructor allows other instances, and
     * every field is public, so getters and setters can be bypassed.
     */
    public static final CollectConfig instance = new CollectConfig();
    public static CollectConfig getInstance() {
        return instance;
    }
    public int collectRefreshTime = 1000; //无线参数更新周期，默认1000

    public long collectTimeInterval = 3000; //刷新间隔，默认3000

    public int locationMistakeRange = 50; //定位精度误差，默认50

    public int signalRecordTime = 60; //信令记录时长，默认60

    public int signalPointRefreshTime = 1; //记录间隔时间，默认1

    /**
     * Only ever receives the two keys written by saveConfigInstance, boxed as Integer and Long, so
     * values come back as Object and go through ValueConverter.
     */
    public HashMap<String, Object> savedConfig = new HashMap<>(5);

    public float defaultReferSpeed = 10f; //切换相应刷新频率的参考速度，默认10

    public int signalPointRefreshTimeSlow = 3; //速度低于参考速度时的记录间隔时间，默认3

    public int signalPointRefreshTimeFast = 1; //速度不低于参考速度时的记录间隔时间，默认1

    public String city;

    public String getCity() {
        return city;
    }

    public int getCollectRefreshTime() {
        return collectRefreshTime;
    }

    public long getCollectTimeInterval() {
        return collectTimeInterval;
    }

    public int getLocationMistakeRange() {
        return locationMistakeRange;
    }

    public int getSignalPointRefreshTime() {
        return signalPointRefreshTime;
    }

    public int getSignalRecordTime() {
        return signalRecordTime;
    }

    public void resetConfig() {
        // A key that was never saved is skipped and leaves the current field value as it is.
        Object savedValue = savedConfig.get("collectRefreshTime");
        if (savedValue != null) setCollectRefreshTime(ValueConverter.toInt(savedValue));

        savedValue = savedConfig.get("collectTimeInterval");
        if (savedValue != null) setCollectTimeInterval(ValueConverter.toLong(savedValue));
    }

    public CollectConfig saveConfigInstance() {
        // Each call overwrites the previous snapshot; there is only one saved state.
        savedConfig.put("collectRefreshTime", collectRefreshTime);
        savedConfig.put("collectTimeInterval", collectTimeInterval);
        return this;
    }

    public CollectConfig setCity(String city) {
        this.city = city;
        return this;
    }

    public CollectConfig setCollectRefreshTime(int collectRefreshTime) {
        this.collectRefreshTime = collectRefreshTime;
        return this;
    }

    public CollectConfig setCollectTimeInterval(long collectTimeInterval) {
        this.collectTimeInterval = collectTimeInterval;
        return this;
    }

    public void setCurrentSpeed(float currentSpeedMperS) {
        // With the default threshold of 10, a speed of 9.5 selects the slow interval 3, while
        // exactly 10 selects the fast interval 1. NaN fails the comparison and also lands on fast.
        if ( currentSpeedMperS < defaultReferSpeed ) {
            setSignalPointRefreshTime(signalPointRefreshTimeSlow);
        } else {
            setSignalPointRefreshTime(signalPointRefreshTimeFast);
        }
    }

    public CollectConfig setLocationMistakeRange(int locationMistakeRange) {
        this.locationMistakeRange = locationMistakeRange;
        return this;
    }

    public CollectConfig setSignalPointRefreshTime(int signalPointRefreshTime) {
        // A later setCurrentSpeed call overwrites any value set here directly.
        this.signalPointRefreshTime = signalPointRefreshTime;
        return this;
    }

    public CollectConfig setSignalRecordTime(int signalRecordTime) {
        this.signalRecordTime = signalRecordTime;
        return this;
    }
}
