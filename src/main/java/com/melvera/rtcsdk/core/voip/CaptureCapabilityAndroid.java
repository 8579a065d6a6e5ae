/*
 * Holds one capture mode's width, height, maximum frame rate and raw pixel format, and carries it
 * through a Parcel. writeToParcel writes the four ints in a fixed order, and CREATOR's Parcel
 * constructor reads them back in that order.
 */
package com.melvera.rtcsdk.core.voip;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video Capability
 */
public class CaptureCapabilityAndroid implements Parcelable {

    /**
     * Values for rawType; its default of 0 means NV21.
     */
    public static final int RAW_FORMAT_NV21  = 0;
    public static final int RAW_FORMAT_RGBA = 1;

    /**
     * Video width
     */
    public int width = 0;

    /**
     * Video height
     */
    public int height = 0;

    /**
     * Maximum frame rate supported by the video
     */
    public int maxFPS = 0;

    /**
     *  Video frame raw data format
     */
    public int rawType = 0;


    public CaptureCapabilityAndroid(){

    }


    /**
     * Reads must match writeToParcel's order, since a Parcel stores unnamed ints; adding or moving
     * a field on one side only shifts every later value.
     */
    protected CaptureCapabilityAndroid(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        maxFPS = in.readInt();
        rawType = in.readInt();
    }

    public static final Creator<CaptureCapabilityAndroid> CREATOR = new Creator<CaptureCapabilityAndroid>() {
        @Override
        public CaptureCapabilityAndroid createFromParcel(Parcel in) {
            return new CaptureCapabilityAndroid(in);
        }

        @Override
        public CaptureCapabilityAndroid[] newArray(int size) {
            return new CaptureCapabilityAndroid[size];
        }
    };

    @Override
    public int describeContents() {
        // Only ints are written and no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maxFPS);
        dest.writeInt(rawType);
    }
}
