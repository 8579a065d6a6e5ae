// Stand-in for the MobTools library (vendor jar, not served here): the MD5 helper, computed with java.security.MessageDigest.
package m.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Data {

    private Data() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of data; null for null input. */
    public static String MD5(String data) {
        if (data == null) {
            return null;
        }
        return MD5(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String MD5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
