/*
 * Models a PROPOSE group notice that names a proposer, their nickname and a declaration, and moves
 * them through a Parcel as three strings following the superclass fields.
 */
package com.melvera.rtcsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECProposerMsg extends ECGroupNoticeMessage {

    private String proposer;
    private String nickName;
    private String declared;

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public ECProposerMsg() {
        super(ECGroupMessageType.PROPOSE);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String name) {
        this.nickName = name;
    }

    /**
     * Private constructor used by CREATOR; it reads proposer, nickName, declared, mirroring
     * writeToParcel line for line.
     */
    private ECProposerMsg(Parcel in) {
        super(in);
        this.proposer = in.readString();
        this.nickName =in.readString();
        this.declared = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps the superclass part at the front so super(in) in the constructor reads it before
        // the three strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.proposer);
        dest.writeString(this.nickName);
        dest.writeString(this.declared);
    }

    public static final Parcelable.Creator<ECProposerMsg> CREATOR = new Parcelable.Creator<ECProposerMsg>() {
        public ECProposerMsg createFromParcel(Parcel source) {
            return new ECProposerMsg(source);
        }

        // Allocates an array of the given size filled with nulls, as the Parcelable contract
        // expects.
        public ECProposerMsg[] newArray(int size) {
            return new ECProposerMsg[size];
        }
    };

}
