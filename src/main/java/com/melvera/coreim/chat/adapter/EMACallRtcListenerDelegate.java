package com.melvera.coreim.chat.adapter;

import com.superrtc.sdk.RtcConnection;

/**
 * Listener of a call's RTC connection that keeps the latest statistics report.
 */
public class EMACallRtcListenerDelegate implements RtcConnection.Listener {

    private volatile RtcConnection.RtcStatistics mStatistics;

    public void onStats(RtcConnection.RtcStatistics statistics) {
        mStatistics = statistics;
    }

    /** The latest statistics, or null before the first report. */
    public RtcConnection.RtcStatistics getStatistics() {
        return mStatistics;
    }
}
