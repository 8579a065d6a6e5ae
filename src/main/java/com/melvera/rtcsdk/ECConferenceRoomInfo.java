/*
 * A Parcelable record describing one conference room (its id, join state and multi-terminal
 * value), delivered in lists by the room-list query. The Parcel constructor reads the fields in
 * the same order writeToParcel writes them.
 */
package com.melvera.rtcsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECConferenceRoomInfo implements Parcelable {
    public String roomId;
    private int maxMember;
    public int joinState;
    private int multiTerminal;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getJoinState() {
        return joinState;
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public ECConferenceRoomInfo() {
    }

    /**
     * Reads roomId, then joinState, then multiTerminal, matching writeToParcel; after a round trip
     * maxMember keeps its Java default of 0.
     */
    protected ECConferenceRoomInfo(Parcel in) {
        roomId = in.readString();
        joinState = in.readInt();
        multiTerminal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeInt(joinState);
        dest.writeInt(multiTerminal);
    }

    /**
     * Android uses this CREATOR to rebuild rooms, including the room lists carried in parcels.
     */
    public static final Creator<ECConferenceRoomInfo> CREATOR = new Creator<ECConferenceRoomInfo>() {
        @Override
        public ECConferenceRoomInfo createFromParcel(Parcel in) {
            return new ECConferenceRoomInfo(in);
        }

        @Override
        public ECConferenceRoomInfo[] newArray(int size) {
            return new ECConferenceRoomInfo[size];
        }
    };
}
