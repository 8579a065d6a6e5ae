package com.alverio.protocol;

/**
 * What the card's ATR said: the raw ATR and historical bytes, clock and baud factors, guard and
 * waiting times and the T=1 parameters negotiated from it.
 */
final class TransmitState {
    public byte[] atr = new byte[33];
    public int atrLength;
    public byte[] historical = new byte[15];
    public int historicalLength;
    public int fiIndex;
    public int diIndex;
    public int flags;
    public int powerMode;
    public int guardTime;
    public int guardTicks;
    public int waitTime;
    public int waitingInt;
    public int maxIfs;
    public boolean reversed;
    public final DivisorSearch divisorSearch = new DivisorSearch();
    public final Negotiation negotiation = new Negotiation();
    public final WaitParams waitParams = new WaitParams();

    /** Clock divisor chosen for the card's Fi/Di. */
    static final class DivisorSearch {
        public int clock;
        public int fi;
        public int di;
        public int divisor;
        public int guardMode;
        public int searchMode;
    }

    /** T=1 parameters: information field size, waiting time integers and their etu values. */
    static final class Negotiation {
        public int ifs;
        public int cwi;
        public int bwi;
        public int cwtEtus;
        public int bwtEtus;
        public int checksumType;
    }
}
