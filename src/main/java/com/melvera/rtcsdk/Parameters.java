/*
 * Parcelable bundle of input and output file names with tempo, pitch and speed floats, held in
 * public fields.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Parameters implements Parcelable {
    public String inFileName;
    public String outFileName;
    public float tempo;
    public float pitch;
    public float speed;

    /**
     * Names stay null and floats stay 0 until assigned.
     */
    public Parameters() {
    }
    /**
     * The order must match writeToParcel: the two strings first, then tempo, pitch and speed as
     * floats.
     */
    protected Parameters(Parcel in) {
        inFileName = in.readString();
        outFileName = in.readString();
        tempo = in.readFloat();
        pitch = in.readFloat();
        speed = in.readFloat();
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(inFileName);
        dest.writeString(outFileName);
        dest.writeFloat(tempo);
        dest.writeFloat(pitch);
        dest.writeFloat(speed);
    }
}
