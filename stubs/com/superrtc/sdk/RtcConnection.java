// Stand-in for the Easemob media engine (superrtc, not served by any registry here): keeps the preferred video codec and the statistics shape the app reads; no media is sent.
package com.superrtc.sdk;

public class RtcConnection {
    private static volatile String sGlobalVideoCodec;

    public static void setGlobalVideoCodec(String codec) {
        sGlobalVideoCodec = codec;
    }

    /** Receives the events of a call connection. */
    public interface Listener {
    }

    /** Figures of a running call, as the engine reports them. */
    public static class RtcStatistics {
        public int localVideoActualBps;
        public int localVideoRtt;
        public int localAudioBps;
        public int remoteVideoBps;
        public int remoteAudioBps;
        public int remoteFps;
        public int remoteWidth;
        public int remoteHeight;
        public int remoteVideoPacketsLostrate;
    }
}
