package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of a conference user as pushed in contact notifications.
 */
public class ECConferenceProfile implements Parcelable {

    private String userId;
    private String nickName;
    private String photoUrl;
    private String email;
    private String mobile;
    private int gender;
    private String updateAt;
    private int userType;
    private int firstLogin;
    private String companyUserId;

    public ECConferenceProfile() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getCompanyUserId() {
        return companyUserId;
    }

    public void setCompanyUserId(String companyUserId) {
        this.companyUserId = companyUserId;
    }

    protected ECConferenceProfile(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.photoUrl = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.gender = in.readInt();
        this.updateAt = in.readString();
        this.userType = in.readInt();
        this.firstLogin = in.readInt();
        this.companyUserId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.photoUrl);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeInt(this.gender);
        dest.writeString(this.updateAt);
        dest.writeInt(this.userType);
        dest.writeInt(this.firstLogin);
        dest.writeString(this.companyUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECConferenceProfile> CREATOR = new Parcelable.Creator<ECConferenceProfile>() {
        @Override
        public ECConferenceProfile createFromParcel(Parcel source) {
            return new ECConferenceProfile(source);
        }

        @Override
        public ECConferenceProfile[] newArray(int size) {
            return new ECConferenceProfile[size];
        }
    };

}
