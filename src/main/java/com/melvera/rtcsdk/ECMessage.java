/*
 * Holds one chat message (session, sender, receiver, type, direction, send status, body and
 * notification flags) and moves it between processes through Parcelable. Both constructors are
 * private, so instances come only from createECMessage or from CREATOR. writeToParcel and
 * readFromParcel must keep one shared field order. writeToParcel puts defaults in place of null
 * enums, while readFromParcel skips any enum whose string ECSDKUtils.isNullOrNil rejects and
 * leaves that field's current value. clone gives a shallow copy.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;

/**
 * 消息体
 *
 */
public class ECMessage implements Cloneable, Parcelable {
    private static final String TAG = ECLogger.getLogger(ECMessage.class);

    /**
     * 消息类型
     *
     */
    public enum Type {
        /**
         * Each constant's name() is written into the parcel and turned back with valueOf, so a
         * parcel holding a name that is no longer a constant makes valueOf throw
         * IllegalArgumentException. FILE, IMAGE, VOICE, RICH_TEXT and VIDEO are the constants
         * isMultimediaBody counts.
         */
        NONE,
        TXT,
        VOICE,
        VIDEO,
        IMAGE,
        LOCATION,
        FILE,
        CALL,
        STATE,      //状态通知
        RICH_TEXT,  //富文本
        CMD,
        FRIEND,     //好友消息
        LOGIN_STATE // 登录状态改变
    }

    /**
     * 消息发送状态
     *
     */
    public enum MessageStatus {
        /**
         * Parcelled by name like Type; a null status is written as SENDING, so a message with no
         * status reads back as SENDING.
         */
        SENDING,
        SUCCESS,
        FAILED,
        RECEIVE,
        READ
    }

    /**
     * 消息方向
     *
     */
    public enum Direction {
        /**
         * Parcelled by name; a null direction is written as SEND, so it reads back as SEND.
         */
        SEND,
        RECEIVE,
        DRAFT
    }

    private long id; //数据库唯一标识
    private String sessionId; //会话ID
    //消息类型
    private Type type;
    private Direction direction;
    //消息体内容
    private ECMessageBody body;
    private String msgId;
    private long msgTime; //消息时间
    private String from; //发送方帐号
    private String to; //接收方帐号
    private String userData; //用户自定义数据(自己定义)
    private MessageStatus msgStatus; //消息发送状态
    private boolean isAnonymity; //是否为匿名消息
    private String nickName; //匿名消息昵称
    /**
     * Starts false in the factory constructor, changes only through markNotify, and travels in the
     * parcel as one byte.
     */
    private boolean mNotify;
    /**
     * Public, and also reachable through getApsAlert and setApsAlert, so it can change without
     * going through the setter.
     */
    public String apsAlert;
    public boolean isRead;
    public int offset;
    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getApsAlert() {
        return apsAlert;
    }

    public void setApsAlert(String apsAlert) {
        this.apsAlert = apsAlert;
    }

    /**
     * 消息版本
     */
    private int version;

