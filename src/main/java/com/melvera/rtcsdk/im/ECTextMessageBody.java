/*
 * Holds the text of a chat message plus its mention list, related ids and delivery flags, and
 * flattens them to an Android Parcel. Fields are set through the constructors and setters.
 * writeToParcel then writes them in a fixed order, and the Parcel constructor reads them back in
 * exactly that order. The offline rule is stored as its enum ordinal, or -1 for null.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMessageBody;

/**
 * 即时消息文本对象.仅限文本
 */

public class ECTextMessageBody extends ECMessageBody {
    /**
     * The field is public and also has setters, so either path changes the value that gets written
     * to the Parcel.
     */
    public boolean isSave;
    public boolean isHint;
    public boolean isSyncMsg;
    public ECCmdMessageBody.OFFLINE_RULE offlineRule;
    String message;
    String[] atMembers;
    /**
     * Stored and parcelled independently of atMembers; nothing in this class ties the two
     * together.
     */
    boolean isAt = false;

    public ECTextMessageBody() {
    }

    public String[] getRelateArray() {
        return relateArray;
    }

    public void setRelateArray(String[] relateArray) {
        this.relateArray = relateArray;
    }

    /**
     * Set only through setRelateArray or the Parcel, and written last, after the offline rule.
     */
    String[] relateArray;
    public boolean isSave() {
        return isSave;
    }

    public void setIsSave(boolean save) {
        isSave = save;
    }

    public boolean isHint() {
        return isHint;
    }

    public void setIsHint(boolean hint) {
        isHint = hint;
    }

    public boolean isSyncMsg() {
        return isSyncMsg;
    }

    public void setIsSyncMsg(boolean syncMsg) {
        isSyncMsg = syncMsg;
    }

    public ECCmdMessageBody.OFFLINE_RULE getOfflineRule() {
        return offlineRule;
    }

    public void setOfflineRule(ECCmdMessageBody.OFFLINE_RULE offlineRule) {
        this.offlineRule = offlineRule;
    }

    /**
     * 根据文本构建文本消息
     *
     * @param message 待发送的消息正文
     */
    public ECTextMessageBody(String message) {
        this.message = message;
    }

    /**
     * @return 本地包含的消息内容正文
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message 消息内容
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isAt() {
        return isAt;
    }

    public void setIsAt(boolean atAll) {
        isAt = atAll;
    }

    public String[] getAtMembers() {
        return atMembers;
    }

    public void setAtMembers(String[] atMembers) {
        this.atMembers = atMembers;
    }

    @Override
    public String toString() {
        return "ECTextMessageBody:\"" + message + "\"";
    }

    /*
     * 实现Parcelable接口
     */

    public static final Parcelable.Creator<ECTextMessageBody> CREATOR = new Parcelable.Creator<ECTextMessageBody>() {

        @Override
        public ECTextMessageBody createFromParcel(Parcel source) {
            return new ECTextMessageBody(source);
        }

        @Override
        public ECTextMessageBody[] newArray(int size) {
            return new ECTextMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must line up one-for-one with a read in ECTextMessageBody(Parcel), so
        // adding or moving a field means changing both methods together.
        dest.writeString(this.message);
        dest.writeByte(this.isAt ? (byte) 1 : (byte) 0);
        dest.writeStringArray(this.atMembers);
        dest.writeByte(isSave ? (byte) 1 : (byte) 0);
        dest.writeByte(isHint ? (byte) 1 : (byte) 0);
        dest.writeByte(isSyncMsg ? (byte) 1 : (byte) 0);
        // Stores the enum position, so reordering the OFFLINE_RULE constants changes what a stored
        // value maps to. For example, the second constant is written as 1, and null becomes -1.
        dest.writeInt(this.offlineRule == null ? -1 : this.offlineRule.ordinal());
        dest.writeStringArray(this.relateArray);
    }

    protected ECTextMessageBody(Parcel in) {
        this.message = in.readString();
        this.isAt = in.readByte() != 0;
        this.atMembers = in.createStringArray();
        isSave = in.readByte() != 0;
        isHint = in.readByte() != 0;
        isSyncMsg = in.readByte() != 0;
        int tmpOfflineRule = in.readInt();
        // -1 restores null. Any other value indexes values(), so it must be below the constant
        // count or the lookup throws ArrayIndexOutOfBoundsException.
        this.offlineRule = tmpOfflineRule == -1 ? null : ECCmdMessageBody.OFFLINE_RULE.values()[tmpOfflineRule];
        this.relateArray = in.createStringArray();
    }

}
