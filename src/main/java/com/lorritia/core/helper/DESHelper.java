/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, carrying ciphertext as
 * single-line Base64. encrypt and decrypt reject empty input, then call the private EncryptString
 * or DecryptString. Checked crypto errors are logged and turned into an empty string. Both
 * directions derive the key from the pass string through getKey, so a round trip needs the same
 * pass. The static Base64 encoder and decoder from the imported Decoder package are shared by
 * every call.
 */
package com.lorritia.core.helper;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import timber.log.Timber;

public class DESHelper {

    private static final BASE64Decoder DECODER = new BASE64Decoder();
    private static final BASE64Encoder ENCODER = new BASE64Encoder();

    /**
     * 加密
     *
     * @param value value
     * @param pass  pass
     * @return String
     */
    public static String encrypt(String value, String pass) {
        // An empty value or pass returns an empty string without encrypting.
        if (InputHelper.isEmpty(value) || InputHelper.isEmpty(pass)) return "";

        try {
            return EncryptString(value, pass);
        } catch (InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException
                | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Only these checked exceptions are caught; runtime exceptions still reach the caller.
            Timber.e(e);
        }

        return "";
    }

    /**
     * 解密
     *
     * @param value value
     * @param pass  pass
     * @return String
     */
    public static String decrypt(String value, String pass) {
        // decrypt adds IOException, which the Base64 decoder can raise on malformed input.
        if (InputHelper.isEmpty(value) || InputHelper.isEmpty(pass)) return "";

        try {
            return DecryptString(value, pass);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException
                | BadPaddingException | IllegalBlockSizeException | IOException e) {
            Timber.e(e);
        }

        return "";
    }

    /**
     * DES加密，字符加密
     *
     * @param s      s
     * @param secret secret
     * @return String
     * @throws InvalidKeySpecException  InvalidKeySpecException
     * @throws BadPaddingException      BadPaddingException
     * @throws IllegalBlockSizeException IllegalBlockSizeException
     * @throws NoSuchAlgorithmException  NoSuchAlgorithmException
     * @throws NoSuchPaddingException    NoSuchPaddingException
     * @throws InvalidKeyException     InvalidKeyException
     */
    private static String EncryptString(String s, String secret) throws InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchAlgorithmException,NoSuchPaddingException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // getKey throws InvalidKeyException when secret has fewer than 8 bytes, and encrypt
        // catches it.
        cipher.init(Cipher.ENCRYPT_MODE, getKey(secret));
        byte[] b = cipher.doFinal(s.getBytes(StandardCharsets.UTF_8));

        // Strips every CR and LF, whether paired or alone, so the Base64 text is a single line.
        return ENCODER.encode(b)
                .replaceAll("\r\n", "")
                .replaceAll("\r", "")
                .replaceAll("\n", "");
    }

    /**
     * DES解密，字符解密
     *
     * @param s      s
     * @param secret secret
     * @return String
     * @throws NoSuchPaddingException   NoSuchPaddingException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeySpecException  InvalidKeySpecException
     * @throws InvalidKeyException      InvalidKeyException
     * @throws BadPaddingException      BadPaddingException
     * @throws IllegalBlockSizeException IllegalBlockSizeException
     * @throws IOException              IOException
     */
    private static String DecryptString(String s, String secret) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeySpecException, InvalidKeyException, BadPaddingException,IllegalBlockSizeException, IOException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, getKey(secret));
        // Decodes the Base64 first; UTF-8 on both sides keeps non-ASCII text intact across the
        // round trip.
        byte[] b = cipher.doFinal(DECODER.decodeBuffer(s));

        return new String(b, StandardCharsets.UTF_8);
    }

    private static Key getKey(String secret) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        // getBytes uses the platform default charset, and only the first 8 bytes form the key, so
        // two passes sharing those bytes give the same key.
        DESKeySpec des = new DESKeySpec(secret.getBytes());

        return SecretKeyFactory.getInstance("DES").generateSecret(des);
    }

    /**
     * Being private, this main cannot serve as a launch entry point; it prints one encryption and
     * one decryption with a fixed secret.
     */
    private static void main(String[] args) throws IOException, NoSuchPaddingException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, InvalidKeyException, InvalidKeySpecException {
        String p = "touchId=1&staffPhoneNo=13800000000";
        String secret = "<KEY_08>";
        String s;

        s = EncryptString(p, secret);
        System.out.println(s);

        System.out.println(DecryptString(
                "wVkho5qtIkl8LM6W2mM5zWISwL6AojGU5bV9Ht9S2kvCwnLRF6nEgc==", secret));
    }
}
