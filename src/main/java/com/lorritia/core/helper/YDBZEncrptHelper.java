package com.lorritia.core.helper;

import android.util.Base64;

import com.obmemex.security.shared.Keys;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import timber.log.Timber;

/**
 * Encrypts the query values of the 移动帮助 (YDBZ) portal link: DES/ECB with the app's DES key,
 * Base64, URL-encoded so the value can go straight into a query string.
 */
public class YDBZEncrptHelper {

    public static String encrpt(String value) {
        if (value == null) return "";
        try {
            String key = Keys.desKey();
            if (InputHelper.isEmpty(key)) return "";
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            String base64 = Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return URLEncoder.encode(base64, "UTF-8");
        } catch (Exception e) {
            Timber.e(e, "YDBZ encrpt");
            return "";
        }
    }
}
