/*
 * Carries a friend notice made of free-form content, a message type and a FriendInner holding the
 * request details. The public constructor fixes the message type to FRIEND. Content, type ordinal
 * (-1 for null) and the nested FriendInner are parcelled in that order and read back the same way.
 */
package com.melvera.rtcsdk.im.friend;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.ECMessageBody;

public class ECFriendMessageBody extends ECMessageBody {
    public enum FriendNoticeType{
        ADD_FRIEND,//发送添加好友邀请
        IS_FRIENDLY,
        AGREE_ADD_FRIEND,//同意好友申请
        REFUSE_ADD_FRIEND,//拒绝好友申请
        DELETE_FRIEND,
        NONE,
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    private String msgContent; // 具体消息
    /**
     * There is no setter, so this is FRIEND after the public constructor and otherwise whatever
     * the Parcel held.
     */
    private ECMessage.Type messageType;

    public ECMessage.Type getMessageType() {
        return messageType;
    }

    public FriendInner getInner() {
        return inner;
    }

    public void setInner(FriendInner inner) {
        this.inner = inner;
    }

    private FriendInner inner;



    public ECFriendMessageBody() {
        messageType = ECMessage.Type.FRIEND;
    }


    public static final Parcelable.Creator<ECFriendMessageBody> CREATOR = new Parcelable.Creator<ECFriendMessageBody>() {
        @Override
        public ECFriendMessageBody createFromParcel(Parcel in) {
            return new ECFriendMessageBody(in);
        }

        @Override
        public ECFriendMessageBody[] newArray(int size) {
            return new ECFriendMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgContent);
        dest.writeInt(messageType == null ? -1 : messageType.ordinal());
        // Writes the nested object together with its class name. A null inner is accepted and
        // reads back as null.
        dest.writeParcelable(this.inner, flags);
    }

    protected ECFriendMessageBody(Parcel in) {
        msgContent = in.readString();
        int tmpMessageType = in.readInt();
        this.messageType = tmpMessageType == -1 ? null : ECMessage.Type.values()[tmpMessageType];
        // The FriendInner class loader lets the Parcel resolve the nested class name that
        // writeParcelable stored.
        FriendInner tmpInner = in.readParcelable(FriendInner.class.getClassLoader());
        inner = tmpInner;
    }

}
