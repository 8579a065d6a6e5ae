/*
 * Holds one member's details within a group and passes them between processes as a Parcelable. The
 * role is kept as an enum, and deprecated int accessors map OWNER, MANAGER and MEMBER to 1, 2 and
 * 3. readFromParcel and writeToParcel use the same order, ending with the role name and then sex.
 * A null role is written as MEMBER and reported as 3.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员信息
 */
public class ECGroupMember implements Parcelable {

    /**
     * Android finds this field by name; createFromParcel goes through the protected Parcel
     * constructor.
     */
    public static final Creator<ECGroupMember> CREATOR = new Creator<ECGroupMember>() {
        @Override
        public ECGroupMember createFromParcel(Parcel in) {
            return new ECGroupMember(in);
        }

        @Override
        public ECGroupMember[] newArray(int size) {
            return new ECGroupMember[size];
        }
    };
    /*
     * 成员的登录VoIP账号
     */
    private String voipAccount;
    /**
     * 群成员昵称
     */
    private String displayName;
    /**
     * 群成员电话（非必填）
     */
    private String tel;
    /**
     * 群成员邮箱（非必填）
     */
    private String email;
    /**
     * 群成员备注（非必填）
     */
    private String remark;
    /**
     * 群成员所在群组
     */
    private String belong;
    /**
     * 是否禁言
     */
    private boolean isBan;
    /**
     * 身份角色
     **/
    private Role role = Role.MEMBER;
    /**
     * 性别
     */
    private int sex;

    /**
     * A new member starts with role MEMBER, null strings, isBan false and sex 0.
     */
    public ECGroupMember() {

    }

    protected ECGroupMember(Parcel in) {
        readFromParcel(in);
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        this.isBan = ban;
    }

    /**
     * 获取成员的角色.
     *
     * @return 群组中的角色
     * @deprecated 用{@link #getMemberRole()}取代
     */
    @Deprecated
    public int getRole() {
        // Maps by ordinal plus one: OWNER gives 1, MANAGER 2 and MEMBER 3, and a null role also
        // gives 3. Reordering Role would change these numbers.
        return role != null ? (role.ordinal() + 1) : 3;
    }

    /**
     * 获取成员的角色
     *
     * @return 群组中的角色
     */

    public ECGroupMember.Role getMemberRole() {
        return role;
    }

    /**
     * Accepts null; after that, getMemberRole returns null, getRole returns 3 and writeToParcel
     * writes MEMBER.
     */
    public void setRole(ECGroupMember.Role role) {
        this.role = role;
    }

    /**
     * 设置群成员角色，角色为群主，管理员或普通成员
     *
     * @param role 角色，群主为1，管理员为2，普通成员为3
     * @deprecated 用{@link #setRole(ECGroupMember.Role)}取代.
     */
    @Deprecated
    public void setRole(int role) {
        // ECGroupMember.Role,0-群主 1-管理员 2-普通群成员
        if (role > 0 && role < 3) {
            // Only 1 and 2 are mapped here, 1 to OWNER and 2 to MANAGER. Every other value,
            // including 3, 0 and negatives, falls to MEMBER, so setRole(getRole()) round-trips for
            // every non-null role.
            this.role = ECGroupMember.Role.values()[role - 1];
        } else {
            this.role = Role.MEMBER;
        }

    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Reads fields in the order writeToParcel writes them; inserting a field in one method without
     * the other shifts every later read.
     */
    private void readFromParcel(Parcel in) {
        voipAccount = in.readString();
        displayName = in.readString();
        tel = in.readString();
        email = in.readString();
        remark = in.readString();
        belong = in.readString();
        isBan = in.readByte() != 0;
        // Role travels by constant name and valueOf throws on an unknown name, so renaming a Role
        // constant breaks parcels that carry the old name.
        role = Role.valueOf(in.readString());
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voipAccount);
        dest.writeString(displayName);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeString(belong);
        dest.writeByte((byte) (isBan ? 1 : 0));
        // Null becomes MEMBER, the field's default, so the reading side never gets null.
        if (role == null) {
            dest.writeString(Role.MEMBER.name());
        } else {
            dest.writeString(role.name());
        }
        dest.writeInt(sex);
    }

    @Override
    public String toString() {
        return "ECGroupMember{" +
                "voipAccount='" + voipAccount + '\'' +
                ", displayName='" + displayName + '\'' +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", remark='" + remark + '\'' +
                ", belong='" + belong + '\'' +
                ", isBan=" + isBan +
                ", role=" + role +
                ", sex=" + sex +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 群成员角色
     * OWNER：群主；
     * MANAGER：管理员；
     * MEMBER：普通成员；
     */
    public enum Role {
        OWNER,
        MANAGER,
        MEMBER
    }

}
