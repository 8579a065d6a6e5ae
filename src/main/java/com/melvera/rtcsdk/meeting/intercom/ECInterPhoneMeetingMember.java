package com.melvera.rtcsdk.meeting.intercom;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.meeting.ECMeetingMember;

/**
 * Member of an intercom meeting: whether the member holds the microphone and is online.
 */
public class ECInterPhoneMeetingMember extends ECMeetingMember {

    /** Microphone state; 1-based on the wire. */
    public enum Mic {
        MIC_CONTROL,
        MIC_UN_CONTROL
    }

    /** Online state; 1-based on the wire. */
    public enum Online {
        ONLINE,
        UN_ONLINE
    }

    private Mic mic = Mic.MIC_UN_CONTROL;
    private Online online = Online.ONLINE;

    public ECInterPhoneMeetingMember(String meetingNo) {
        setMeetingNo(meetingNo);
    }

    protected ECInterPhoneMeetingMember(Parcel in) {
        super(in);
        int tmpMic = in.readInt();
        this.mic = tmpMic >= 0 && tmpMic < Mic.values().length ? Mic.values()[tmpMic] : Mic.MIC_UN_CONTROL;
        int tmpOnline = in.readInt();
        this.online = tmpOnline >= 0 && tmpOnline < Online.values().length
                ? Online.values()[tmpOnline] : Online.ONLINE;
    }

    /** Same as setNumber: the member's account. */
    public void setMember(String member) {
        setNumber(member);
    }

    public String getMember() {
        return getNumber();
    }

    public Mic getMic() {
        return mic;
    }

    public void setMic(Mic mic) {
        this.mic = mic;
    }

    public Online getOnline() {
        return online;
    }

    public void setOnline(Online online) {
        this.online = online;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mic != null ? mic.ordinal() : -1);
        dest.writeInt(online != null ? online.ordinal() : -1);
    }

    public static final Parcelable.Creator<ECInterPhoneMeetingMember> CREATOR =
            new Parcelable.Creator<ECInterPhoneMeetingMember>() {
                @Override
                public ECInterPhoneMeetingMember createFromParcel(Parcel source) {
                    return new ECInterPhoneMeetingMember(source);
                }

                @Override
                public ECInterPhoneMeetingMember[] newArray(int size) {
                    return new ECInterPhoneMeetingMember[size];
                }
            };
}
