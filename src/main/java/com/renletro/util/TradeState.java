package com.renletro.util;

/**
 * Stage of a card transaction.
 */
public enum TradeState {
    IDLE, DETECTING, READING, ONLINE, FINISHED, FAILED
}
