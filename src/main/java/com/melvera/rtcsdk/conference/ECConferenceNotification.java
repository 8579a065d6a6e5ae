/*
 * Supplies the fields every conference notification shares and the start of their Parcel layout:
 * conferenceId, then sendTime. Each subclass calls super(in) and super.writeToParcel first, then
 * appends its own fields.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECConferenceEnums;

/**
 * ECConferenceNotification
 * 收到各类消息通知的基本参数
 */
public class ECConferenceNotification implements Parcelable {

    /**
     * 会议消息类型
     */
    public ECConferenceEnums.ECConferenceNotificationType type;

    /**
     * 会议ID
     */
    public String conferenceId;

    /**
     * 会议系统时间
     */
    public String sendTime;

    public ECConferenceNotification() {
    }

    /**
     * The read order must match writeToParcel below, since subclass fields follow directly after
     * these two strings.
     */
    protected ECConferenceNotification(Parcel in) {
        this.conferenceId = in.readString();
        this.sendTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conferenceId);
        dest.writeString(this.sendTime);
    }
}
