/*
 * Holds fourteen public String fields that describe one ticket record and makes them Parcelable.
 * The Parcel constructor reads the strings in the same order writeToParcel writes them, so adding
 * or moving a field needs the same change in both places. Null strings survive the round trip
 * because writeString and readString handle null.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class ProblemTicket implements Parcelable{
    public String auditLoginName;
    public String comments;
    public String checkName;
    public String caseNo;
    public String auditPhoneNo;
    public String phoneNo;
    public String sysAccept;
    public String auditFlag;
    public String groupName;
    public String opTime;
    public String opName;
    public String loginName;
    public String opCode;
    public String loginNoStr;

    /**
     * The no-argument form leaves every field null; callers assign the public fields directly.
     */
    public ProblemTicket() {
    }

    protected ProblemTicket(Parcel in) {
        auditLoginName = in.readString();
        comments = in.readString();
        checkName = in.readString();
        caseNo = in.readString();
        auditPhoneNo = in.readString();
        phoneNo = in.readString();
        sysAccept = in.readString();
        auditFlag = in.readString();
        groupName = in.readString();
        opTime = in.readString();
        opName = in.readString();
        loginName = in.readString();
        opCode = in.readString();
        loginNoStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(auditLoginName);
        dest.writeString(comments);
        dest.writeString(checkName);
        dest.writeString(caseNo);
        dest.writeString(auditPhoneNo);
        dest.writeString(phoneNo);
        dest.writeString(sysAccept);
        dest.writeString(auditFlag);
        dest.writeString(groupName);
        dest.writeString(opTime);
        dest.writeString(opName);
        dest.writeString(loginName);
        dest.writeString(opCode);
        dest.writeString(loginNoStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild ProblemTicket objects from a parcel; newArray allocates an array of
     * nulls of the given size.
     */
    public static final Creator<ProblemTicket> CREATOR = new Creator<ProblemTicket>() {
        @Override
        public ProblemTicket createFromParcel(Parcel in) {
            return new ProblemTicket(in);
        }

        @Override
        public ProblemTicket[] newArray(int size) {
            return new ProblemTicket[size];
        }
    };
}
