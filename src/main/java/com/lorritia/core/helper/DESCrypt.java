/*
 * Offers several DES string encryptors: a hex-output DES/CBC path whose key string is also the IV,
 * a Base64 DES/ECB path, and a nested encrypt-only DESAS cipher with an 8-byte padded key.
 * Failures are mostly swallowed. encode(String, String) returns the exception message in place of
 * ciphertext, decode returns an empty string on crypto errors, and DESAS.encrypt returns an empty
 * string. The named encodeX methods each fix a key constant and delegate to encode(String,
 * String), and decodeEmpCode reverses encodeEmpCode with the same constant.
 */
package com.lorritia.core.helper;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.obmemex.security.shared.Keys;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

/**
 * DES 算法加密，解密工具类
 */
@SuppressWarnings("unused")
public final class DESCrypt {

    private DESCrypt() {

    }

    public static String encode(JsonElement value) {
        // Gson's toString gives the element's JSON text, which is then encrypted with the default
        // key.
        return encode(value.toString());
    }

    public static String encode(String value) {
        Timber.d("encode：%s", value);

        if (InputHelper.isEmpty(value)) return "";

        return encode(value, Keys.desKey());
    }

    // DES/ECB 加密，结果为无换行的Base64
    public static String EncryptString(String s, String secret) throws Exception {
        // ECB takes no IV. PKCS5 pads the UTF-8 bytes to a multiple of 8, so a 3-byte input gives
        // 8 cipher bytes and 12 Base64 characters.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getKey(secret));
        byte[] b = cipher.doFinal(s.getBytes(StandardCharsets.UTF_8));

        return new String(Base64.encode(b, Base64.NO_WRAP));
    }

    private static Key getKey(String secret) throws Exception {
        // Uses only the first 8 bytes of secret; fewer than 8 throws InvalidKeyException.
        DESKeySpec des = new DESKeySpec(secret.getBytes());

        return SecretKeyFactory.getInstance("DES").generateSecret(des);
    }

