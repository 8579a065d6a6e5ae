/*
 * Encrypts strings with a Tink AEAD primitive and signs byte arrays with a Tink PublicKeySign,
 * returning Base64 text. Keyset JSON and associated data come from stnetcomm on first use and are
 * cached in static fields shared by all callers. A failure clears the matching cache so the next
 * call fetches it again. Each call rebuilds the KeysetHandle and primitive from the cached JSON.
 */
package com.ralvivan.readcard.openapi;

import android.text.TextUtils;
import android.util.Base64;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.CleartextKeysetHandle;
import com.google.crypto.tink.JsonKeysetReader;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.PublicKeySign;
import com.ralvivan.readcard.ndk.stnetcomm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class DzgTinkHelper {
    private static String AEAD_KEYSET;
    private static byte[] ASSOCIATED_DATA;
    private static String SIGN_KEYSET;

    private static Aead aead(JSONObject keysets) throws IOException, GeneralSecurityException {
        return loaderKeyset(keysets).getPrimitive(Aead.class);
    }

    public static String base64Encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static byte[] encodeToByte(String str) throws IOException, GeneralSecurityException, JSONException {
        // Null or empty input throws NullPointerException; the text is then trimmed and UTF-8
        // encoded, so leading and trailing whitespace is not encrypted.
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException("Encrypted content is empty!");
        }
        if (AEAD_KEYSET == null) {
            AEAD_KEYSET = new stnetcomm().getAeadKeyset();
        }
        try {
            JSONObject keysets = new JSONObject(AEAD_KEYSET);
            byte[] src = str.trim().getBytes(StandardCharsets.UTF_8);
            if (ASSOCIATED_DATA == null) {
                // getBytes() uses the platform default charset, and decryption must be given these
                // same associated-data bytes.
                ASSOCIATED_DATA = new stnetcomm().getAssociatedData().getBytes();
            }
            return aead(keysets).encrypt(src, ASSOCIATED_DATA);
        } catch (JSONException e) {
            e.printStackTrace();
            AEAD_KEYSET = null;
            throw e;
        } catch (GeneralSecurityException e2) {
            e2.printStackTrace();
            ASSOCIATED_DATA = null;
            throw e2;
        }
    }

    public static String encodeToString(String str) throws IOException, GeneralSecurityException, JSONException {
        // Base64.DEFAULT wraps long output in line breaks and ends it with a newline.
        return base64Encode(encodeToByte(str));
    }

    private static KeysetHandle loaderKeyset(JSONObject keysets) throws IOException, GeneralSecurityException {
        return CleartextKeysetHandle.read(JsonKeysetReader.withJsonObject(keysets));
    }

    private static PublicKeySign sign(JSONObject keysets) throws IOException, GeneralSecurityException {
        return loaderKeyset(keysets).getPrimitive(PublicKeySign.class);
    }

    /**
     * The signature is Base64 encoded the same way; invalid sign-keyset JSON clears that cache
     * before rethrowing.
     */
    public static String sign(byte[] bytes) throws IOException, GeneralSecurityException, JSONException {
        if (SIGN_KEYSET == null) {
            SIGN_KEYSET = new stnetcomm().getSignKeyset();
        }
        try {
            return base64Encode(sign(new JSONObject(SIGN_KEYSET)).sign(bytes));
        } catch (JSONException e) {
            e.printStackTrace();
            SIGN_KEYSET = null;
            throw e;
        }
    }

}
