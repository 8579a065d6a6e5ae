package com.alverio.protocol;

/**
 * Command APDU handed to the protocol.
 */
final class CommandBuffer {
}
