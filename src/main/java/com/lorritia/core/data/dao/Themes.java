/*
 * Groups three lists from one payload: index entries, special areas that each hold Theme entries,
 * and banners. Indexs and Theme are Parcelable and copy their fields to and from a Parcel in
 * matching order. SpecialAreas and Banners are not Parcelable, so a whole area or banner cannot go
 * into a Parcel as it stands. All fields are public and are set directly, with no checks.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Themes {

    public List<Indexs> index_default;
    public List<SpecialAreas> special_area_list;
    public List<Banners> banner_list;

    /**
     * An index entry. Its public no-arg constructor lets code build one directly, while the
     * protected Parcel constructor is reached through CREATOR.
     */
    public static class Indexs implements Parcelable{
        public String icon_url;
        public String name;
        public String link_url;
        public int id;
        public String remark;
        public int is_top;
        public int is_display_red_dot;
        public int red_dot_type;
        public String red_dot_msg;

        /**
         * Reads three strings, id, remark, three ints, then red_dot_msg, the same order
         * writeToParcel writes. Changing either method alone shifts every later value.
         */
        protected Indexs(Parcel in) {
            icon_url = in.readString();
            name = in.readString();
            link_url = in.readString();
            id = in.readInt();
            remark = in.readString();
            is_top = in.readInt();
            is_display_red_dot = in.readInt();
            red_dot_type = in.readInt();
            red_dot_msg = in.readString();
        }

        /**
         * flags is ignored because no field is itself Parcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(icon_url);
            dest.writeString(name);
            dest.writeString(link_url);
            dest.writeInt(id);
            dest.writeString(remark);
            dest.writeInt(is_top);
            dest.writeInt(is_display_red_dot);
            dest.writeInt(red_dot_type);
            dest.writeString(red_dot_msg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Indexs() {
        }

        public static final Creator<Indexs> CREATOR = new Creator<Indexs>() {
            @Override
            public Indexs createFromParcel(Parcel in) {
                return new Indexs(in);
            }

            @Override
            public Indexs[] newArray(int size) {
                return new Indexs[size];
            }
        };
    }

    /**
     * Not Parcelable itself, so only its Theme entries can pass through a Parcel, singly or as an
     * array through Theme.CREATOR.
     */
    public static class SpecialAreas {

        public int groupId;
        public String groupName;
        public List<Theme> themes;

        /**
         * One theme inside an area. It carries group_name and themes_group_id of its own, and
         * nothing here checks them against the enclosing SpecialAreas. Its only constructor takes
         * a Parcel.
         */
        public static class Theme implements Parcelable{
            public String icon_url;
            public String name;
            public String link_url;
            public int id;
            public String group_name;
            public int themes_group_id;
            public String remark;

            /**
             * Mirrors writeToParcel field for field, and null strings come back as null.
             */
            protected Theme(Parcel in) {
                icon_url = in.readString();
                name = in.readString();
                link_url = in.readString();
                id = in.readInt();
                group_name = in.readString();
                themes_group_id = in.readInt();
                remark = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(icon_url);
                dest.writeString(name);
                dest.writeString(link_url);
                dest.writeInt(id);
                dest.writeString(group_name);
                dest.writeInt(themes_group_id);
                dest.writeString(remark);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<Theme> CREATOR = new Creator<Theme>() {
                @Override
                public Theme createFromParcel(Parcel in) {
                    return new Theme(in);
                }

                @Override
                public Theme[] newArray(int size) {
                    return new Theme[size];
                }
            };
        }
    }

    /**
     * Banner data as plain fields, with times, ids and image references all kept as strings and no
     * Parcel support.
     */
    public static class Banners{
        public int serverType;
        public String coverImage;
        public String activityImage;
        public String activityUrl;
        public String secondType;
        public String productID;
        public String startTime;
        public String endTime;
        public String thumbnails;
        public String activityID;
        public String id;
        public String addTime;
        public String activityName;
        public String description;
    }
}
