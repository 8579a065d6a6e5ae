/*
 * Parcelable record of one measured span: its duration, plus bytes sent and received over mobile
 * and Wi-Fi networks. Values are filled through setters and read through getters.
 * ECVoIPSetupManager.getNetworkStatistic returns one of these per call id.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 网络流量数据对象
 *
 */
public class NetworkStatistic implements Parcelable {
    //开始时间戳与结束时间戳之间的差值
    private long duration;

    //移动网络上传字节
    private long mobileTxBytes;

    //移动网络下行字节
    private long mobileRxBytes;

    //wlan上传字节
    private long wifiTxBytes;

    //wlan下行字节
    private long wifiRxBytes;

    /**
     * All five counters start at 0 until their setters run.
     */
    public NetworkStatistic() {
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getMobileTxBytes() {
        return mobileTxBytes;
    }

    public void setMobileTxBytes(long mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public long getMobileRxBytes() {
        return mobileRxBytes;
    }

    public void setMobileRxBytes(long mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public long getWifiTxBytes() {
        return wifiTxBytes;
    }

    public void setWifiTxBytes(long wifiTxBytes) {
        this.wifiTxBytes = wifiTxBytes;
    }

    public long getWifiRxBytes() {
        return wifiRxBytes;
    }

    public void setWifiRxBytes(long wifiRxBytes) {
        this.wifiRxBytes = wifiRxBytes;
    }

    /**
     * Parcelable needs this field so Android can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<NetworkStatistic> CREATOR = new Creator<NetworkStatistic>() {
        @Override
        public NetworkStatistic createFromParcel(Parcel parcel) {
            return new NetworkStatistic(parcel);
        }

        @Override
        public NetworkStatistic[] newArray(int i) {
            return new NetworkStatistic[i];
        }
    };
    /**
     * Reads the five longs in the exact order writeToParcel writes them: duration, mobile tx,
     * mobile rx, wifi tx, wifi rx. Reordering either side would shift values into the wrong
     * fields.
     */
    protected NetworkStatistic (Parcel in) {
        duration = in.readLong();
        mobileTxBytes = in.readLong();
        mobileRxBytes = in.readLong();
        wifiTxBytes = in.readLong();
        wifiRxBytes = in.readLong();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeLong(mobileTxBytes);
        dest.writeLong(mobileRxBytes);
        dest.writeLong(wifiTxBytes);
        dest.writeLong(wifiRxBytes);
    }


    /**
     * Prints every field by name, so one line of log output shows the whole record.
     */
    @Override
    public String toString() {
        return "NetworkStatistic{" +
                "duration=" + duration +
                ", mobileTxBytes=" + mobileTxBytes +
                ", mobileRxBytes=" + mobileRxBytes +
                ", wifiTxBytes=" + wifiTxBytes +
                ", wifiRxBytes=" + wifiRxBytes +
                '}';
    }
}
