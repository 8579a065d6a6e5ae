package com.renletro.reader3;

/**
 * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) over part of a buffer, returned high byte first.
 */
public class CrcUtil {

    public static byte[] calculate(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length && i < data.length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) : (crc << 1);
                crc &= 0xFFFF;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
