/*
 * Encrypts strings with an AES-GCM keyset and signs bytes with an ECDSA private keyset, both read
 * from JSON text held in the class, and returns base64 text. Every call parses its keyset again
 * and builds a fresh primitive, so no key state is kept between calls. Encryption binds the bytes
 * of HS_IV as associated data, which decryption must supply unchanged.
 */
package com.lorritia.core.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.JsonKeysetReader;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.PublicKeySign;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于 Tink 的加密与签名工具
 */
public class DzgTinkHelper {

    public static final String HS_IV = "ilZbRoua64";
    /**
     * HS_IV is a compile-time constant, so it is already set when this initializer runs; its
     * trimmed UTF-8 bytes become the associated data.
     */
    private static final byte[] ASSOCIATED_DATA = String2Byte(HS_IV);

    /**
     * 加密字符串的键集
     */
    private static final String AEAD_KEYSET = "{\n" +
            "    \"primaryKeyId\": 355982546,\n" +
            "    \"key\": [\n" +
            "        {\n" +
            "            \"keyData\": {\n" +
            "                \"typeUrl\": \"type.googleapis.com\\/google.crypto.tink.AesGcmKey\",\n" +
            "                \"value\": \"AEAD_KEY_VALUE_PLACEHOLDER\",\n" +
            "                \"keyMaterialType\": \"SYMMETRIC\"\n" +
            "            },\n" +
            "            \"status\": \"ENABLED\",\n" +
            "            \"keyId\": 355982546,\n" +
            "            \"outputPrefixType\": \"TINK\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";


    /**
     * 签名的键集
     */
    private static final String SIGN_KEYSET = "{\n" +
            "    \"primaryKeyId\": 202231002,\n" +
            "    \"key\": [\n" +
            "        {\n" +
            "            \"keyData\": {\n" +
            "                \"typeUrl\": \"type.googleapis.com\\/google.crypto.tink.EcdsaPrivateKey\",\n" +
            "                \"value\": \"SIGN_KEY_VALUE_PLACEHOLDER\",\n" +
            "                \"keyMaterialType\": \"ASYMMETRIC_PRIVATE\"\n" +
            "            },\n" +
            "            \"status\": \"ENABLED\",\n" +
            "            \"keyId\": 202231002,\n" +
            "            \"outputPrefixType\": \"TINK\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";


    /**
     * 将给定的数据加密，并以 base64 编码的字符串返回。
     */
    public static String encodeToString(String content) throws IOException, GeneralSecurityException, JSONException {
        byte[] processedContent = encodeToByte(content);
        return base64Encode(processedContent);
    }

    /**
     * 将给定的数据加密为字节。
     */
    public static byte[] encodeToByte(String content) throws IOException, GeneralSecurityException, JSONException {
        // Null or empty content is rejected with NullPointerException before any key is read;
        // whitespace-only content passes this check and encrypts as an empty plaintext after
        // trimming.
        if (TextUtils.isEmpty(content)) throw new NullPointerException("Encrypted content is empty!");

        JSONObject key = new JSONObject(AEAD_KEYSET);
        byte[] contentBytes = String2Byte(content.trim());
        // With the TINK output prefix, the ciphertext starts with a version byte and the four-byte
        // key id, followed by the GCM output.
        return aead(key).encrypt(contentBytes, ASSOCIATED_DATA);
    }

    /**
     * 通过给定数据和密钥集生成签名。
     */
    public static String sign(byte[] data) throws JSONException, IOException, GeneralSecurityException {
        // Resolves to the private sign(JSONObject) overload and signs the bytes as given; the
        // signature also carries the TINK key-id prefix.
        byte[] signed = sign(new JSONObject(SIGN_KEYSET)).sign(data);
        return base64Encode(signed);
    }

    /**
     * 获取加密实例
     */
    private static Aead aead(JSONObject key) throws IOException, GeneralSecurityException {
        KeysetHandle keysetHandle = loaderKeyset(key);
        return keysetHandle.getPrimitive(Aead.class);
    }

    /**
     * 获取签名实例
     */
    private static PublicKeySign sign(JSONObject signKey) throws IOException, GeneralSecurityException {
        KeysetHandle keysetHandle = loaderKeyset(signKey);
        return keysetHandle.getPrimitive(PublicKeySign.class);
    }

    /**
     * 获取句柄
     */
    private static KeysetHandle loaderKeyset(JSONObject key) throws IOException, GeneralSecurityException {
        // Reads unencrypted key material, which Tink allows only through CleartextKeysetHandle.
        return CleartextKeysetHandle.read(JsonKeysetReader.withJsonObject(key));
    }


    public static String base64Encode(byte[] bytes) {
        // The DEFAULT flag inserts a line break every 76 output characters and ends with a
        // newline, so callers comparing or embedding the text must allow for them.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] String2Byte(String string) {
        // Trims before encoding, so leading and trailing whitespace never reaches the cipher or
        // the associated data.
        return string.trim().getBytes(StandardCharsets.UTF_8);
    }

}
