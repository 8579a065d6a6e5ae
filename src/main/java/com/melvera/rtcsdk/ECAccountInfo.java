/*
 * Holds an account's identity and call attributes: phone number, user name, account id, account
 * type, device type, role, account version, invite result and video SSRC. Until set, fields
 * default to the AppNumber account type, the UN_KNOW device type, the UnKnow version and role -1.
 * For Parcelable transfer, each enum travels as its name() string, with null written as a null
 * string, and readEnum turns it back with Enum.valueOf. Both ends therefore need the same enum
 * constants.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECAccountInfo implements Parcelable {
    public String phoneNumber;
    public String userName;
    // 账号类型（App ID ,手机号， 虚拟号）
    private ECConferenceEnums.ECAccountType ecAccountType = ECConferenceEnums.ECAccountType.ECAccountType_AppNumber;
    // 终端类型
    private ECDeviceType deviceType = ECDeviceType.UN_KNOW;
    /**
     * -1 marks a role that has not been assigned, and it is carried through the parcel as a plain
     * int.
     */
    private int roleId = -1;
    private ECConferenceEnums.ECAccountVersion accountVersion = ECConferenceEnums.ECAccountVersion.ECAccountVersion_UnKnow;
    private String accountId;

    private String videoSsrc;
    private String inviteResult;

    /**
     * Leaves the strings null and the other fields at their declared defaults.
     */
    public ECAccountInfo() {
    }

    /**
     * Reads in writeToParcel's order: account type, id, phone, name, invite result, role, device
     * type, version. A null enum name reads back as null; valueOf throws on an unknown enum name.
     */
    protected ECAccountInfo(Parcel in) {
        this.ecAccountType = readEnum(in, ECConferenceEnums.ECAccountType.class);
        this.accountId = in.readString();
        this.phoneNumber = in.readString();
        this.userName = in.readString();
        this.inviteResult = in.readString();
        this.roleId = in.readInt();
        this.deviceType = readEnum(in, ECDeviceType.class);
        this.accountVersion = readEnum(in, ECConferenceEnums.ECAccountVersion.class);
    }

    /**
     * Shared by the three enum fields so that each reads exactly one string. For example, the
     * string ECAccountType_AppNumber becomes
     * ECConferenceEnums.ECAccountType.ECAccountType_AppNumber.
     */
    private static <T extends Enum<T>> T readEnum(Parcel in, Class<T> type) {
        String name = in.readString();
        return name == null ? null : Enum.valueOf(type, name);
    }

    /**
     * Framework hook that rebuilds instances through the Parcel constructor. newArray only
     * allocates empty slots.
     */
    public static final Creator<ECAccountInfo> CREATOR = new Creator<ECAccountInfo>() {
        @Override
        public ECAccountInfo createFromParcel(Parcel in) {
            return new ECAccountInfo(in);
        }

        @Override
        public ECAccountInfo[] newArray(int size) {
            return new ECAccountInfo[size];
        }
    };

    public ECConferenceEnums.ECAccountVersion getAccountVersion() {
        return accountVersion;
    }

    public void setAccountVersion(ECConferenceEnums.ECAccountVersion accountVersion) {
        this.accountVersion = accountVersion;
    }

    public String getVideoSsrc() {
        return videoSsrc;
    }

    public void setVideoSsrc(String videoSsrcIndex) {
        this.videoSsrc = videoSsrcIndex;
    }

    public ECDeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(ECDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public ECConferenceEnums.ECAccountType getEcAccountType() {
        return ecAccountType;
    }

    public void setEcAccountType(ECConferenceEnums.ECAccountType ecAccountType) {
        this.ecAccountType = ecAccountType;
    }

    public String getInviteResult() {
        return inviteResult;
    }

    public void setInviteResult(String inviteResult) {
        this.inviteResult = inviteResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each enum is written as its name() or as a null string. That way every field occupies
        // exactly one slot, and a null reads back without shifting the later fields.
        if (null != ecAccountType) {
            dest.writeString(ecAccountType.name());
        } else {
            dest.writeString(null);
        }
        dest.writeString(accountId);
        dest.writeString(phoneNumber);
        dest.writeString(userName);
        dest.writeString(inviteResult);
        dest.writeInt(roleId);
        if (null != deviceType) {
            dest.writeString(deviceType.name());
        } else {
            dest.writeString(null);
        }
        if (null != accountVersion) {
            dest.writeString(accountVersion.name());
        } else {
            dest.writeString(null);
        }

    }
}
