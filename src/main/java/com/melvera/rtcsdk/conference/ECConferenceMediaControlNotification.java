/*
 * Carries a media-control notification: the action taken, the operator account, an allMember int,
 * and the older string operator fields. The action travels as its enum name rather than an
 * ordinal. The Parcel layout is the base fields, action, operatorInfo, operator, operatorIdType.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceEnums;

public class ECConferenceMediaControlNotification extends ECConferenceNotification implements Parcelable {

    public static final Creator<ECConferenceMediaControlNotification> CREATOR = new Creator<ECConferenceMediaControlNotification>() {

        @Override
        public ECConferenceMediaControlNotification[] newArray(int size) {
            return new ECConferenceMediaControlNotification[size];
        }

        @Override
        public ECConferenceMediaControlNotification createFromParcel(Parcel source) {
            return new ECConferenceMediaControlNotification(source);
        }
    };

    /**
     * 操作类型
     */
    public ECConferenceEnums.ECControlMediaAction action;

    /**
     * 操作人
     */
    @Deprecated
    public String operator;
    /**
     * 操作人
     * 0：Mobile
     * 1：UserID
     */
    @Deprecated
    public int operatorIdType;
    private ECAccountInfo operatorInfo;
    private int allMember;


    public int getAllMember() {
        return allMember;
    }

    public void setAllMember(int allMember) {
        this.allMember = allMember;
    }

    /**
     * Returns the ECAccountInfo operatorInfo, not the deprecated operator string, despite sharing
     * its name.
     */
    public ECAccountInfo getOperator() {
        return operatorInfo;
    }

    public void setOperator(ECAccountInfo operator) {
        this.operatorInfo = operator;
    }

    public ECConferenceMediaControlNotification() {
    }

    protected ECConferenceMediaControlNotification(Parcel in) {
        super(in);
        // valueOf throws IllegalArgumentException for a string that is no constant name and
        // NullPointerException for null; writeToParcel writes either the action's name or
        // OpenListen's name, so its own output always decodes.
        this.action = ECConferenceEnums.ECControlMediaAction.valueOf(in.readString());
        this.operatorInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.operator = in.readString();
        this.operatorIdType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null action is written as OpenListen, so after unparcelling it reads back as
        // ECControlMediaAction_OpenListen rather than null.
        if (action!=null){
            dest.writeString(this.action.name());
        }else {
            dest.writeString(ECConferenceEnums.ECControlMediaAction.ECControlMediaAction_OpenListen.name());
        }
        dest.writeParcelable(this.operatorInfo, flags);
        dest.writeString(this.operator);
        dest.writeInt(this.operatorIdType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
