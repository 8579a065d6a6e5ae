package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;
import com.melvera.rtcsdk.ECMessageBody;

/**
 * Location message: coordinates, a title and the point of interest.
 */
public class ECLocationMessageBody extends ECMessageBody {

    private double latitude;
    private double longitude;
    private String title;
    private String poi;

    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    protected ECLocationMessageBody(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.title = in.readString();
        this.poi = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.title);
        dest.writeString(this.poi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECLocationMessageBody> CREATOR = new Parcelable.Creator<ECLocationMessageBody>() {
        @Override
        public ECLocationMessageBody createFromParcel(Parcel source) {
            return new ECLocationMessageBody(source);
        }

        @Override
        public ECLocationMessageBody[] newArray(int size) {
            return new ECLocationMessageBody[size];
        }
    };

}
