/*
 * Carries the notice other participants get when someone joins a conference: the joining member,
 * the inviter and the room member list forwarded by the server. The Parcel layout is the base
 * fields, member, inviter, then the typed member list, read back in that order by the Parcel
 * constructor.
 */
package com.melvera.rtcsdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConferenceMemberInfo;

import java.util.List;

/**
 * 新成员加入会议后，收到其他人的通知
 */
public class ECConferenceJoinNotification extends ECConferenceNotification implements Parcelable {

    public static final Creator<ECConferenceJoinNotification> CREATOR = new Creator<ECConferenceJoinNotification>() {
        @Override
        public ECConferenceJoinNotification createFromParcel(Parcel source) {
            return new ECConferenceJoinNotification(source);
        }

        @Override
        public ECConferenceJoinNotification[] newArray(int size) {
            return new ECConferenceJoinNotification[size];
        }
    };

    /**
     * 加入的成员
     */
    public ECAccountInfo member;
    /**
     * Both member and inviter are public, so callers may set them directly as well as through the
     * setters.
     */
    public ECAccountInfo inviter;

    /**
     * 房间成员【来自服务器的转发】
     * 普通会议：服务器转发回来的房间成员为实际入会成员
     * 预约会议：服务器转发回来不是实际入会成员
     */
    private List<ECConferenceMemberInfo> membersList;

    public ECConferenceJoinNotification() {
    }

    protected ECConferenceJoinNotification(Parcel in) {
        super(in);
        this.member = in.readParcelable(ECAccountInfo.class.getClassLoader());
        this.inviter = in.readParcelable(ECAccountInfo.class.getClassLoader());
        // A list written as null comes back as null, since writeTypedList records length -1;
        // otherwise each element is rebuilt through ECConferenceMemberInfo.CREATOR into an
        // ArrayList.
        this.membersList = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    public List<ECConferenceMemberInfo> getMembersList() {
        return membersList;
    }

    /**
     * 普通会议：服务器转发回来的房间成员为实际入会成员
     * 预约会议：服务器转发回来不是实际入会成员
     */
    public void setMembersList(List<ECConferenceMemberInfo> membersList) {
        this.membersList = membersList;
    }

    public ECAccountInfo getInviter() {
        return inviter;
    }

    public void setInviter(ECAccountInfo inviter) {
        this.inviter = inviter;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.member, flags);
        dest.writeParcelable(this.inviter, flags);
        // Writes the list size and then each member in list order, which the reader relies on.
        dest.writeTypedList(membersList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
