/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and writes the result as lowercase hex,
 * and decrypts such hex back to text. The same key string supplies both the key bytes and the IV,
 * so encode and decode need the same key to round-trip. The nested DESAS class is a separate
 * encrypt-only path. It pads or cuts its key to 8 bytes, uses the provider's default DES mode and
 * writes its own hex.
 */
package com.lorritia.core.helper;

import com.obmemex.security.shared.Keys;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class DESASHelper {
    public static String encode(String value) throws Exception {
        Timber.d("encrypt：%s", value);

        // Empty input returns an empty string before the key is fetched.
        if (InputHelper.isEmpty(value)) return "";

        return encode(value, Keys.desKey());
    }

    // 加密
    public static String encode(String cipherString, String key) throws Exception {
        // getBytes uses the platform default charset; decode rebuilds text with the same default.
        return hex2Str(encrypt(cipherString.getBytes(), key));
    }

    private static byte[] encrypt(byte[] byteSource, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec throws if fewer than 8 bytes are given. The IV takes the whole array and CBC
        // needs exactly 8 bytes, so init succeeds only with an 8-character ASCII key.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(desKeySpec);

        AlgorithmParameterSpec iv = new IvParameterSpec(key.getBytes(StandardCharsets.US_ASCII));

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        return cipher.doFinal(byteSource);
    }

    // 解密
    public static String decode(String ciphertextStr, String desKey) throws Exception {
        // Empty ciphertext returns an empty string before the key is used.
        if (InputHelper.isEmpty(ciphertextStr)) return "";

        //把算好的密文 转换成 byte[]
        byte[] cipherBytes = hex2Byte(ciphertextStr);

        //构建 解密参数 IV
        IvParameterSpec iv = new IvParameterSpec(desKey.getBytes(StandardCharsets.US_ASCII));

        //构建 key
        SecretKeySpec key = new SecretKeySpec(desKey.getBytes(), "DES");

        //获取 解密专用Cipher 并初始化
        Cipher deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        deCipher.init(Cipher.DECRYPT_MODE, key, iv);

        //调用API　解密数据
        byte[] textByte = deCipher.doFinal(cipherBytes);

        // Uses the platform default charset, matching getBytes in encode.
        return new String(textByte);
    }

    /**
     * Holds one cipher initialised in the constructor and reused by every encrypt call on the
     * instance.
     */
    public static class DESAS {

        private final Cipher encryptCipher;

        // 使用指定密钥构造
        public DESAS(String key) throws Exception {
            Key k = getKey(key.getBytes());
            // "DES" alone leaves the mode and padding to the provider default.
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, k);
        }

        byte[] encrypt(byte[] src) throws Exception {
            return encryptCipher.doFinal(src);
        }

        // 加密
        public String encrypt(String value) throws Exception {
            Timber.w("encrypt：%s", value);
            return byteArr2HexStr(encrypt(value.getBytes()));
        }

        /**
         * 从指定字符串生成密钥，密钥所需的字节数组长度为8位 不足8位时后面补0，超出8位只取前8位
         *
         * @param arrBTmp 构成该字符串的字节数组
         */
        private Key getKey(byte[] arrBTmp) {
            byte[] arrB = new byte[8];

            // Copies at most 8 bytes: a 5-byte key leaves three trailing zeros, and a 12-byte key
            // keeps only its first 8.
            for (int i = 0; i < arrBTmp.length && i < arrB.length; ++i) {
                arrB[i] = arrBTmp[i];
            }

            return new SecretKeySpec(arrB, "DES");
        }

        static String byteArr2HexStr(byte[] arrB) {
            int iLen = arrB.length;
            StringBuilder sb = new StringBuilder(iLen * 2); // 防止字符串拼接时反复创建对象

            for (int i : arrB) {
                // Widens a signed byte to 0..255, so -1 becomes 255 ("ff"); values under 16 get a
                // leading zero, so every byte gives two digits.
                while (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toString(i, 16));
            }
            return sb.toString();
        }
    }

    // 字节数组 => 16进制字符串
    private static String hex2Str(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // Masking with 0xFF widens the byte the same way; byte 0x0A gives "a", which is padded
            // to "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    // 16进制数字字符串转字节数组
    private static byte[] hex2Byte(String str) {
        byte[] bytes = null;
        // Empty input yields null. An odd length drops the last digit because length/2 rounds
        // down, and a non-hex character makes parseInt throw.
        if (str.length() < 1)
            return null;
        bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            // High digit times 16 plus low digit: "3f" gives 3*16 + 15 = 63.
            Integer value1 = Integer.parseInt(subStr.substring(0, 1), 16) * 16;
            Integer value2 = Integer.parseInt(subStr.substring(1, 2), 16);
            bytes[i] = (byte) (value1 + value2);
        }
        return bytes;
    }
}
