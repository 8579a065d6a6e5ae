/*
 * Response model for the home screen, holding banner, module, top and special-area lists plus
 * announcements. Only AnnounceList can travel in a Parcel. Nullable Integer fields are written
 * behind a presence byte, so that null survives the round trip.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmemex.model.BannerItem;
import com.obmemex.model.Module;
import com.obmemex.model.ModuleItem;

import java.util.List;

/**
 * Field names match the JSON keys directly, since no serialized-name annotations are used here.
 */
public class HomeDaoV3 {


    public List<BannerItem> bannerList;

    public List<Module> business_list;

    public List<ModuleItem> top_list;

    public List<Module> special_area_list;

    public List<Module> hot_special_area_list;


    public List<AnnounceList> announceList;

    public static class AnnounceList implements Parcelable {
        public String last_update_time;
        public Integer id;
        public String title;
        public Integer type;

        public Integer readRecord;

        /**
         * Each Integer is preceded by a marker byte: 0 means null and no int follows, 1 means an
         * int follows. The order is time, id, title, type, readRecord.
         */
        protected AnnounceList(Parcel in) {
            last_update_time = in.readString();
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readInt();
            }
            title = in.readString();
            if (in.readByte() == 0) {
                type = null;
            } else {
                type = in.readInt();
            }
            if (in.readByte() == 0) {
                readRecord = null;
            } else {
                readRecord = in.readInt();
            }
        }

        public static final Creator<AnnounceList> CREATOR = new Creator<AnnounceList>() {
            @Override
            public AnnounceList createFromParcel(Parcel in) {
                return new AnnounceList(in);
            }

            @Override
            public AnnounceList[] newArray(int size) {
                return new AnnounceList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must write in the same order the Parcel constructor reads. For example, id = null with
         * type = 2 writes the time, then byte 0, the title, byte 1, int 2, and then the readRecord
         * marker.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(last_update_time);
            if (id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(id);
            }
            dest.writeString(title);
            if (type == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(type);
            }
            if (readRecord == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(readRecord);
            }
        }
    }


    /**
     * Plain data holder with no Parcelable support, unlike AnnounceList.
     */
    public static class NoticeList {
        public Integer id;
        public String title;
        public String image;
    }
}
