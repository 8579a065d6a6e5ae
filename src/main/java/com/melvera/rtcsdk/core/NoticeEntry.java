/*
 * Wraps one Parcelable value together with a Class object so it can cross a Parcel. The class is
 * written first and read back first, and it supplies the class loader used to read the value.
 */
package com.melvera.rtcsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeEntry<T extends Parcelable> implements Parcelable {

	private Class<? extends Parcelable> clazzType;
	private T value;

	public NoticeEntry(Class<? extends Parcelable> clazzType, T value) {
		this.clazzType = clazzType;
		this.value = value;
	}

	public Class<? extends Parcelable> getClazzType() {
		return clazzType;
	}

	public void setClazzType(Class<? extends Parcelable> clazzType) {
		this.clazzType = clazzType;
	}

	public T getValue() {
		return this.value;
	}

	public void setValue(T t) {
		this.value = t;
	}

	protected NoticeEntry(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match readFromParcel: class first, then value.
		dest.writeValue(clazzType);
		dest.writeValue(value);
	}

	@SuppressWarnings("unchecked")
	private void readFromParcel(Parcel in) {
		// clazzType must be non-null for the value to be read, because its class loader is used on
		// the next line.
		clazzType = (Class<? extends Parcelable>) in.readValue(NoticeEntry.class.getClassLoader());
		value = (T) in.readValue(clazzType.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<NoticeEntry> CREATOR = new Creator<NoticeEntry>() {
		@Override
		public NoticeEntry createFromParcel(Parcel in) {
			return new NoticeEntry(in);
		}

		@Override
		public NoticeEntry[] newArray(int size) {
			return new NoticeEntry[size];
		}
	};


}
