package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A located (or picked) place: address parts, codes, coordinates as text, which map SDK gave it
 * and when (elapsedRealtime). Stored as JSON under "request_location2_data" and passed as an extra.
 */
public class LocationDao implements Parcelable {
    private String province = "";
    private String city = "";
    private String district = "";
    private String town = "";
    private String street = "";
    private String streetNumber = "";
    private String address = "";
    private String cityCode = "";
    private String oldCityCode = "";
    private String adCode = "";
    private String latitude = "";
    private String longitude = "";
    private String describe = "";
    private long updateTime;
    private boolean aMapSdk;

    public LocationDao() {
    }

    public LocationDao(String province, String city, String district, String town, String street, String streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.town = town;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = province + city + district + town + street + streetNumber;
    }

    protected LocationDao(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        town = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        address = in.readString();
        cityCode = in.readString();
        oldCityCode = in.readString();
        adCode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        describe = in.readString();
        updateTime = in.readLong();
        aMapSdk = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(town);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeString(address);
        dest.writeString(cityCode);
        dest.writeString(oldCityCode);
        dest.writeString(adCode);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(describe);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (aMapSdk ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationDao> CREATOR = new Creator<LocationDao>() {
        @Override
        public LocationDao createFromParcel(Parcel in) {
            return new LocationDao(in);
        }

        @Override
        public LocationDao[] newArray(int size) {
            return new LocationDao[size];
        }
    };

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getOldCityCode() {
        return oldCityCode;
    }

    public void setOldCityCode(String oldCityCode) {
        this.oldCityCode = oldCityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isAMapSdk() {
        return aMapSdk;
    }

    public void setAMapSdk(boolean aMapSdk) {
        this.aMapSdk = aMapSdk;
    }
}
