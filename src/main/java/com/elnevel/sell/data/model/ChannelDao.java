/*
 * Model of a channel whose NumCode and DisplayName JSON keys map to fields; the start and end
 * indexes stay at -1 unless the three-argument constructor sets them.
 */
package com.elnevel.sell.data.model;

import com.google.gson.annotations.SerializedName;

public class ChannelDao {
    public ChannelDao() {
    }

    public ChannelDao(String displayName) {
        this.displayName = displayName;
    }

    public ChannelDao(String displayName, int mStartIndex, int mEndIndex) {
        this.displayName = displayName;
        this.mStartIndex = mStartIndex;
        this.mEndIndex = mEndIndex;
    }

    public String id;
    @SerializedName("NumCode")
    public String numCode;
    @SerializedName("DisplayName")
    public String displayName;
    public int mStartIndex = -1;
    public int mEndIndex = -1;
}
