/*
 * Listener that reports the outcome of an operation as one ECError.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.ECError;

public interface ISubListener extends IListener {
    public void onResult(ECError error);
}
