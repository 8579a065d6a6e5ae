package com.melvera.rtcsdk.core.platformtools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes a nullable Parcelable with a presence flag, and reads it back.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeToParcel(Parcel dest, Parcelable value) {
        if (value == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(1);
        dest.writeParcelable(value, 0);
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> clazz) {
        if (in.readInt() == 0) {
            return null;
        }
        return in.readParcelable(clazz.getClassLoader());
    }
}
