/*
 * Describes one invited member by id and nickname and serves as the element type of the invite
 * lists parcelled by the notice classes. It implements Parcelable directly, with no superclass
 * state, so its Parcel form is just the two strings.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECInviteMember implements Parcelable{
    private String member;
    private String nickName;

    public ECInviteMember() {
    }

    public String getMember() {
        return this.member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.member);
        dest.writeString(this.nickName);
    }

    /**
     * Called element by element by createTypedArrayList in the notice classes through CREATOR.
     */
    protected ECInviteMember(Parcel in) {
        this.member = in.readString();
        this.nickName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECInviteMember> CREATOR = new Parcelable.Creator<ECInviteMember>() {
        public ECInviteMember createFromParcel(Parcel source) {
            return new ECInviteMember(source);
        }

        public ECInviteMember[] newArray(int size) {
            return new ECInviteMember[size];
        }
    };
}
