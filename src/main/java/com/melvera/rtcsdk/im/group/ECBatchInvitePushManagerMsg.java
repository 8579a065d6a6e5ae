/*
 * Models a group notice of type INVITE_PUSH_MANAGER with the same seven fields, getters and Parcel
 * layout as ECAgreePushMembersMsg; only the type passed to the superclass differs. A Parcel holds
 * the superclass part, then five strings, the confirm int and the typed member list, and the
 * Parcel constructor reads them back in that exact sequence. CREATOR rebuilds instances and sizes
 * arrays for Android's Parcelable machinery.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ECBatchInvitePushManagerMsg extends ECGroupNoticeMessage {
    private String declared;
    private String member;
    private String admin;
    private String nickName;
    private String ext;
    private int confirm;
    /**
     * Elements are ECInviteMember objects parcelled one by one through their own writeToParcel; a
     * null list survives the round trip as null.
     */
    private List<ECInviteMember> list;

    public ECBatchInvitePushManagerMsg() {
        super(ECGroupMessageType.INVITE_PUSH_MANAGER);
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
     * Stores the reference as given, with no copy or null check.
     */
    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.declared);
        dest.writeString(this.member);
        dest.writeString(this.admin);
        dest.writeString(this.nickName);
        dest.writeString(this.ext);
        dest.writeInt(this.confirm);
        dest.writeTypedList(this.list);
    }

    /**
     * Protected, so subclasses can chain to it; a subclass that writes its own fields after
     * calling super.writeToParcel must likewise read them only after this constructor returns,
     * since these values sit ahead of them in the Parcel.
     */
    protected ECBatchInvitePushManagerMsg(Parcel in) {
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

    public static final Parcelable.Creator<ECBatchInvitePushManagerMsg> CREATOR = new Parcelable.Creator<ECBatchInvitePushManagerMsg>() {
        public ECBatchInvitePushManagerMsg createFromParcel(Parcel source) {
            return new ECBatchInvitePushManagerMsg(source);
        }

        public ECBatchInvitePushManagerMsg[] newArray(int size) {
            return new ECBatchInvitePushManagerMsg[size];
        }
    };
}
