package com.elnevel.sell.data.model;

/**
 * 读卡器返回的身份证信息（JSON），avatar 为头像图片字节。
 */
public class IDCardZ {
    private String name;
    private String sex;
    private String ethnicity;
    private String birth;
    private String address;
    private String cardNo;
    private String authority;
    private String period;
    private byte[] avatar;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPeriod() {
        return period;
    }

    public byte[] getAvatar() {
        return avatar;
    }
}
