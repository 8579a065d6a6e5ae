/*
 * Holds a CHANGE_MEMBER_ROLE group notice with a member id, nickname and a role message string,
 * parcelled as three strings after the superclass fields.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECChangeMemberRoleMsg extends ECGroupNoticeMessage {
    private String member;
    private String nickName;
    private String roleMsg;

    public String getMember() {
        return this.member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getRoleMsg() {
        return this.roleMsg;
    }

    public void setRoleMsg(String roleMsg) {
        this.roleMsg = roleMsg;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ECChangeMemberRoleMsg() {
        super(ECGroupMessageType.CHANGE_MEMBER_ROLE);
    }

    /**
     * Private, so instances come from a Parcel only through CREATOR; the three reads follow
     * writeToParcel's order member, nickName, roleMsg.
     */
    private ECChangeMemberRoleMsg(Parcel in) {
        super(in);
        this.member = in.readString();
        this.nickName = in.readString();
        this.roleMsg = in.readString();
    }

    /**
     * describeContents is not defined in this class, so the one inherited from the superclass
     * applies.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
        dest.writeString(this.nickName);
        dest.writeString(this.roleMsg);
    }

    /**
     * Unparcelling locates this field by name, so renaming it or making it non-static breaks
     * recreation of this notice.
     */
    public static final Parcelable.Creator<ECChangeMemberRoleMsg> CREATOR = new Parcelable.Creator<ECChangeMemberRoleMsg>() {
        public ECChangeMemberRoleMsg createFromParcel(Parcel source) {
            return new ECChangeMemberRoleMsg(source);
        }

        public ECChangeMemberRoleMsg[] newArray(int size) {
            return new ECChangeMemberRoleMsg[size];
        }
    };
}
