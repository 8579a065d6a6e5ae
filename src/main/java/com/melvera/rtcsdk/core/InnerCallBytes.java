/*
 * Parcelable carrier for two byte buffers plus a direction code and a message, letting them travel
 * in a Parcel.
 */
package com.melvera.rtcsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class InnerCallBytes implements Parcelable{

	public byte[] inBytes;
	
	public byte[] outBytes;
	
	public int transDirection;

	public String message;

	/**
	 * Leaves outBytes and message null until they are assigned.
	 */
	public InnerCallBytes(byte[] inBytes,int transDirection) {
		super();
		this.inBytes = inBytes;
		this.transDirection = transDirection;
	}

	protected InnerCallBytes(Parcel in) {
		this.readFromParcel(in);
	}

	/**
	 * Called from the constructor to create this object from a parcel.
	 *
	 * @param in parcel from which to re-create object
	 */
	public void readFromParcel(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them; changing either order
		// without the other scrambles every field. A null array written on the other side comes
		// back null.
		inBytes = in.createByteArray();
		outBytes = in.createByteArray();
		transDirection = in.readInt();
		message = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeByteArray(this.inBytes);
		dest.writeByteArray(this.outBytes);
		dest.writeInt(this.transDirection);
		dest.writeString(this.message);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<InnerCallBytes> CREATOR = new Creator<InnerCallBytes>() {
		public InnerCallBytes createFromParcel(Parcel in) {
			return new InnerCallBytes(in);
		}

		public InnerCallBytes[] newArray(int size) {
			return new InnerCallBytes[size];
		}
	};

}
