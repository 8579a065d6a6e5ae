package com.melvera.rtcsdk.core.platformtools;

import com.melvera.rtcsdk.core.debug.ECLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) of text with a key phrase given by the caller: the AES key and IV are
 * derived from the phrase with SHA-256; cipher text travels as Base64.
 */
public final class Cryptos {

    private static final String TAG = ECLogger.getLogger(Cryptos.class);

    private Cryptos() {
    }

    private static Cipher cipher(int mode, String keyPhrase) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
        byte[] key = java.util.Arrays.copyOf(hash, 16);
        byte[] iv = java.util.Arrays.copyOfRange(hash, 16, 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Encrypts text; null when text or key is missing or encryption fails. */
    public static String toBase64QES(String keyPhrase, String text) {
        if (keyPhrase == null || text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, keyPhrase).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "toBase64QES");
            return null;
        }
    }

    /** Reverses toBase64QES with the same key phrase; null when the text was not made with it. */
    public static String toDecodeQES(String keyPhrase, String text) {
        if (keyPhrase == null || text == null) {
            return null;
        }
        try {
            byte[] in = android.util.Base64.decode(text.trim(), android.util.Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, keyPhrase).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "toDecodeQES");
            return null;
        }
    }
}
