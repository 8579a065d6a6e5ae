// Stand-in for the Huashi Bluetooth ID-card reader SDK (not served by any registry here): the read callbacks (signed sealed data, or the failure).
package com.huashi.bluetooth;

public interface ReadIDCallback {
    void successfully(String aead, String sign);

    void failed(Throwable ex);
}
