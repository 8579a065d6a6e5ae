/*
 * Returns the lowercase hex MD5 digest of a string, or an empty string when the input is null or
 * empty or MD5 is unavailable.
 */
package com.melvera.cmallmediaimlib.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String string) {
        if(TextUtils.isEmpty(string)) {
            return "";
        } else {
            MessageDigest md5 = null;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so the digest of non-ASCII text
                // depends on that encoding.
                byte[] bytes = md5.digest(string.getBytes());
                String result = "";
                int length = bytes.length;

                for(int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    String temp = Integer.toHexString(b & 255);
                    // Pads single-digit values, so byte 0x0a gives 0a rather than a, which keeps
                    // the result at 32 characters.
                    if(temp.length() == 1) {
                        temp = "0" + temp;
                    }

                    result = result + temp;
                }

                return result;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

}
