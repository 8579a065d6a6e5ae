package com.lorritia.common.barcodescanner;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * Lets callers control how decoders are built from shared hints.
 */
public interface DecoderFactory {
    /**
     * Create a decoder.
     *
     * @param baseHints hints to pass to the decoder.
     * @return a decoder.
     */
    public Decoder createDecoder(Map<DecodeHintType, ?> baseHints);
}
