/*
 * Acknowledgement states, declared in the order NONE, REJECT, AGREE, DONE, which fixes their
 * ordinals.
 */
package com.melvera.rtcsdk.im;

public enum ECAckType {
    NONE,
    /**
     * 拒绝。
     */
    REJECT,
    /**
     * 同意。
     */
    AGREE, DONE
}
