/*
 * Holds the length byte that receiveFrame reads from a command.
 */
package com.alverio.protocol;

final class FrameCounter {
    public int length;
}
