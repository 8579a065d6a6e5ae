/*
 * Command message body that extends the text body with save, hint, multi-device sync and
 * device-targeting flags, plus an offline rule that the message constructor sets to OFFLINE_PUSH.
 * Its Parcel form is the parent's fields, then four flag bytes, then the rule's ordinal, with -1
 * for null. The Parcel constructor reads the same sequence back after the parent's Parcel
 * constructor. parserRule maps 1-based codes to rules, which differs from the 0-based ordinal used
 * in parcels.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECCmdMessageBody extends ECTextMessageBody {

    public enum OFFLINE_RULE {
        /**
         * 0:有推送，符合当前
         */
        OFFLINE_PUSH,

        /**
         * 1：无推送，且符合当前
         */
        OFFLINE_NOPUSH,

        /**
         * 2：无推送，且错误码符合
         */
        OFFLINE_NOPUSH_ERROR_CODE
    }

    /**
     * 是否需要存储
     */
    public boolean isSave;

    /**
     * 是否用于提醒
     */
    public boolean isHint;

    /**
     * 是否做多端同步.只对指令生效!
     */
    public boolean isSyncMsg;

    /**
     * 是否指定设备下发(仅针对个人指令消息)
     */
    @Deprecated
    public boolean isOfflinePush;

    /**
     * 离线规则
     */
    public OFFLINE_RULE offlineRule;

    public OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    /**
     * 描述：指定离线处理规则。
     *
     * @param offlineRule 规则
     */
    public void setOffLineRule(OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    /**
     * 1：OFFLINE_PUSH 2：OFFLINE_NOPUSH 3：OFFLINE_NOPUSH_ERROR_CODE 其他：OFFLINE_PUSH
     *
     * @param arg
     * @return 离线规则
     */
    public static OFFLINE_RULE parserRule(int arg) {
        // Codes are 1-based: parserRule(2) gives OFFLINE_NOPUSH, whose ordinal is 1, and 0,
        // negative values and anything above 3 fall back to OFFLINE_PUSH.
        if (arg == 1) {
            return OFFLINE_RULE.OFFLINE_PUSH;
        } else if (arg == 2) {
            return OFFLINE_RULE.OFFLINE_NOPUSH;
        } else if (arg == 3) {
            return OFFLINE_RULE.OFFLINE_NOPUSH_ERROR_CODE;
        }

        return OFFLINE_RULE.OFFLINE_PUSH;
    }

    public ECCmdMessageBody(String message) {
        super(message);
        // Bodies built from a message start with OFFLINE_PUSH, while the Parcel constructor keeps
        // a null rule if -1 was written.
        this.offlineRule = OFFLINE_RULE.OFFLINE_PUSH;
    }

    /**
     * 获取是否保存到历史记录
     *
     * @return 返回是否需要存储指令
     */
    @Override
    public boolean isSave() {
        return isSave;
    }

    /**
     * 设置是否保存到历史记录
     *
     * @param isSave
     */
    @Override
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    /**
     * 获取是否用于提醒
     *
     * @return 返回是否用于提醒
     */
    @Override
    public boolean isHint() {
        return isHint;
    }

    /**
     * 设置是否用于提醒
     *
     * @param isHint
     */
    @Override
    public void setIsHint(boolean isHint) {
        this.isHint = isHint;
    }

    /**
     * 获取是否需要做多端同步
     *
     * @return 返回是否做多端同步.只对指令生效!
     */
    @Override
    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    /**
     * 设置是否需要做多端同步
     *
     * @param isSyncMsg 是否做多端同步.只对指令生效!
     */
    @Override
    public void setIsSyncMsg(boolean isSyncMsg) {
        this.isSyncMsg = isSyncMsg;
    }

    /**
     * 获取是否指定设备下发(仅针对个人指令消息)
     *
     * @return 返回是否做多端下发.个人指令消息适用
     */
    @Deprecated
    public boolean isOfflinePush() {
        return isOfflinePush;
    }

    /**
     * 设置是否指定设备下发(仅针对个人指令消息)
     *
     * @param offlinePush 是否做多端下发.个人指令消息适用
     */
    @Deprecated
    public void setIsOfflinePush(boolean offlinePush) {
        this.isOfflinePush = offlinePush;
    }

    public static final Parcelable.Creator<ECCmdMessageBody> CREATOR = new Parcelable.Creator<ECCmdMessageBody>() {
        public ECCmdMessageBody createFromParcel(Parcel in) {
            return new ECCmdMessageBody(in);
        }

        public ECCmdMessageBody[] newArray(int size) {
            return new ECCmdMessageBody[size];
        }

    };

    /**
     * 描述文件内包含的对象及其编组信息
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将该对象编组到给定的Parcel对象的一个扁平化表示
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields must come first because the Parcel constructor calls super(in) before it
        // reads the flags.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSyncMsg ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOfflinePush ? (byte) 1 : (byte) 0);
        // Stores the ordinal, so reordering OFFLINE_RULE changes how parcels that were already
        // written are read; -1 marks a null rule.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
    }

    protected ECCmdMessageBody(Parcel in) {
        super(in);
        this.isSave = in.readByte() != 0;
        this.isHint = in.readByte() != 0;
        this.isSyncMsg = in.readByte() != 0;
        this.isOfflinePush = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // A stored value outside 0 to 2, other than -1, throws ArrayIndexOutOfBoundsException
        // here.
        this.offlineRule = tmpOfflineRule == -1 ? null : OFFLINE_RULE.values()[tmpOfflineRule];
    }
}
