package com.ralvivan.readcard.ndk;

/**
 * Tink keysets and associated data for the reader's result encryption. They are read from the
 * settings "stnetcomm.aead_keyset", "stnetcomm.sign_keyset" and "stnetcomm.associated_data"; an
 * unset value is "" and the Tink setup then fails through its own error path.
 */
public class stnetcomm {

    public static String getAeadKeyset() {
        return System.getProperty("stnetcomm.aead_keyset", "");
    }

    public static String getSignKeyset() {
        return System.getProperty("stnetcomm.sign_keyset", "");
    }

    public static String getAssociatedData() {
        return System.getProperty("stnetcomm.associated_data", "");
    }
}
