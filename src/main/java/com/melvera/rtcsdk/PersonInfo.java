package com.melvera.rtcsdk;

/**
 * Personal information of an IM user as kept by the server; version grows with each change.
 */
public class PersonInfo {

    private String userId;
    private String nickName;
    private Sex sex;
    private String birth;
    private String sign;
    private String region;
    private String phoneNumber;
    private int version;

    public PersonInfo() {
    }

    /** Sent as ordinal + 1. */
    public enum Sex {
        MALE,
        FEMALE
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

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "PersonInfo{userId=" + userId + ", nickName=" + nickName + ", sex=" + sex + ", version=" + version + "}";
    }

}
