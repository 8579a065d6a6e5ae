/*
 * Helpers for AES in ECB mode with PKCS5 padding over strings. encrypt and decrypt use the UTF-8
 * bytes of the password directly as the key and carry ciphertext as uppercase hex, converted by
 * byteToHex and hexToByte. cmccDecrypt instead derives its key as the MD5 of the key string and
 * reads Base64 input. On cipher failure, encrypt returns null, decrypt returns its input
 * unchanged, and cmccDecrypt throws to its caller.
 */
package com.lorritia.core.helper;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

import timber.log.Timber;

public class AESHelper {

    /**
     * 加密数据.
     * 
     * @param cleartext 需要加密的内容
     * @param password 密钥
     * @return 加密后的内容
     */
    public static String encrypt(String cleartext, String password) {
        try {
            if (!InputHelper.isEmpty(password) && !InputHelper.isEmpty(cleartext)) {
                // The raw UTF-8 bytes form the key, so the password must encode to 16, 24 or 32
                // bytes. The sixteen-character ASCII password in test gives 16 bytes; any other
                // length makes init throw InvalidKeyException.
                byte[] rawKey = password.getBytes(StandardCharsets.UTF_8);
                SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                // PKCS5 padding always adds bytes: the 16-byte content in test gains a full block,
                // becoming 32 bytes and then 64 hex characters.
                byte[] encrypted = cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
                cleartext = byteToHex(encrypted);
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException e) {
            Timber.e(e);
            return null;
        }
        return cleartext;
    }

    /**
     * 解密数据.
     * 
     * @param encrypted 被解密的字符串
     * @param password 密钥
     */
    public static String decrypt(String encrypted, String password) {
        try {
            if (!InputHelper.isEmpty(password) && !InputHelper.isEmpty(encrypted)) {
                byte[] rawKey = password.getBytes(StandardCharsets.UTF_8);
                SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                // Non-hex input makes hexToByte throw NumberFormatException, which is caught
                // below, so a failed decryption returns the hex string itself.
                byte[] original = cipher.doFinal(hexToByte(encrypted));
                return new String(original);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException
                | BadPaddingException | NumberFormatException ex) {
            // On failure the input is returned unchanged.
        }
        return encrypted;
    }

    /**
     * 专门为cmcc定制的解密算法
     */
    public static String cmccDecrypt(String encrypt, String key) throws Exception {
        if (InputHelper.isEmpty(encrypt) || InputHelper.isEmpty(key)) {
            return encrypt;
        }
        // MD5 always yields 16 bytes, so any non-empty key string gives a valid AES-128 key.
        byte[] secretKey = DigestUtils.md5(key);
        byte[] bytesrc = Base64.decodeBase64(encrypt.getBytes()); // 获取加密内容的字节数组(这里要先将内容解码然后再进行解密)

        return new String(cmcc(bytesrc, secretKey));
    }

    /**
     * 专门为cmcc定制的解密算法
     */
    private static byte[] cmcc(byte[] content, byte[] key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES"); // 生成加密解密需要的Key
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(content);
    }

    private static String byteToHex(byte[] buf) {
        StringBuilder strBuf = new StringBuilder();
        for (byte value : buf) {
            // Masking with 0xFF turns byte -1 into 255, "FF". Byte 10 becomes "a", which is padded
            // to "0A", so each byte yields two characters.
            String ch = Integer.toHexString(value & 0xFF);
            if (ch.length() == 1) {
                ch = "0" + ch;
            }
            strBuf.append(ch.toUpperCase());
        }
        return strBuf.toString();
    }

    private static byte[] hexToByte(String str) {
        if (str.isEmpty()) {
            return null;
        } else {
            // Each pair of characters forms one byte, computed as the high digit times 16 plus the
            // low digit: "FF" gives 255, stored as byte -1.
            byte[] b = new byte[str.length() / 2];
            for (int i = 0; i < str.length() / 2; i++) {
                int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
                b[i] = (byte) (high * 16 + low);
            }
            return b;
        }
    }

    /**
     * Round trip: prints the hex ciphertext, then the text decrypted from it with the same
     * password.
     */
    public static void test() {
        String content = "12382929sadadasd";
        String password = "1234512345123456";

        // 加密
        content = AESHelper.encrypt(content, password);
        System.out.println("加密后：" + content);

        // 解密
        content = AESHelper.decrypt(content, password);
        System.out.println("解密后：" + content);
    }
}
