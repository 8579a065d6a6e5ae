package com.melvera.rtcsdk.meeting.voice;

/**
 * Paging information returned with a page of meetings or meeting members.
 */
public class ECMeetingPageMatchResult {
}
