package cn.com.vellenia.readerlibrary;

/**
 * Builds CCID XfrBlock messages around APDUs and reads the reader's RDR_to_PC answers.
 */
public class CcidApduMaker {

    private static final int HEADER = 10;
    private static byte sSequence;

    /** One answer: message type, slot status, error byte and the data. */
    public static class CcidResponse {
        public int mType;
        public int mStatus;
        public int mError;
        public byte[] mData;
    }

    /** Wraps the APDU in a PC_to_RDR_XfrBlock for slot 0; null for an empty APDU. */
    public static synchronized byte[] make(byte[] apdu) {
        if (apdu == null || apdu.length == 0) return null;
        byte[] msg = new byte[HEADER + apdu.length];
        msg[0] = 0x6F;
        msg[1] = (byte) apdu.length;
        msg[2] = (byte) (apdu.length >> 8);
        msg[3] = (byte) (apdu.length >> 16);
        msg[4] = (byte) (apdu.length >> 24);
        msg[5] = 0;
        msg[6] = sSequence++;
        System.arraycopy(apdu, 0, msg, HEADER, apdu.length);
        return msg;
    }

    /** Reads an answer of length bytes; null when it is shorter than the CCID header. */
    public static CcidResponse parse(byte[] buf, int length) {
        if (buf == null || length < HEADER) return null;
        CcidResponse rsp = new CcidResponse();
        rsp.mType = buf[0] & 0xFF;
        int dataLen = (buf[1] & 0xFF) | (buf[2] & 0xFF) << 8 | (buf[3] & 0xFF) << 16 | (buf[4] & 0xFF) << 24;
        rsp.mStatus = buf[7] & 0xFF;
        rsp.mError = buf[8] & 0xFF;
        int n = Math.max(0, Math.min(dataLen, length - HEADER));
        rsp.mData = new byte[n];
        System.arraycopy(buf, HEADER, rsp.mData, 0, n);
        return rsp;
    }
}
