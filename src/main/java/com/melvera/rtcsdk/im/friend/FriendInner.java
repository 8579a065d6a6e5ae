/*
 * Holds the details of one friend notice: the other account, nickname, remark name, avatar,
 * verification text, source, handling state and notice subtype. It flattens them to a Parcel.
 * writeToParcel and the Parcel constructor share one fixed field order, which differs from the
 * declaration order: avatar, dealState, friendAcc, msg, source, subtype ordinal, nickName,
 * remarkName.
 */
package com.melvera.rtcsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInner implements Parcelable {

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }


    private String nickName;//昵称
    private String remarkName;  //备注名称

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String avatar; //头像

    private String dealState;   //处理状态

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    private String friendAcc; //好友账号
    private String msg;//验证信息

    public String getFriendAcc() {
        return friendAcc;
    }

    public void setFriendAcc(String friendAcc) {
        this.friendAcc = friendAcc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String source;   //添加来源

    public ECFriendMessageBody.FriendNoticeType getSubType() {
        return subType;
    }

    public void setSubType(ECFriendMessageBody.FriendNoticeType subType) {
        this.subType = subType;
    }

    /**
     * Stored in a Parcel as its FriendNoticeType ordinal, so reordering that enum changes how
     * previously written values are read. For example, DELETE_FRIEND is written as 4.
     */
    private ECFriendMessageBody.FriendNoticeType subType;

    protected FriendInner(Parcel in) {
        avatar = in.readString();
        dealState = in.readString();
        friendAcc = in.readString();
        msg = in.readString();
        source = in.readString();
        int tmpSubType = in.readInt();
        // -1 means null; any other value indexes FriendNoticeType.values(), so 5 gives NONE.
        this.subType = tmpSubType == -1 ? null : ECFriendMessageBody.FriendNoticeType.values()[tmpSubType];
        // nickName and remarkName are read last because writeToParcel writes them after the
        // subtype. Moving either one on only one side shifts every string that follows.
        nickName = in.readString();
        remarkName = in.readString();
    }

    public static final Creator<FriendInner> CREATOR = new Creator<FriendInner>() {
        @Override
        public FriendInner createFromParcel(Parcel in) {
            return new FriendInner(in);
        }

        @Override
        public FriendInner[] newArray(int size) {
            return new FriendInner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(dealState);
        dest.writeString(friendAcc);
        dest.writeString(msg);
        dest.writeString(source);
        dest.writeInt(this.subType == null ? -1 : this.subType.ordinal());
        dest.writeString(this.nickName);
        dest.writeString(this.remarkName);
    }

    /**
     * Leaves every field null; they are filled through the setters.
     */
    public FriendInner() {
    }
}
