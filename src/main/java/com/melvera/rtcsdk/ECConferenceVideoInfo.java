/*
 * A plain, non-parcelable holder naming which member's stream in which conference to request or
 * render, together with the Android View to draw it on; the video request, reset, stop and
 * RTP-dump calls take it as their argument.
 */
package com.melvera.rtcsdk;

import android.view.View;

public class ECConferenceVideoInfo {
    private String conferenceId;
    private String videoTag;
    private String password;
    /**
     * Defaults to the video source, so callers change it only when they want another source type.
     */
    private ECConferenceEnums.ECConferenceSourceType sourceType = ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video;
    private ECAccountInfo member;
    /**
     * These size and scaling fields are public, mutable and have no accessors; they start at 195,
     * 330, 1 and 1.
     */
    public int defaultWidth = 195;
    public int defaultHeight = 330;
    public int multiple = 1;
    public int divisor = 1;
    /**
     * Holds a direct reference to the Android View, so this object lives at least as long as that
     * view.
     */
    private View view;

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ECConferenceEnums.ECConferenceSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(ECConferenceEnums.ECConferenceSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public ECAccountInfo getMember() {
        return member;
    }

    public void setMember(ECAccountInfo member) {
        this.member = member;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
