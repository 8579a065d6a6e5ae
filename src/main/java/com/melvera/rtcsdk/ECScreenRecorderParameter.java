/*
 * Carries width, height, output file path and bitrate as public mutable fields, and parcels them
 * in that order.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECScreenRecorderParameter implements Parcelable {
    public int width;
    public int height;
    public String filePath;
    public int bitrate;

    /**
     * Leaves width, height and bitrate at 0 and filePath at null until the caller assigns them
     * directly.
     */
    public ECScreenRecorderParameter() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.filePath);
        dest.writeInt(this.bitrate);
    }

    /**
     * Reads width, height, filePath and bitrate in the order writeToParcel writes them. Reordering
     * one side without the other misplaces values; swapping the first two ints would put the
     * height into width.
     */
    protected ECScreenRecorderParameter(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
        this.filePath = in.readString();
        this.bitrate = in.readInt();
    }

    public static final Creator<ECScreenRecorderParameter> CREATOR = new Creator<ECScreenRecorderParameter>() {
        @Override
        public ECScreenRecorderParameter createFromParcel(Parcel source) {
            return new ECScreenRecorderParameter(source);
        }

        @Override
        public ECScreenRecorderParameter[] newArray(int size) {
            return new ECScreenRecorderParameter[size];
        }
    };
}
