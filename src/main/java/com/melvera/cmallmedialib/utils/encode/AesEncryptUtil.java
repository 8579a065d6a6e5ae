/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, exchanging the
 * ciphertext as Base64 text. The two-argument overloads cut the key to at most 16 characters, add
 * the class's fixed IV string and delegate to the three-argument versions, which pad the key and
 * IV and run the cipher. Encryption fills the plaintext with zero bytes up to a block boundary,
 * and decryption trims them away, so the two must be used as a pair. Failures are printed and
 * returned as null.
 */
package com.melvera.cmallmedialib.utils.encode;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {
    /**
     * IV used by the two-argument overloads; its 16 characters give the 16-byte IV that CBC needs.
     */
    private static String ivParameter = "1234567890123456";
    private IvParameterSpec IV;
    private byte[] iv = ivParameter.getBytes();

    /**
     * 解密，加密方式为AES，并且为CBC模式
     */
    public static String decrypt(String content, String key) {
        // Keys longer than 16 characters are truncated to AES-128 size; shorter keys are padded
        // later by the format call.
        if (key.length() > 16)
            return decrypt(content, key.substring(0, 16), ivParameter);
        else
            return decrypt(content, key, ivParameter);
    }


    /**
     * 解密，加密方式为AES/CBC/NoPadding,使用iv向量
     */
    public static String decrypt(String content, String key, String iv) {
        try {
            byte[] bContent = Base64Decoder.decodeToBytes(content);
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            // "%16s" left-pads with spaces to at least 16 characters, so key "abc" becomes 13
            // spaces followed by "abc"; a longer string is never shortened.
            key = String.format("%16s", key);
            iv = String.format("%16s", iv);
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            byte[] byteResult = c.doFinal(bContent);
            // trim also strips the zero bytes that encrypt appended as padding, together with any
            // leading or trailing whitespace in the original text.
            return new String(byteResult, "UTF-8").trim();
        } catch (NoSuchAlgorithmException e) {
            System.out.println("error:" + e.getMessage());
        } catch (InvalidKeyException e) {
            System.out.println("error:" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            System.out.println("error:" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            System.out.println("error:" + e.getMessage());
        } catch (BadPaddingException e) {
            System.out.println("error:" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            System.out.println("error:" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            System.out.println("error:" + e.getMessage());
        }
        // Reached only after one of the caught failures.
        return null;
    }

    /**
     * 加密，加密方式为AES，并且为CBC模式
     */
    public static String encrypt(String content, String key) {
        if (key.length() > 16)
            return encrypt(content, key.substring(0, 16), ivParameter);
        else
            return encrypt(content, key, ivParameter);
    }


    /**
     * 加密，加密方式为AES/CBC/NoPadding,使用iv向量
     */
    public static String encrypt(String content, String key, String iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
            // NoPadding needs input whose length is a multiple of the 16-byte block, so the length
            // is rounded up below.
            int blockSize = c.getBlockSize();
            // getBytes uses the platform default charset, while decrypt decodes the result as
            // UTF-8.
            byte[] dataBytes = content.getBytes();
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                // Example: 20 bytes of content round up to 20 + (16 - 4) = 32, and the 12 extra
                // bytes stay zero.
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            key = String.format("%16s", key);
            iv = String.format("%16s", iv);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            byte[] result = c.doFinal(plaintext);
            return Base64Encoder.encode(result);
        } catch (NoSuchPaddingException e) {
            System.out.println("error:" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            System.out.println("error:" + e.getMessage());
        } catch (InvalidKeyException e) {
            System.out.println("error:" + e.getMessage());
        } catch (IllegalBlockSizeException e) {
            System.out.println("error:" + e.getMessage());
        } catch (BadPaddingException e) {
            System.out.println("error:" + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            System.out.println("error:" + e.getMessage());
        }
        return null;
    }
}
