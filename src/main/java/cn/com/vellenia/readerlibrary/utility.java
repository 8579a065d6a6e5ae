package cn.com.vellenia.readerlibrary;

/**
 * Hex helpers of the reader library.
 */
public class utility {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** Spaces are ignored; returns null when the text is not even-length hex. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) return null;
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) return null;
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String bytesToHexString(byte[] data) {
        return data == null ? "" : bytesToHexString(data, data.length);
    }

    public static String bytesToHexString(byte[] data, int length) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(length, data.length); i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
