/*
 * Carries one camera's description across Android Parcel boundaries: its name, capture
 * capabilities, front-facing kind, orientation and index. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and the platform rebuilds instances through CREATOR.
 */
package com.melvera.rtcsdk.core.voip;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.video.RPCVideoCaptureDeviceInfoAndroid;

public class AndroidVideoCaptureDevice implements Parcelable {

	public String deviceUniqueName;
	public CaptureCapabilityAndroid[] captureCapabilities;
	public RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType frontCameraType;
	public int orientation;
	public int index;
	
	public AndroidVideoCaptureDevice() {
		super();
		// Starts as None so that writeToParcel, which stores the enum through name(), has a
		// non-null value.
		frontCameraType = RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.None;
		index = 0;
		}

	protected AndroidVideoCaptureDevice(Parcel in) {
		deviceUniqueName = in.readString();
		captureCapabilities = in.createTypedArray(CaptureCapabilityAndroid.CREATOR);
		// Restores the enum from the name that writeToParcel stored; the capability array is
		// rebuilt through CaptureCapabilityAndroid.CREATOR.
		frontCameraType = RPCVideoCaptureDeviceInfoAndroid.FrontFacingCameraType.valueOf(in.readString());
		orientation = in.readInt();
		index = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceUniqueName);
		dest.writeTypedArray(captureCapabilities, flags);
		dest.writeString(frontCameraType.name());
		dest.writeInt(orientation);
		dest.writeInt(index);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AndroidVideoCaptureDevice> CREATOR = new Creator<AndroidVideoCaptureDevice>() {
		@Override
		public AndroidVideoCaptureDevice createFromParcel(Parcel in) {
			return new AndroidVideoCaptureDevice(in);
		}

		@Override
		public AndroidVideoCaptureDevice[] newArray(int size) {
			return new AndroidVideoCaptureDevice[size];
		}
	};
}
