package com.renletro.reader2;

/**
 * Authorizes a read with the authorization server before the card is decoded.
 */
public enum AuthManager {

    INSTANCE;

    /**
     * Returns 0 when the server accepted the reader and filled the config with the decoding
     * servers and keys, otherwise the error code.
     */
    public int requestAuth(ReaderConfig config) {
        return AuthServerClient.INSTANCE.fetchIdentity(config);
    }
}
