/*
 * Describes a camera by index and name together with its CameraCapability modes, and parcels those
 * modes as a Parcelable array after the index and name.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraInfo implements  Parcelable {
    public int index;
    public CameraCapability [] caps ;
    public String name;

    public CameraInfo(){
        
    }

    protected CameraInfo(Parcel in) {
        index = in.readInt();
        name = in.readString();
        // CameraCapability's class loader is needed to rebuild the elements. They come back typed
        // as Parcelable and are cast one by one into a new array. A null or empty array leaves
        // caps null.
        Parcelable[] parcelableArray = in.readParcelableArray(CameraCapability.class.getClassLoader());
        if(null != parcelableArray && parcelableArray.length > 0 ){
            caps = new CameraCapability[parcelableArray.length];
            for(int i = 0 ; i < parcelableArray.length ; i ++){
                caps[i] = (CameraCapability)parcelableArray[i];
            }
        }
        
    }

    public static final Creator<CameraInfo> CREATOR = new Creator<CameraInfo>() {
        @Override
        public CameraInfo createFromParcel(Parcel in) {
            return new CameraInfo(in);
        }

        @Override
        public CameraInfo[] newArray(int size) {
            return new CameraInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
        // Both a null caps and an empty caps are written as a null array, so either one reads back
        // as caps == null.
        if(null != caps && caps.length > 0){
            dest.writeParcelableArray(caps ,flags);
        } else {
            dest.writeParcelableArray((CameraCapability[]) null, flags);
        }
    }
}
