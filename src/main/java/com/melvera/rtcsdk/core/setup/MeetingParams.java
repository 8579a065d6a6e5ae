/*
 * Holds the settings for creating a meeting and lets them cross Android process or component
 * boundaries as a Parcelable. The name-only constructor fills defaults, `create` overwrites every
 * field from an `ECCreateMeetingParams`, and `writeToParcel` and the `Parcel` constructor must
 * write and read the fields in exactly the same order. The tone mode is never sent as null:
 * `writeToParcel` substitutes `ALL`, and `getVoiceMod` fills the same value lazily.
 */
package com.melvera.rtcsdk.core.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECMeetingManager;

public class MeetingParams implements Parcelable {
    private String meetingName;
    private int square;
    private String keywords;
    private String meetingPwd;
    private boolean isAutoClose;
    private ECMeetingManager.ECCreateMeetingParams.ToneMode voiceMod;
    private boolean isAutoDelete;
    private boolean isAutoJoin;
    private int callBackMode;
    private String domain;
    private String asUserData;
    private boolean isPrivate;

    /**
     * Defaults are a square of 8, empty keywords and password, tone `ALL`, auto close, delete and
     * join on, and not private; `callBackMode` stays 0, and `domain` and `asUserData` stay null.
     */
    public MeetingParams(String tMeetingName) {
        this.meetingName = tMeetingName;
        this.keywords = "";
        this.square = 8;
        this.meetingPwd = "";
        this.voiceMod = ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL;
        this.isAutoClose = true;
        this.isAutoDelete = true;
        this.isAutoJoin = true;
        this.isPrivate = false;
    }

    /**
     * Reads fields in the order `writeToParcel` writes them: name, square, keywords, password,
     * autoClose, tone name, autoDelete, autoJoin, callBackMode, domain, asUserData, isPrivate. A
     * new field must take the same position on both sides, or every later read picks up the wrong
     * value.
     */
    protected MeetingParams(Parcel in) {
        this.meetingName = in.readString();
        this.square = in.readInt();
        this.keywords = in.readString();
        this.meetingPwd = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads as true.
        this.isAutoClose = in.readByte() != 0;
        // `valueOf` throws `IllegalArgumentException` for a name that is not a `ToneMode`
        // constant, which is why the writer never emits null here.
        this.voiceMod = ECMeetingManager.ECCreateMeetingParams.ToneMode.valueOf(in.readString());
        this.isAutoDelete = in.readByte() != 0;
        this.isAutoJoin = in.readByte() != 0;
        this.callBackMode = in.readInt();
        this.domain = in.readString();
        this.asUserData = in.readString();
        this.isPrivate = in.readByte() != 0;
    }

    /**
     * Android's Parcelable machinery uses this to rebuild instances, and `newArray` returns an
     * array whose slots are all null.
     */
    public static final Creator<MeetingParams> CREATOR = new Creator<MeetingParams>() {
        @Override
        public MeetingParams createFromParcel(Parcel in) {
            return new MeetingParams(in);
        }

        @Override
        public MeetingParams[] newArray(int size) {
            return new MeetingParams[size];
        }
    };

    public String getMeetingName() {
        return meetingName;
    }

    public int getSquare() {
        return square;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMeetingPwd() {
        return meetingPwd;
    }

    public boolean isAutoClose() {
        return isAutoClose;
    }

    public int getCallBackMode() {
        return callBackMode;
    }

    public String getAsUserData() {
        return asUserData;
    }

    public String getDomain() {
        return domain;
    }

    public void setCallBackMode(int callBackMode) {
        this.callBackMode = callBackMode;
    }

    public void setAsUserData(String asUserData) {
        this.asUserData = asUserData;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * A null tone is replaced by `ALL` and stored, so after `setVoiceMod(null)` this getter still
     * returns `ALL`.
     */
    public ECMeetingManager.ECCreateMeetingParams.ToneMode getVoiceMod() {
        if (voiceMod == null) {
            voiceMod = ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL;
        }
        return voiceMod;
    }

    public boolean isAutoDelete() {
        return isAutoDelete;
    }

    public boolean isAutoJoin() {
        return isAutoJoin;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setSquare(int square) {
        this.square = square;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMeetingPwd(String meetingPwd) {
        this.meetingPwd = meetingPwd;
    }

    public void setIsAutoClose(boolean isAutoClose) {
        this.isAutoClose = isAutoClose;
    }

    public void setVoiceMod(ECMeetingManager.ECCreateMeetingParams.ToneMode voiceMod) {
        this.voiceMod = voiceMod;
    }

    // 是否自动删除
    public void setIsAutoDelete(boolean isAutoDelete) {
        this.isAutoDelete = isAutoDelete;
    }

    // 是否自动加入
    public void setIsAutoJoin(boolean isAutoJoin) {
        this.isAutoJoin = isAutoJoin;
    }

    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }


    /**
     * Returns null for null input. Otherwise every field is copied through the setters, so the
     * constructor defaults are all overwritten, including with a null tone, which later reads back
     * as `ALL`.
     */
    public static MeetingParams create(ECMeetingManager.ECCreateMeetingParams params) {
        if (params == null) {
            return null;
        }
        MeetingParams result = new MeetingParams(params.getMeetingName());
        result.setKeywords(params.getKeywords());
        result.setMeetingPwd(params.getMeetingPwd());
        result.setSquare(params.getSquare());
        result.setVoiceMod(params.getVoiceMod());
        result.setIsAutoClose(params.isAutoClose());
        result.setIsAutoDelete(params.isAutoDelete());
        result.setIsAutoJoin(params.isAutoJoin());
        result.setCallBackMode(params.getCallBackMode());
        result.setDomain(params.getDomain());
        result.setAsUserData(params.getAsUserData());
        result.setIsPrivate(params.getIsPrivate());

        return result;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.meetingName);
        dest.writeInt(this.square);
        dest.writeString(this.keywords);
        dest.writeString(this.meetingPwd);
        dest.writeByte((byte) (this.isAutoClose ? 1 : 0));
        // Writing the name of `ALL` for a null tone keeps the reading constructor's `valueOf` call
        // from getting null.
        if (this.voiceMod == null) {
            dest.writeString(ECMeetingManager.ECCreateMeetingParams.ToneMode.ALL.name());
        } else {
            dest.writeString(this.voiceMod.name());
        }
        dest.writeByte((byte) (this.isAutoDelete ? 1 : 0));
        dest.writeByte((byte) (this.isAutoJoin ? 1 : 0));
        dest.writeInt(this.callBackMode);
        dest.writeString(this.domain);
        dest.writeString(this.asUserData);
        dest.writeByte((byte) (this.isPrivate ? 1 : 0));
    }
}
