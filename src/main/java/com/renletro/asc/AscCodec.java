package com.renletro.asc;

/**
 * ASCII codec of the NFC reader's identity blocks. The reader creates one before it decodes the
 * open-id answer; it keeps no state.
 */
public class AscCodec {
}
