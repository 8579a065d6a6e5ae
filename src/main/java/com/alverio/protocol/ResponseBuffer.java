package com.alverio.protocol;

/**
 * Response APDU handed back by the protocol.
 */
final class ResponseBuffer {
}
