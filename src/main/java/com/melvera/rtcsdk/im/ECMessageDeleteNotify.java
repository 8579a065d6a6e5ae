package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice that a message was deleted by a member.
 */
public class ECMessageDeleteNotify extends ECMessageNotify {

    private String member;

    public ECMessageDeleteNotify(String msgId) {
        super(NotifyType.DELETE, msgId);
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    protected ECMessageDeleteNotify(Parcel in) {
        super(in);
        this.member = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.member);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECMessageDeleteNotify> CREATOR = new Parcelable.Creator<ECMessageDeleteNotify>() {
        @Override
        public ECMessageDeleteNotify createFromParcel(Parcel source) {
            return new ECMessageDeleteNotify(source);
        }

        @Override
        public ECMessageDeleteNotify[] newArray(int size) {
            return new ECMessageDeleteNotify[size];
        }
    };

}