    // 加密
    public static String encode(String cipherString, String key) {
        // On any exception the exception's message is returned in place of hex, and that message
        // may be null.
        try {
            return hex2Str(encrypt(cipherString.getBytes(), key));
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    private static byte[] encrypt(byte[] byteSource, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // As with the IV below, init succeeds only when key is exactly 8 ASCII characters, because
        // CBC needs an 8-byte IV.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes(StandardCharsets.US_ASCII));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Key secretKey = keyFactory.generateSecret(desKeySpec);

        AlgorithmParameterSpec iv = new IvParameterSpec(key.getBytes(StandardCharsets.US_ASCII));

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        return cipher.doFinal(byteSource);
    }

    // 解密
    public static String decode(String ciphertextStr, String desKey) {
        if (InputHelper.isEmpty(ciphertextStr)) return "";

        //把算好的密文 转换成 byte[]
        byte[] cipherBytes = hex2Byte(ciphertextStr);

        //构建 解密参数 IV
        IvParameterSpec iv = new IvParameterSpec(desKey.getBytes(StandardCharsets.US_ASCII));

        //构建 key
        SecretKeySpec key = new SecretKeySpec(desKey.getBytes(), "DES");

        try {
            //获取 解密专用Cipher 并初始化
            Cipher deCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            deCipher.init(Cipher.DECRYPT_MODE, key, iv);

            //调用API　解密数据
            byte[] textByte = deCipher.doFinal(cipherBytes);

            return new String(textByte);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException
                | IllegalBlockSizeException | BadPaddingException | InvalidKeyException e) {
        }
        return "";
    }

    // 字节数组 => 16进制字符串
    private static String hex2Str(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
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
        byte[] bytes;
        // Empty input gives null, and an odd length loses the last digit.
        if (str.isEmpty()) return null;

        bytes = new byte[str.length() / 2];

        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            // "a0" gives 10*16 + 0 = 160, which the byte cast stores as -96.
            int value1 = Integer.parseInt(subStr.substring(0, 1), 16) * 16;
            int value2 = Integer.parseInt(subStr.substring(1, 2), 16);
            bytes[i] = (byte) (value1 + value2);
        }

        return bytes;
    }

    /**
     * Each wrapper logs the plain input and encrypts it with its own fixed key, returning
     * lowercase hex or, on failure, an exception message.
     */
    public static String encodeChangeCard(String s) {
        Timber.i("encodeChangeCard:  %s", s);
        return encode(s, "<KEY_01>");
    }

    public static String encodeRecoverSignal(String s) {
        Timber.i("encodeRecoverSignal:  %s", s);
        return encode(s, "<KEY_02>");
    }

    //重置考勤账号查询工号
    public static String encodeEmpCodeCheck(String s) {
        Timber.i("encodeEmpCodeCheck:  %s", s);
        return encode(s, "<KEY_03>");
    }

    //重置考勤账号工号S2983
    public static String encodeS2983(String s) {
        Timber.i("encodeS2983:  %s", s);
        return encode(s, "<KEY_04>");
    }

    //重置考勤账号密码P4801
    public static String encodeP4801(String s) {
        Timber.i("encodeP4801:  %s", s);
        return encode(s, "<KEY_05>");
    }

    //解密卡编号返回的员工编号
    public static String encodeEmpCodeIdentify(String s) {
        // Encrypts with its fixed key like the methods above; it does not decrypt.
        Timber.i("encodeEmpCodeIdentify:  %s", s);
        return encode(s, "<KEY_06>");
    }

    public static String encodeEmpCode(String s) {
        Timber.i("encodeEmpCode:  %s", s);
        return encode(s, "<KEY_07>");
    }

    public static String decodeEmpCode(String s) {
        // Input that InputHelper treats as empty is returned unchanged.
        if (InputHelper.isEmpty(s)) {
            return s;
        }

        // Must equal the constant in encodeEmpCode for a round trip.
        String key = "<KEY_07>";
        // decode already swallows crypto errors, so this catch also turns bad hex or any other
        // runtime error into an empty string.
        try {
            s = decode(s, key);
        } catch (Exception e) {
            s = "";
        }
        return s;
    }

    public static class DESAS {

        /**
         * Stays null if cipher setup fails; encrypt(byte[]) then throws, and encrypt(String) turns
         * that into an empty string.
         */
        private Cipher encryptCipher;

        // 使用指定密钥构造
        public DESAS(String pass) {
            Key k = getKey(pass.getBytes());

            try {
                encryptCipher = Cipher.getInstance("DES");
                encryptCipher.init(Cipher.ENCRYPT_MODE, k);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                Timber.e(e);
            }
        }

        byte[] encrypt(byte[] src) throws Exception {
            return encryptCipher.doFinal(src);
        }

        // 加密
        public String encrypt(String value) {
            Timber.w("encrypt：%s", value);

            try {
                return byteArr2HexStr(encrypt(value.getBytes()));
            } catch (Exception ignored) {
            }

            return "";
        }

        /**
         * 从指定字符串生成密钥，密钥所需的字节数组长度为8位 不足8位时后面补0，超出8位只取前8位
         *
         * @param arrBTmp 构成该字符串的字节数组
         */
        private Key getKey(byte[] arrBTmp) {
            byte[] arrB = new byte[8];

            // Pads with zeros up to 8 bytes or keeps only the first 8.
            for (int i = 0; i < arrBTmp.length && i < arrB.length; ++i) {
                arrB[i] = arrBTmp[i];
            }

            return new SecretKeySpec(arrB, "DES");
        }

        static String byteArr2HexStr(byte[] arrB) {
            int iLen = arrB.length;
            StringBuilder sb = new StringBuilder(iLen * 2); // 防止字符串拼接时反复创建对象

            for (int i : arrB) {
                // Maps a negative byte into 0..255 and zero-pads, so each byte becomes exactly two
                // hex digits.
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
}
