/*
 * Models a group notice of type AGREE_PUSH_ALL carrying a declaration, a member id and nickname,
 * an admin, an extension string, an int confirm value and a list of ECInviteMember entries, and
 * lets Android copy it through a Parcel. writeToParcel and the Parcel constructor walk the same
 * fields in the same order, each after the superclass part, and CREATOR is what Android calls to
 * rebuild an instance from a Parcel.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECAgreePushMembersMsg extends ECGroupNoticeMessage {
    private String declared;
    private String member;
    private String admin;
    private String nickName;
    private String ext;
    private int confirm;
    /**
     * May be null: writeTypedList then records a null marker and createTypedArrayList reads it
     * back as null, whereas an empty list returns as a new empty ArrayList.
     */
    private List<ECInviteMember> list;

    public ECAgreePushMembersMsg() {
        super(ECGroupMessageType.AGREE_PUSH_ALL);
    }

    public String getDeclared() {
        return this.declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getMember() {
        return this.member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getAdmin() {
        return this.admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getConfirm() {
        return this.confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public List<ECInviteMember> getList() {
        return this.list;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it show through getList and get
     * parcelled.
     */
    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first because the Parcel constructor calls super(in)
        // before reading its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.declared);
        dest.writeString(this.member);
        dest.writeString(this.admin);
        dest.writeString(this.nickName);
        dest.writeString(this.ext);
        dest.writeInt(this.confirm);
        dest.writeTypedList(this.list);
    }

    protected ECAgreePushMembersMsg(Parcel in) {
        super(in);
        this.declared = in.readString();
        this.member = in.readString();
        this.admin = in.readString();
        this.nickName = in.readString();
        this.ext = in.readString();
        this.confirm = in.readInt();
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECAgreePushMembersMsg> CREATOR = new Parcelable.Creator<ECAgreePushMembersMsg>() {
        public ECAgreePushMembersMsg createFromParcel(Parcel source) {
            return new ECAgreePushMembersMsg(source);
        }

        public ECAgreePushMembersMsg[] newArray(int size) {
            return new ECAgreePushMembersMsg[size];
        }
    };
}
