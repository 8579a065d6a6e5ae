/*
 * Callback that delivers a PosByteArray with a companion byte array, or signals failure.
 */
package com.renletro.callback;

import com.pos.sdk.utils.PosByteArray;

public interface ByteArrayCallback {
    void onData(PosByteArray info, byte[] checkByte);

    void onError();
}
