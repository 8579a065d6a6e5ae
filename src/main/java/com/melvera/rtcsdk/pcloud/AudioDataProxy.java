/*
 * Callback interface that supplies audio data as a raw byte array.
 */
package com.melvera.rtcsdk.pcloud;

public interface AudioDataProxy {
    public byte[] provideAudioData ();
}
