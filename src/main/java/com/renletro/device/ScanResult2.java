/*
 * Parcelable record of one Bluetooth scan sighting: the remote device, the raw advertisement
 * bytes, the signal strength and the timestamp. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR lets Android rebuild instances and arrays from
 * a Parcel.
 */
package com.renletro.device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult2 implements Parcelable {
	/**
	 * Remote Bluetooth device.
	 */
	public BluetoothDevice device;

	/**
	 * Scan advertisement data.
	 */
	public byte[] scanRecord;

	/**
	 * Received signal strength.
	 */
	public int rssi;

	/**
	 * Device timestamp when scan result was observed.
	 */
	public long timestamp;

	public ScanResult2(BluetoothDevice device, int rssi, byte[] scanRecord,
			long timestamp) {
		this.device = device;
		this.scanRecord = scanRecord;
		this.rssi = rssi;
		this.timestamp = timestamp;
	}

	/**
	 * The read order must stay device, scanRecord, rssi, timestamp, matching writeToParcel, or the
	 * fields come back shifted.
	 */
	public ScanResult2(Parcel in) {
		device = in.readParcelable(BluetoothDevice.class.getClassLoader());
		scanRecord = in.createByteArray();
		rssi = in.readInt();
		timestamp = in.readLong();
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/**
	 * Name and address are joined with no separator; a null name becomes the text "null" in front
	 * of the address. Returns an empty string when there is no device.
	 */
	public String getDeviceDescription() {
		if (device != null) {
			return device.getName() + device.getAddress();
		} else {
			return "";
		}
	}

	/**
	 * Returns null rather than an empty string when no device is held, unlike
	 * getDeviceDescription.
	 */
	public String getAddress() {
		if (device != null) {
			return device.getAddress();
		}
		return null;
	}

	public String getName() {
		if (device != null) {
			return device.getName();
		}
		return null;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(device, flags);
		dest.writeByteArray(scanRecord);
		dest.writeInt(rssi);
		dest.writeLong(timestamp);
	}

	public static final Parcelable.Creator<ScanResult2> CREATOR = new Parcelable.Creator<ScanResult2>() {
		public ScanResult2 createFromParcel(Parcel in) {
			return new ScanResult2(in);
		}

		public ScanResult2[] newArray(int size) {
			return new ScanResult2[size];
		}
	};

}
