/*
 * Recording lifecycle contract: start, pause, resume and stop (which may throw IOException), plus
 * a silence callback.
 */
package com.lorritia.core.provider.omrecorder;

import java.io.IOException;

public interface Recorder {

    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording() throws IOException;

    interface OnSilenceListener {
        void onSilence(long silenceTime);
    }
}
