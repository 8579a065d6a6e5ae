/*
 * Represents an ANONYMITY group notice that names a member and carries a boolean flag, written to
 * a Parcel after the superclass fields as a string followed by one byte.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECAnonymityMsg extends ECGroupNoticeMessage implements Parcelable {

    private String member;
    private boolean isAnonymity;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public boolean isAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    /**
     * Must read member before the flag, matching writeToParcel, or the byte would be taken from
     * the string data.
     */
    protected ECAnonymityMsg(Parcel in) {
        super(in);
        member =in.readString();
        // Any non-zero byte reads back as true; writeToParcel only writes 1 for true and 0 for
        // false.
        isAnonymity = in.readByte() != 0;
    }

    public ECAnonymityMsg(){
        super(ECGroupMessageType.ANONYMITY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(member);
        dest.writeByte((byte) (isAnonymity ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECAnonymityMsg> CREATOR = new Parcelable.Creator<ECAnonymityMsg>() {
        @Override
        public ECAnonymityMsg createFromParcel(Parcel in) {
            return new ECAnonymityMsg(in);
        }

        @Override
        public ECAnonymityMsg[] newArray(int size) {
            return new ECAnonymityMsg[size];
        }
    };
}
