/*
 * Callback that delivers a single PosByteArray result, or signals failure.
 */
package com.renletro.callback;

import com.pos.sdk.utils.PosByteArray;

public interface PosDataCallback {
    void onData(PosByteArray info);

    void onError();
}
