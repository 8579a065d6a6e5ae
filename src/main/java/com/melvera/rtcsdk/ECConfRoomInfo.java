/*
 * Parcelable description of a meeting room: type, city, position, extension, member ID and ID
 * type, name, capacity and photo URL. writeToParcel and the Parcel constructor handle seven fields
 * in one fixed order. photoUrl is neither parceled nor printed, so it is null after a Parcel round
 * trip. toString leaves out capacity as well.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConfRoomInfo implements Parcelable {

    /**
     * Not written to the Parcel and not read back, so a copy made through a Parcel has null here.
     */
    private String photoUrl;
    /**
     * Written and read last in the Parcel; absent from toString.
     */
    private int capacity;

    private String memberId;
    private int idType;
    // 会议室类型
    private int confRoomType;

    // 城市
    private String city;

    // 会议室位置
    private String position;

    private String confRoomName;

    //会议分机号
    private String deviceUserId;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public String getConfRoomName() {
        return confRoomName;
    }

    public void setConfRoomName(String confRoomName) {
        this.confRoomName = confRoomName;
    }

    public int getConfRoomType() {
        return confRoomType;
    }

    public void setConfRoomType(int confRoomType) {
        this.confRoomType = confRoomType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    /**
     * Prints every field except photoUrl and capacity.
     */
    @Override
    public String toString() {
        return "ECConfRoomInfo{" +
                "confRoomType=" + confRoomType +
                ", city='" + city + '\'' +
                ", position='" + position + '\'' +
                ", deviceUserId='" + deviceUserId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", idType=" + idType +
                ", confRoomName='" + confRoomName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.confRoomType);
        dest.writeString(this.city);
        dest.writeString(this.position);
        dest.writeString(this.deviceUserId);
        dest.writeString(this.memberId);
        dest.writeInt(this.idType);
        dest.writeString(this.confRoomName);
        dest.writeInt(this.capacity);
    }

    public ECConfRoomInfo() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; fields it does not read keep their Java
     * defaults.
     */
    protected ECConfRoomInfo(Parcel in) {
        this.confRoomType = in.readInt();
        this.city = in.readString();
        this.position = in.readString();
        this.deviceUserId = in.readString();
        this.memberId = in.readString();
        this.idType = in.readInt();
        this.confRoomName = in.readString();
        this.capacity = in.readInt();
    }

    public static final Creator<ECConfRoomInfo> CREATOR = new Creator<ECConfRoomInfo>() {
        @Override
        public ECConfRoomInfo createFromParcel(Parcel source) {
            return new ECConfRoomInfo(source);
        }

        @Override
        public ECConfRoomInfo[] newArray(int size) {
            return new ECConfRoomInfo[size];
        }
    };
}
