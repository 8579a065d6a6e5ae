package com.renletro.card;

import com.renletro.icardreader.model.IdentityCardZ;

/**
 * Result of decoding a card packet: the card and an empty text, or text the caller should use
 * instead (an error message or the server's original answer).
 */
public interface IdCardCallback {

    void onResult(IdentityCardZ card, String text);
}
