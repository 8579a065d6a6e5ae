package com.lorritia.core.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import timber.log.Timber;

/**
 * RSA encryption with a Base64 X.509 public key (RSA/ECB/PKCS1Padding, split into blocks for long
 * input), and Base64 output of the result.
 */
public class RSAHelper {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** Encrypts the UTF-8 bytes of data; an empty array when data or key is missing or unusable. */
    public static byte[] encrypt(String data, String publicKey) {
        if (data == null || InputHelper.isEmpty(publicKey)) return new byte[0];
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] input = data.getBytes(StandardCharsets.UTF_8);
            int keyBytesLen = (((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
            int block = keyBytesLen - 11;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int offset = 0; offset < input.length; offset += block) {
                out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            Timber.e(e, "RSA encrypt");
            return new byte[0];
        }
    }

    public static String encryptBASE64(byte[] data) {
        if (data == null) return "";
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
