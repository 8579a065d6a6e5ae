/*
 * Holds a module group (a name, an optional numeric id and a list of Themes entries) and carries
 * it across Android parcels. Each nullable Integer field is written as a presence byte, followed
 * by the int only when a value is present. The Parcel constructors read that byte first to decide
 * whether an int follows. The outer class and Themes each keep read and write in the same field
 * order, and Themes.CREATOR rebuilds the nested list.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 主模块
 */

public class MainModule implements Parcelable {
    public String groupName;
    /**
     * An Integer rather than an int, so an absent id stays null; the parcel code keeps that
     * distinction with a flag byte.
     */
    public Integer groupId;
    public ArrayList<Themes> themes;

    /**
     * The only constructor is this protected Parcel form; otherwise the public fields are set
     * directly.
     */
    protected MainModule(Parcel in) {
        groupName = in.readString();
        // Trace: a groupId of 7 is written as byte 1 and then int 7, and is read back as 7. A null
        // groupId is written as byte 0 alone, so no int is read and the next value read is the
        // themes list.
        if (in.readByte() == 0) {
            groupId = null;
        } else {
            groupId = in.readInt();
        }
        themes = in.createTypedArrayList(Themes.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        if (groupId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(groupId);
        }
        // Writes a count and then each Themes entry; a null list is written as -1 and read back as
        // null.
        dest.writeTypedList(themes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MainModule> CREATOR = new Creator<MainModule>() {
        @Override
        public MainModule createFromParcel(Parcel in) {
            return new MainModule(in);
        }

        @Override
        public MainModule[] newArray(int size) {
            return new MainModule[size];
        }
    };

    /**
     * One entry of the group. Its six Integer fields use the same flag-byte encoding as groupId,
     * while its seven String fields go through writeString, which handles null by itself.
     */
    public static class Themes implements Parcelable {
        public String icon_url;
        public String module_group_id;
        public Integer is_display_red_dot;
        public Integer system_type;
        public String group_name;
        public Integer red_dot_type;
        public String name;
        public String link_url;
        public String red_dot_msg;
        public String remark;
        public Integer id;
        public Integer is_top;
        public Integer tgr_sort;

        /**
         * Read order: two strings, two flagged ints, a string, a flagged int, four strings, then
         * three flagged ints. writeToParcel uses the same sequence, and dropping a flag byte on
         * either side misaligns every field after it.
         */
        protected Themes(Parcel in) {
            icon_url = in.readString();
            module_group_id = in.readString();
            if (in.readByte() == 0) {
                is_display_red_dot = null;
            } else {
                is_display_red_dot = in.readInt();
            }
            if (in.readByte() == 0) {
                system_type = null;
            } else {
                system_type = in.readInt();
            }
            group_name = in.readString();
            if (in.readByte() == 0) {
                red_dot_type = null;
            } else {
                red_dot_type = in.readInt();
            }
            name = in.readString();
            link_url = in.readString();
            red_dot_msg = in.readString();
            remark = in.readString();
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readInt();
            }
            if (in.readByte() == 0) {
                is_top = null;
            } else {
                is_top = in.readInt();
            }
            if (in.readByte() == 0) {
                tgr_sort = null;
            } else {
                tgr_sort = in.readInt();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon_url);
            dest.writeString(module_group_id);
            if (is_display_red_dot == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(is_display_red_dot);
            }
            if (system_type == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(system_type);
            }
            dest.writeString(group_name);
            if (red_dot_type == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(red_dot_type);
            }
            dest.writeString(name);
            dest.writeString(link_url);
            dest.writeString(red_dot_msg);
            dest.writeString(remark);
            if (id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(id);
            }
            if (is_top == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(is_top);
            }
            if (tgr_sort == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(tgr_sort);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * MainModule passes this to createTypedArrayList to rebuild each entry of its themes list.
         */
        public static final Creator<Themes> CREATOR = new Creator<Themes>() {
            @Override
            public Themes createFromParcel(Parcel in) {
                return new Themes(in);
            }

            @Override
            public Themes[] newArray(int size) {
                return new Themes[size];
            }
        };
    }
}
