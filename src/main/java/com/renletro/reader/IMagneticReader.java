package com.renletro.reader;

/**
 * Magnetic stripe reader of the terminal.
 */
public interface IMagneticReader {

    /** The track data of the last swiped card, or null when none was read. */
    String readTrack();
}
