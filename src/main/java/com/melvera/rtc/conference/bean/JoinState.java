/*
 * Converts a join setting between two flags, voice and video, and the four JoinStateCode values.
 * Instances come only from JoinStateBuilder, because the constructor is private. The builder
 * starts with both flags true, and its setters overwrite the same two fields in call order, so a
 * later joinStateCode call replaces earlier voiceEnable or videoEnable choices.
 */
package com.melvera.rtc.conference.bean;

import com.melvera.rtc.conference.consts.JoinStateCode;

public class JoinState {

    private boolean voiceEnable;
    private boolean videoEnable;

    private JoinState() {
    }

    public boolean isVoiceEnable() {
        return voiceEnable;
    }

    public boolean isVideoEnable() {
        return videoEnable;
    }

    /**
     * Maps the flag pair to exactly one code: voice alone gives STATE_VOICE, and neither flag
     * gives STATE_NONE.
     */
    public int getJoinStateCode() {
        if(voiceEnable && videoEnable) {
            return JoinStateCode.STATE_ALL;
        } else if(voiceEnable) {
            return JoinStateCode.STATE_VOICE;
        } else if(videoEnable) {
            return JoinStateCode.STATE_VIDEO;
        } else {
            return JoinStateCode.STATE_NONE;
        }
    }

    /**
     * Matches exact code values rather than testing bits, so any code outside the four defined
     * ones reads as video disabled.
     */
    public static boolean isVideoEnable(int joinStateCode) {
        return joinStateCode == JoinStateCode.STATE_ALL || joinStateCode == JoinStateCode.STATE_VIDEO;
    }

    public static boolean isVoiceEnable(int joinStateCode) {
        return joinStateCode == JoinStateCode.STATE_ALL || joinStateCode == JoinStateCode.STATE_VOICE;
    }

    public static class JoinStateBuilder {

        private boolean voice = true;
        private boolean video = true;

        public JoinStateBuilder voiceEnable(boolean voiceEnable) {
            voice = voiceEnable;
            return this;
        }

        public JoinStateBuilder videoEnable(boolean videoEnable) {
            video = videoEnable;
            return this;
        }

        public JoinStateBuilder joinStateCode(int code) {
            voice = JoinState.isVoiceEnable(code);
            video = JoinState.isVideoEnable(code);
            return this;
        }

        public JoinState build() {
            JoinState state = new JoinState();
            state.voiceEnable = this.voice;
            state.videoEnable = this.video;
            return state;
        }
    }

}
