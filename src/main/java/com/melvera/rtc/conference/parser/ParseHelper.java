/*
 * Dispatches a conference notification from the SDK to the matching parser by testing its runtime
 * type, and returns the resulting ConfEvent. Twelve notification types are recognised. A new
 * parser instance is built on every call and keeps no state, so calls need no ordering. Anything
 * else, including a null notification, yields null, and so does an invite that InviteParser drops,
 * so callers cannot tell these cases apart.
 */
package com.melvera.rtc.conference.parser;

import com.melvera.rtc.conference.event.ConfEvent;
import com.melvera.rtcsdk.conference.ECConferenceCancelInviteNotification;
import com.melvera.rtcsdk.conference.ECConferenceDeleteNotification;
import com.melvera.rtcsdk.conference.ECConferenceInviteNotification;
import com.melvera.rtcsdk.conference.ECConferenceInviteResultNotification;
import com.melvera.rtcsdk.conference.ECConferenceJoinNotification;
import com.melvera.rtcsdk.conference.ECConferenceKickOutNotification;
import com.melvera.rtcsdk.conference.ECConferenceMediaControlNotification;
import com.melvera.rtcsdk.conference.ECConferenceMemberInfoNotification;
import com.melvera.rtcsdk.conference.ECConferenceNotification;
import com.melvera.rtcsdk.conference.ECConferenceQuitNotification;
import com.melvera.rtcsdk.conference.ECConferenceRemindBeforeNotification;
import com.melvera.rtcsdk.conference.ECConferenceSpeakingMembersNotification;
import com.melvera.rtcsdk.conference.ECConferenceUpdateNotification;

/**
 * 音视频事件转换
 */

public class ParseHelper {

    /**
     * Checks run top to bottom and the first match wins, so if one notification type extends
     * another, the subtype must be tested before its parent. For example, an
     * ECConferenceQuitNotification fails the first ten checks and is handled by QuitParser.
     */
    public static ConfEvent parse(ECConferenceNotification notification) {
        if (notification instanceof ECConferenceInviteNotification) {
            return new InviteParser().parse((ECConferenceInviteNotification) notification);
        }
        if (notification instanceof ECConferenceInviteResultNotification) {
            return new InviteResultParser().parse((ECConferenceInviteResultNotification) notification);
        }
        if (notification instanceof ECConferenceCancelInviteNotification) {
            return new CancelInviteParser().parse((ECConferenceCancelInviteNotification) notification);
        }
        if (notification instanceof ECConferenceRemindBeforeNotification) {
            return new RemindBeforeParser().parse((ECConferenceRemindBeforeNotification) notification);
        }
        if (notification instanceof ECConferenceJoinNotification) {
            return new JoinParser().parse((ECConferenceJoinNotification) notification);
        }
        if (notification instanceof ECConferenceMemberInfoNotification) {
            return new MemberInfoParser().parse((ECConferenceMemberInfoNotification) notification);
        }
        if (notification instanceof ECConferenceMediaControlNotification) {
            return new MediaControlParser().parse((ECConferenceMediaControlNotification) notification);
        }
        if (notification instanceof ECConferenceKickOutNotification) {
            return new KickOutParser().parse((ECConferenceKickOutNotification) notification);
        }
        if (notification instanceof ECConferenceSpeakingMembersNotification) {
            return new SpeakingMemberParser().parse((ECConferenceSpeakingMembersNotification) notification);
        }
        if (notification instanceof ECConferenceUpdateNotification) {
            return new UpdateParser().parse((ECConferenceUpdateNotification) notification);
        }
        if (notification instanceof ECConferenceQuitNotification) {
            return new QuitParser().parse((ECConferenceQuitNotification) notification);
        }

        if (notification instanceof ECConferenceDeleteNotification) {
            return new DeleteParser().parse((ECConferenceDeleteNotification) notification);
        }
        // Reached for unknown subtypes and for null, since instanceof is false for null.
        // Supporting a new notification type needs a branch above this line.
        return null;
    }
}
