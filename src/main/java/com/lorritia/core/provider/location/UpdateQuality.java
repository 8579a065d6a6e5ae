/*
 * Holds the settings for location requests and returns itself from each setter so calls can be
 * chained. LocationRetriever reads the fastest interval as the SDK update period and passes the
 * priority to both client builders.
 */
package com.lorritia.core.provider.location;

import com.baidu.location.LocationClientOption.LocationMode;

public class UpdateQuality {

    // setInterval interval time
    private long interval = 0;

    // setFastestInterval time
    private long fastestUpdateInterval = 2000L;

    // Location mode
    private LocationMode priority = LocationMode.Hight_Accuracy;


    public long getInterval() {
        return interval;
    }

    public UpdateQuality interval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getFastestUpdateInterval() {
        return fastestUpdateInterval;
    }

    /**
     * Values of 0 or less give AMap one fix, and values below 1000 give BaiDu one fix.
     */
    public UpdateQuality fastestUpdateInterval(long fastestUpdateInterval) {
        this.fastestUpdateInterval = fastestUpdateInterval;
        return this;
    }

    public LocationMode getPriority() {
        return priority;
    }

    public UpdateQuality priority(LocationMode priority) {
        this.priority = priority;
        return this;
    }
}
