/*
 * Encrypts a byte range with single DES in ECB mode without padding, building a new key and cipher
 * on every call.
 */
package com.renletro.reader3;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    public static byte[] encrypt(byte[] key, byte[] buffer, int offset, int size) throws Exception {
        DESKeySpec desKeySpec  = new DESKeySpec(key);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
        // Without padding, size must be a multiple of eight bytes, and the output has the same
        // length.
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(buffer, offset, size);
    }
}
