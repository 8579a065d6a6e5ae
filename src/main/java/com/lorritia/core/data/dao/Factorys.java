/*
 * Holds a code and name entry with optional description, id, type and enabled values, and
 * implements Parcelable so instances can pass between Android components. The Parcel constructor
 * reads the four strings and two ints in the same order writeToParcel writes them, so both must
 * change together.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class Factorys implements Parcelable {
    public String code;
    public String name;
    public String description;
    public String id;
    /**
     * No constructor takes type or enabled; they are set only by the Parcel constructor or by
     * writing the public fields.
     */
    public int type;
    public int enabled;

    /**
     * Leaves description and id null, and type and enabled at 0.
     */
    public Factorys(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public Factorys(String code, String name, String description, String id) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.id = id;
    }

    /**
     * Order: code, name, description, id, then the ints type and enabled.
     */
    protected Factorys(Parcel in) {
        code = in.readString();
        name = in.readString();
        description = in.readString();
        id = in.readString();
        type = in.readInt();
        enabled = in.readInt();
    }

    public static final Creator<Factorys> CREATOR = new Creator<Factorys>() {
        @Override
        public Factorys createFromParcel(Parcel in) {
            return new Factorys(in);
        }

        @Override
        public Factorys[] newArray(int size) {
            return new Factorys[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeInt(enabled);
    }
}
