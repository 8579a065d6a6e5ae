package com.landicorp.android.eptapi.emv;

import android.os.Parcel;

import com.landicorp.android.eptapi.utils.BinaryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取 EMV 服务应答中的结构列表：一个 int 个数，随后每项一个字节数组.
 */
public class EmvRequestExecutor {

	private EmvRequestExecutor() {
	}

	public static <T extends BinaryData> List<T> getList(Parcel parcel, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		getList(parcel, clazz, list);
		return list;
	}

	/**
	 * Appends the items to list. A negative or missing count adds nothing; a null item array is
	 * skipped.
	 */
	public static <T extends BinaryData> void getList(Parcel parcel, Class<T> clazz, List<T> list) {
		if (parcel.dataAvail() < 4) {
			return;
		}
		int count = parcel.readInt();
		for (int i = 0; i < count && parcel.dataAvail() > 0; i++) {
			byte[] data = parcel.createByteArray();
			if (data == null) {
				continue;
			}
			T item = newInstance(clazz);
			item.fromBinary(data);
			list.add(item);
		}
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(clazz.getName() + " needs a public no-arg constructor", e);
		}
	}
}