    /**
     * Only createECMessage calls this; every field except type keeps its Java default (null, 0 or
     * false), and the notify flag is set false explicitly.
     */
    private ECMessage(Type type) {
        this.type = type;
        mNotify = false;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * 创建一个消息体对象
     *
     * @param type 消息方式.
     * @return
     */
    public static ECMessage createECMessage(Type type) {
        // Returns a new message with only type set. A null type is accepted: isMultimediaBody then
        // returns false and writeToParcel writes TXT.
        return new ECMessage(type);
    }

    /**
     * 获取消息ID
     *
     * @return
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * 设置消息ID
     *
     * @param msgId
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * 用户自定义数据,仅仅在消息透传时有效,
     *
     * @return
     */
    public String getUserData() {
        return userData;
    }

    /**
     * 消息透传时的用户自定义内容;仅当透传时有效.
     *
     * @param mUserData
     */
    public void setUserData(String mUserData) {
        this.userData = mUserData;
    }

    /**
     * 获取消息体对象
     *
     * @return
     */
    public ECMessageBody getBody() {
        return body;
    }

    /**
     * 设置消息体对象
     *
     * @param body 消息体
     */
    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    /**
     * 获取发送方帐号
     *
     * @return 返回发送方帐号
     */
    public String getForm() {
        // Reads the same field that setFrom writes; setForm also ends up writing it.
        return from;
    }

    /**
     * 获取匿名昵称
     *
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置匿名呢称
     *
     * @param nickName 呢称
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 设置消息发送方帐号
     *
     * @param form 发送方帐号
     */
    @Deprecated
    public void setForm(String form) {
        // Deprecated alias; forwards to setFrom, so both setters write the same field.
        setFrom(form);
    }

    /**
     * 设置发送方帐号
     *
     * @param from 发送方帐号
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 获取接收方帐号
     *
     * @return 返回接收方帐号
     */
    public String getTo() {
        return to;
    }

    /**
     * 设置接收方帐号
     *
     * @param to 接收方帐号
     */
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * 获取消息类型
     *
     * @return 返回消息类型
     */
    public Type getType() {
        return type;
    }

    /**
     * 设置消息类型
     *
     * @param type 消息类型
     */
    public void setType(Type type) {
        this.type = type;
    }

    /**
     * 获取消息发送或者接收时间
     *
     * @return 消息时间
     */
    public long getMsgTime() {
        return msgTime;
    }

    /**
     * 设置消息发送或接收时间
     *
     * @param msgTime 消息时间
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * 获取消息版本号，扩展
     *
     * @return version
     */
    public int getVersion() {
        return version;
    }

    /**
     * 设置消息版本号，扩展
     *
     * @param version 版本号
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 获取消息发送状态
     *
     * @return 消息状态
     */
    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    /**
     * 设置消息发送状态
     *
     * @param msgStatus 消息发送状态
     */
    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * 获取数据库主键ID，标识唯一对象
     *
     * @return
     */
    public long getId() {
        return id;
    }

    /**
     * 设置数据库主键ID
     *
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 获取消息会话ID
     *
     * @return
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置消息会话ID
     *
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取消息发送方向
     *
     * @return
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * 设置消息发送方向
     *
     * @param direction 发送方向，发送或者接收消息
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * 获取是否为匿名消息
     *
     * @return 是否为匿名消息
     */
    public boolean isAnonymity() {
        return isAnonymity;
    }

    /**
     * 设置是否为匿名消息
     *
     * @param anonymity 消息状态
     */
    public void setAnonymity(boolean anonymity) {
        isAnonymity = anonymity;
    }

    /**
     * Decides from the type field, not from the body. A null type fails every comparison and
     * returns false. A message made with Type.LOCATION also returns false, while Type.VIDEO
     * returns true.
     */
    public boolean isMultimediaBody() {
        return type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE || type == ECMessage.Type
                .RICH_TEXT || type == ECMessage.Type.VIDEO;
    }

    /**
     * Sets the flag that isNotify reports; writeToParcel and readFromParcel carry it across.
     */
    public void markNotify(boolean notify) {
        mNotify = notify;
    }

    public boolean isNotify() {
        return mNotify;
    }

    /**
     * Object.clone copies fields shallowly, so the copy and the original share the same
     * ECMessageBody instance, and a change made through that body shows in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 0 declares that no file descriptors are in the parcelled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that readFromParcel reads back one for one; a write added,
     * removed or moved without the matching read shifts every later field. Enums go in by name,
     * with TXT, SEND and SENDING used when type, direction or msgStatus is null. Booleans go in as
     * one byte each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Most strings pass through ECSDKUtils.nullAsNil before writing; apsAlert and openId at
        // the end are written without it.
        dest.writeString(ECSDKUtils.nullAsNil(sessionId));
        if (null != type) {
            dest.writeString(type.name());
        } else {
            dest.writeString(Type.TXT.name());
        }
        if (null != direction) {
            dest.writeString(direction.name());
        } else {
            dest.writeString(Direction.SEND.name());
        }
        // writeParcelable records the body's concrete class along with its data, so the read side
        // can rebuild the right ECMessageBody subclass; a null body is also accepted.
        dest.writeParcelable(body, flags);
        dest.writeString(ECSDKUtils.nullAsNil(msgId));
        dest.writeLong(msgTime);
        dest.writeString(ECSDKUtils.nullAsNil(from));
        dest.writeString(ECSDKUtils.nullAsNil(to));
        dest.writeString(ECSDKUtils.nullAsNil(userData));

        if (null != msgStatus) {
            dest.writeString(msgStatus.name());
        } else {
            dest.writeString(MessageStatus.SENDING.name());
        }
        dest.writeByte((byte) (isAnonymity ? 1 : 0));
        dest.writeString(ECSDKUtils.nullAsNil(nickName));
        dest.writeByte((byte) (mNotify ? 1 : 0));
        dest.writeString(apsAlert);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(offset);
        dest.writeString(openId);
    }

    /**
     * Only CREATOR calls this. It fills a fresh instance, so an enum field skipped by
     * readFromParcel stays null.
     */
    private ECMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Public, so it can also refill an existing message. It overwrites every parcelled field
     * except an enum whose string ECSDKUtils.isNullOrNil rejects, which keeps its previous value.
     * valueOf throws IllegalArgumentException for a name that is not a constant.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.sessionId = source.readString();
        String type = source.readString();
        if (!ECSDKUtils.isNullOrNil(type)) {
            this.type = ECMessage.Type.valueOf(type);
        }
        String direction = source.readString();
        if (!ECSDKUtils.isNullOrNil(direction)) {
            this.direction = ECMessage.Direction.valueOf(direction);
        }
        // Looks up the body class named in the parcel through ECMessage's class loader; a body
        // class that loader cannot reach fails here.
        this.body = source.readParcelable(ECMessage.class.getClassLoader());
        this.msgId = source.readString();
        this.msgTime = source.readLong();
        this.from = source.readString();
        this.to = source.readString();
        this.userData = source.readString();

        String msgStatus = source.readString();
        if (!ECSDKUtils.isNullOrNil(msgStatus)) {
            this.msgStatus = ECMessage.MessageStatus.valueOf(msgStatus);
        }

        // Any non-zero byte reads as true, matching the 1 or 0 written for each boolean.
        isAnonymity = source.readByte() != 0;

        nickName = source.readString();
        mNotify = source.readByte() != 0;
        apsAlert = source.readString();
        isRead = source.readByte() != 0;
        offset = source.readInt();
        openId = source.readString();
    }

    /**
     * Parcelable requires this factory for unmarshalling. createFromParcel delegates to the
     * private Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel source) {
            return new ECMessage(source);
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
