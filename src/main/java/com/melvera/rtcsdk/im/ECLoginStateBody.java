/*
 * Message body that reports a login event, holding which member logged in and an int login type,
 * and passed as a Parcelable.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMessageBody;

public class ECLoginStateBody extends ECMessageBody {

    /**
     * Android finds this field by name.
     */
    public static final Parcelable.Creator<ECLoginStateBody> CREATOR = new Parcelable.Creator<ECLoginStateBody>() {
        @Override
        public ECLoginStateBody createFromParcel(Parcel source) {
            return new ECLoginStateBody(source);
        }

        @Override
        public ECLoginStateBody[] newArray(int size) {
            return new ECLoginStateBody[size];
        }
    };
    /**
     * 登陆用户
     */
    private String member;
    /**
     * 上网方式
     */
    private int loginType;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Writes only member and then loginType. The Parcel constructor reads them in that order, so
     * any new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(member);
        dest.writeInt(loginType);
    }

    /**
     * member stays null and loginType 0 until set.
     */
    public ECLoginStateBody() {
    }

    protected ECLoginStateBody(Parcel in) {
        this.member = in.readString();
        this.loginType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
