/*
 * Holds a group notice of type INVITE_ALL with an admin id, a declaration and a list of invited
 * members, and parcels them as two strings followed by a typed list after the superclass fields.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 普通成员收到业务层通知：成员邀请群成员，群验证关闭
 */
public class ECBatchInviterMsg extends ECGroupNoticeMessage {
    private String admin;
    private String declared;
    /**
     * Survives a null value in the Parcel round trip; an empty list comes back as a new empty
     * ArrayList rather than the original instance, and setList stores the caller's list without
     * copying.
     */
    private List<ECInviteMember> list;

    public ECBatchInviterMsg() {
        super(ECGroupMessageType.INVITE_ALL);
    }

    public List<ECInviteMember> getList() {
        return this.list;
    }

    public void setList(List<ECInviteMember> list) {
        this.list = list;
    }

    public String getAdmin() {
        return this.admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getDeclared() {
        return this.declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.admin);
        dest.writeString(this.declared);
        dest.writeTypedList(this.list);
    }

    protected ECBatchInviterMsg(Parcel in) {
        super(in);
        this.admin = in.readString();
        this.declared = in.readString();
        // Uses ECInviteMember.CREATOR to rebuild each element, so the element class's own field
        // order governs this part of the Parcel.
        this.list = in.createTypedArrayList(ECInviteMember.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECBatchInviterMsg> CREATOR = new Parcelable.Creator<ECBatchInviterMsg>() {
        public ECBatchInviterMsg createFromParcel(Parcel source) {
            return new ECBatchInviterMsg(source);
        }

        public ECBatchInviterMsg[] newArray(int size) {
            return new ECBatchInviterMsg[size];
        }
    };
}
