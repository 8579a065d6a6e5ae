// Stand-in for the android_serialport_api library's hex helper (not served by any registry here): bytes as an upper-case hex string.
package android_serialport_api;

public final class b {
    private b() { }

    public static String b(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte x : data) {
            sb.append(Character.toUpperCase(Character.forDigit((x >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(x & 0xF, 16)));
        }
        return sb.toString();
    }
}
