package com.melvera.cmallmediartccommon.http;

import android.text.TextUtils;
import android.util.Base64;

import com.melvera.cmallmediartccommon.SecretSettings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import timber.log.Timber;

/**
 * Decrypts text the platform encrypted for this app (RSA, PKCS#1, Base64). The private key is
 * read from the settings (SecretSettings "rsa_private_key"); without it the text stays as is.
 */
public final class RSAUtil {

    private static final int MAX_DECRYPT_BLOCK = 128;

    private RSAUtil() {
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String privateKey = SecretSettings.get("rsa_private_key");
        if (TextUtils.isEmpty(privateKey)) {
            Timber.w("RSA private key not set, text left encrypted");
            return text;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += MAX_DECRYPT_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_DECRYPT_BLOCK, data.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Timber.e(e, "RSA decrypt failed");
            return text;
        }
    }
}
