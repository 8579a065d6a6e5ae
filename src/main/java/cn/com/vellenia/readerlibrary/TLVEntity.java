package cn.com.vellenia.readerlibrary;

/**
 * One BER-TLV element.
 */
public class TLVEntity {
    public byte[] Tag;
    public int Length;
    public byte[] Value;
}
