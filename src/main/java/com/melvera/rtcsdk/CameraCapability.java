/*
 * Describes one camera capture mode (width, height and maximum frame rate) with public fields and
 * a few accessors. It is parcelled so that CameraInfo can carry an array of these modes.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraCapability implements Parcelable {
    public int  index;
    public int  cameraIndex;
    public int  width;
    public int  height;
    public int  maxFPS;

    public CameraCapability(){
        
    }

    /**
     * Reads index, width, height and maxFPS in the order writeToParcel writes them.
     */
    protected CameraCapability(Parcel in) {
        index = in.readInt();
        width = in.readInt();
        height = in.readInt();
        maxFPS = in.readInt();
    }

    public static final Creator<CameraCapability> CREATOR = new Creator<CameraCapability>() {
        @Override
        public CameraCapability createFromParcel(Parcel in) {
            return new CameraCapability(in);
        }

        @Override
        public CameraCapability[] newArray(int size) {
            return new CameraCapability[size];
        }
    };

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order index, width, height, maxFPS must match the Parcel constructor.
        dest.writeInt(index);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(maxFPS);
    }
}
