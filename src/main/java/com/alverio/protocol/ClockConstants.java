package com.alverio.protocol;

/**
 * Reader clock settings: the clock in kHz, the default and largest divisor, and the card mode
 * (5 or 6 once the ATR is known).
 */
final class ClockConstants {
    public int clock = 4000;
    public int defaultDivisor = 372;
    public int maxDivisor = 2048;
    public int mode;
}
