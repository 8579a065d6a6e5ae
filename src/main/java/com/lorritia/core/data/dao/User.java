/*
 * Holds a user record with ids, store details and a token, plus two nested blocks, CmccParam and
 * ThirdPartyUserInfos, and carries the whole tree through an Android Parcel. writeToParcel writes
 * each nested block with writeParcelable, and the private Parcel constructor reads it back with
 * readParcelable in the same slot. For that reason the field order of all three Parcelable classes
 * must stay in step. The public constructor seeds most strings with empty values and a fresh
 * CmccParam, but leaves authRoleName and thirdPartyUserInfos null.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class User implements Parcelable {
    public String id;
    public String storeMasterId;
    public String name;
    public String storeName;
    public String storeNumCode;
    public String token;
    public String ChannelId;
    public CmccParam CmccParam;
    public String authRoleName;
    public int authRoleId;
    public int isSign;
    public boolean is_zhuangwei;
    public String spreaderUserId;
    public ThirdPartyUserInfos thirdPartyUserInfos;

    /**
     * Writes fields in the order User(Parcel) reads them. writeParcelable records the nested
     * object's class before its fields, so a null thirdPartyUserInfos is written as a null marker
     * and read back as null. flags is passed down to both nested writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.storeMasterId);
        dest.writeString(this.name);
        dest.writeString(this.storeName);
        dest.writeString(this.storeNumCode);
        dest.writeString(this.token);
        dest.writeString(this.ChannelId);
        dest.writeParcelable(this.CmccParam, flags);
        dest.writeString(this.authRoleName);
        dest.writeInt(this.authRoleId);
        dest.writeInt(this.isSign);
        // Encodes is_zhuangwei as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.is_zhuangwei ? 1 : 0));
        dest.writeString(this.spreaderUserId);
        dest.writeParcelable(this.thirdPartyUserInfos, flags);
    }

    /**
     * Gives every string field except authRoleName an empty value and creates a default CmccParam.
     * thirdPartyUserInfos stays null, authRoleId stays 0 and is_zhuangwei stays false.
     */
    public User() {
        this.id = "";
        this.storeMasterId = "";
        this.name = "";
        this.storeName = "";
        this.storeNumCode = "";
        this.token = "";
        this.ChannelId = "";
        this.CmccParam = new CmccParam();
        this.isSign = 0;
        this.spreaderUserId = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each readParcelable uses the nested class's own class loader to find its CREATOR. The read
     * order must match writeToParcel exactly, since one shifted int or string misaligns everything
     * after it.
     */
    private User(Parcel in) {
        this.id = in.readString();
        this.storeMasterId = in.readString();
        this.name = in.readString();
        this.storeName = in.readString();
        this.storeNumCode = in.readString();
        this.token = in.readString();
        this.ChannelId = in.readString();
        this.CmccParam = in.readParcelable(CmccParam.class.getClassLoader());
        this.authRoleName = in.readString();
        this.authRoleId = in.readInt();
        this.isSign = in.readInt();
        this.is_zhuangwei = in.readByte() != 0;
        this.spreaderUserId = in.readString();
        this.thirdPartyUserInfos = in.readParcelable(ThirdPartyUserInfos.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * A nested block of two ints and five strings. The no-arg constructor sets each of them to 0
     * or an empty string, so none starts null.
     */
    public static class CmccParam implements Parcelable {

        public int SystemSign;
        public int BCharge;
        public String BChargeName;
        public String EmpCode;
        public String CityChannelId;
        /**
         * Separate from User.ChannelId, and nothing in this file keeps the two equal.
         */
        public String ChannelId;
        public String CityCodeId;

        public CmccParam() {
            this.SystemSign = 0;
            this.BCharge = 0;
            this.BChargeName = "";
            this.EmpCode = "";
            this.CityChannelId = "";
            this.ChannelId = "";
            this.CityCodeId = "";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.SystemSign);
            dest.writeInt(this.BCharge);
            dest.writeString(this.BChargeName);
            dest.writeString(this.EmpCode);
            dest.writeString(this.CityChannelId);
            dest.writeString(this.ChannelId);
            dest.writeString(this.CityCodeId);
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads SystemSign and BCharge first, then the five strings, matching writeToParcel.
         */
        protected CmccParam(Parcel in) {
            this.SystemSign = in.readInt();
            this.BCharge = in.readInt();
            this.BChargeName = in.readString();
            this.EmpCode = in.readString();
            this.CityChannelId = in.readString();
            this.ChannelId = in.readString();
            this.CityCodeId = in.readString();
        }

        public static final Creator<CmccParam> CREATOR = new Creator<CmccParam>() {
            @Override
            public CmccParam createFromParcel(Parcel source) {
                return new CmccParam(source);
            }

            @Override
            public CmccParam[] newArray(int size) {
                return new CmccParam[size];
            }
        };
    }

    /**
     * Gson fills idX and nameX from the JSON keys id and name. The no-arg constructor starts every
     * field at 0 or an empty string.
     */
    public static class ThirdPartyUserInfos implements Parcelable {
        public String username;
        @SerializedName("id")
        public int idX;
        @SerializedName("name")
        public String nameX;
        public int group_id;
        public String login_no;

        public ThirdPartyUserInfos() {
            this.username = "";
            this.idX = 0;
            this.nameX = "";
            this.group_id = 0;
            this.login_no = "";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.username);
            dest.writeInt(this.idX);
            dest.writeString(this.nameX);
            dest.writeInt(this.group_id);
            dest.writeString(this.login_no);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads username, idX, nameX, group_id and login_no in the order writeToParcel writes
         * them.
         */
        protected ThirdPartyUserInfos(Parcel in) {
            this.username = in.readString();
            this.idX = in.readInt();
            this.nameX = in.readString();
            this.group_id = in.readInt();
            this.login_no = in.readString();
        }

        public static final Creator<ThirdPartyUserInfos> CREATOR = new Creator<ThirdPartyUserInfos>() {
            @Override
            public ThirdPartyUserInfos createFromParcel(Parcel source) {
                return new ThirdPartyUserInfos(source);
            }

            @Override
            public ThirdPartyUserInfos[] newArray(int size) {
                return new ThirdPartyUserInfos[size];
            }
        };
    }
}
