package com.lorritia.core.helper;

import android.util.Base64;

import com.obmemex.security.shared.Keys;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the request info sent to the portrait (camera real-name) service:
 * DES/ECB/PKCS5Padding with the app's DES key, Base64 output.
 */
public class SunDes {

    public String encrypt(String data) throws Exception {
        String key = Keys.desKey();
        if (InputHelper.isEmpty(key)) throw new IllegalStateException("DES key unavailable");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        byte[] out = cipher.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
