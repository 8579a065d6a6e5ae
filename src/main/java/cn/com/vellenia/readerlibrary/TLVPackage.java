package cn.com.vellenia.readerlibrary;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Splits BER-TLV data into its elements (multi-byte tags and long lengths supported).
 */
public class TLVPackage {

    public static LinkedList<TLVEntity> Construct(byte[] data) {
        LinkedList<TLVEntity> list = new LinkedList<>();
        if (data == null) return list;
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) i++;
                i++;
            }
            if (i >= data.length) break;
            byte[] tag = Arrays.copyOfRange(data, tagStart, i);
            int len = data[i++] & 0xFF;
            if ((len & 0x80) != 0) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < data.length; k++) len = (len << 8) | (data[i++] & 0xFF);
            }
            int end = Math.min(data.length, i + len);
            TLVEntity e = new TLVEntity();
            e.Tag = tag;
            e.Length = end - i;
            e.Value = Arrays.copyOfRange(data, i, end);
            list.add(e);
            i = end;
        }
        return list;
    }
}
