package com.melvera.rtcsdk.im;

/**
 * Speaking permission of a group member, with the operation code sent to the server
 * (1 allow, 2 forbid).
 */
@Deprecated
public enum ESpeakStatus {
    ENABLE_SPEAK(1),
    PROHIBIT_SPEAK(2);

    private final int operation;

    ESpeakStatus(int operation) {
        this.operation = operation;
    }

    public int getOperation() {
        return operation;
    }
}
