/*
 * Carries one snapshot of call statistics (packet loss, jitter samples, round-trip time, and byte
 * and packet counts) as plain int fields with getters and setters, and moves it across processes
 * as a Parcelable. writeToParcel writes the nine ints in a fixed order and the Parcel constructor
 * reads them back in that same order, so the two must change together. CREATOR is how the
 * framework rebuilds single instances and arrays.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话统计信息
 */

public class CallStatisticsInfo implements Parcelable {
    private int fractionLost;

    private int cumulativeLost;

    private int extendedMax;

    private int jitterSamples;

    private int rttMs;

    private int bytesSent;

    private int packetsSent;

    private int bytesReceived;

    private int packetsReceived;

    /**
     * Leaves every counter at 0 until the setters fill it.
     */
    public CallStatisticsInfo() {

    }

    public int getFractionLost() {
        return fractionLost;
    }

    public void setFractionLost(int fractionLost) {
        this.fractionLost = fractionLost;
    }

    public int getCumulativeLost() {
        return cumulativeLost;
    }

    public void setCumulativeLost(int cumulativeLost) {
        this.cumulativeLost = cumulativeLost;
    }

    public int getExtendedMax() {
        return extendedMax;
    }

    public void setExtendedMax(int extendedMax) {
        this.extendedMax = extendedMax;
    }

    public int getJitterSamples() {
        return jitterSamples;
    }

    public void setJitterSamples(int jitterSamples) {
        this.jitterSamples = jitterSamples;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public int getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: fractionLost, cumulativeLost, extendedMax,
        // jitterSamples, rttMs, bytesSent, packetsSent, bytesReceived, packetsReceived.
        dest.writeInt(this.fractionLost);
        dest.writeInt(this.cumulativeLost);
        dest.writeInt(this.extendedMax);
        dest.writeInt(this.jitterSamples);
        dest.writeInt(this.rttMs);
        dest.writeInt(this.bytesSent);
        dest.writeInt(this.packetsSent);
        dest.writeInt(this.bytesReceived);
        dest.writeInt(this.packetsReceived);
    }

    /**
     * Reads the ints by position. A new field must be added at the same position here and in
     * writeToParcel, or every later field is read into the wrong slot.
     */
    protected CallStatisticsInfo(Parcel in) {
        this.fractionLost = in.readInt();
        this.cumulativeLost = in.readInt();
        this.extendedMax = in.readInt();
        this.jitterSamples = in.readInt();
        this.rttMs = in.readInt();
        this.bytesSent = in.readInt();
        this.packetsSent = in.readInt();
        this.bytesReceived = in.readInt();
        this.packetsReceived = in.readInt();
    }

    /**
     * Used by Parcel's readParcelable-style calls to rebuild the object. newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<CallStatisticsInfo> CREATOR = new Creator<CallStatisticsInfo>() {
        @Override
        public CallStatisticsInfo createFromParcel(Parcel source) {
            return new CallStatisticsInfo(source);
        }

        @Override
        public CallStatisticsInfo[] newArray(int size) {
            return new CallStatisticsInfo[size];
        }
    };

    @Override
    public String toString() {
        // Lists all nine counters for logging.
        return "CallStatisticsInfo{" +
                "fractionLost=" + fractionLost +
                ", cumulativeLost=" + cumulativeLost +
                ", extendedMax=" + extendedMax +
                ", jitterSamples=" + jitterSamples +
                ", rttMs=" + rttMs +
                ", bytesSent=" + bytesSent +
                ", packetsSent=" + packetsSent +
                ", bytesReceived=" + bytesReceived +
                ", packetsReceived=" + packetsReceived +
                '}';
    }
}
