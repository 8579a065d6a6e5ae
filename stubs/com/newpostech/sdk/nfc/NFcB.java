// Stand-in for the Newpostech NFC SDK (not served by any registry here): a type-B card link; hands on to android.nfc.tech.NfcB when there is a tag.
package com.newpostech.sdk.nfc;

import android.nfc.Tag;
import android.nfc.tech.NfcB;

import java.io.IOException;

public class NFcB {
    private final NfcB tech;

    public NFcB(Tag tag) {
        this.tech = tag == null ? null : NfcB.get(tag);
    }

    public void connect() {
        if (tech == null) return;
        try {
            tech.connect();
        } catch (IOException ignored) {
            // isconnect() tells the caller
        }
    }

    public boolean isconnect() {
        return tech != null && tech.isConnected();
    }

    /** The card's answer; the status word 6F00 when the link is down. */
    public byte[] transceive(byte[] command) {
        if (!isconnect()) return new byte[]{(byte) 0x6F, 0x00};
        try {
            return tech.transceive(command);
        } catch (IOException e) {
            return new byte[]{(byte) 0x6F, 0x00};
        }
    }
}
