/*
 * Receives true when an utterance finishes, and false when it starts or fails.
 */
package com.lorritia.core.provider.hardware.tts;

/**
 * @description TTS回调
 */
public interface SpeechCallback {

    void callback(boolean result);
}
