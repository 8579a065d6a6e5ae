package com.renletro.idreader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SIM/USIM card commands built on a {@link CardChannel}. Every read returns the decoded value or
 * "-1" when the card does not answer with status 9000; every write returns 1 on success and -1
 * otherwise (string writes return the card's status word).
 */
public class CardCommands {

    public static final String FAILED = "-1";

    private static final String SW_OK = "9000";

    private final CardChannel channel;

    public CardCommands(CardChannel channel) {
        this.channel = channel;
    }

    //region 基础指令
    /**
     * Sends one APDU given in hex and returns the whole answer (data and status word) in upper
     * case hex, or null when the channel gave nothing back.
     */
    public String transmit(String apduHex) {
        if (channel == null || apduHex == null) return null;
        byte[] rsp = channel.transmitCard(HexUtils.hexToBytes(apduHex.replace(" ", "")));
        if (rsp == null || rsp.length < 2) return null;
        return HexUtils.bytesToHex(rsp, rsp.length).toUpperCase(Locale.ROOT);
    }

    private static boolean ok(String rsp) {
        return rsp != null && rsp.length() >= 4 && (rsp.endsWith(SW_OK) || rsp.substring(rsp.length() - 4).startsWith("9F")
                || rsp.substring(rsp.length() - 4).startsWith("61"));
    }

    private static String data(String rsp) {
        return rsp.substring(0, rsp.length() - 4);
    }

    private boolean select(String... fids) {
        for (String fid : fids) {
            if (!ok(transmit("A0A4000002" + fid))) return false;
        }
        return true;
    }

    private String readBinary(int length, String... path) {
        if (!select(path)) return FAILED;
        String rsp = transmit(String.format(Locale.ROOT, "A0B00000%02X", length));
        if (!ok(rsp) || !rsp.endsWith(SW_OK)) return FAILED;
        return data(rsp);
    }

    private String readRecord(int record, int length, String... path) {
        if (!select(path)) return FAILED;
        String rsp = transmit(String.format(Locale.ROOT, "A0B2%02X04%02X", record, length));
        if (!ok(rsp) || !rsp.endsWith(SW_OK)) return FAILED;
        return data(rsp);
    }

    private int updateBinary(String hex, String... path) {
        if (!select(path)) return -1;
        String rsp = transmit(String.format(Locale.ROOT, "A0D60000%02X", hex.length() / 2) + hex);
        return rsp != null && rsp.endsWith(SW_OK) ? 1 : -1;
    }

    private int updateRecord(int record, String hex, String... path) {
        if (!select(path)) return -1;
        String rsp = transmit(String.format(Locale.ROOT, "A0DC%02X04%02X", record, hex.length() / 2) + hex);
        return rsp != null && rsp.endsWith(SW_OK) ? 1 : -1;
    }
    //endregion

    //region 解码
    /** Swaps the two digits of every byte and drops the F padding (ICCID, numbers). */
    public static String swapNibbles(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append(hex.charAt(i + 1)).append(hex.charAt(i));
        }
        int f = sb.indexOf("F");
        return f >= 0 ? sb.substring(0, f) : sb.toString();
    }

    private static String decodeImsi(String raw) {
        if (FAILED.equals(raw) || raw.length() < 4) return FAILED;
        int len = Integer.parseInt(raw.substring(0, 2), 16);
        String digits = swapNibbles(raw.substring(2, Math.min(raw.length(), 2 + len * 2)));
        // The first digit is the parity nibble.
        return digits.length() > 1 ? digits.substring(1) : FAILED;
    }

    private static String decodeDialNumber(String record) {
        if (FAILED.equals(record) || record.length() < 28) return FAILED;
        // The last 14 bytes hold length, TON/NPI and the BCD number.
        String tail = record.substring(record.length() - 28);
        int len = Integer.parseInt(tail.substring(0, 2), 16);
        if (len == 0xFF || len < 2) return "";
        String bcd = tail.substring(4, Math.min(tail.length(), 4 + (len - 1) * 2));
        return swapNibbles(bcd);
    }

    private static String encodeSwapped(String digits, int bytes) {
        StringBuilder padded = new StringBuilder(digits);
        while (padded.length() < bytes * 2) padded.append('F');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < padded.length(); i += 2) {
            sb.append(padded.charAt(i + 1)).append(padded.charAt(i));
        }
        return sb.toString();
    }
    //endregion

    //region 读卡
    public String readIccid() {
        String raw = readBinary(10, "3F00", "2FE2");
        return FAILED.equals(raw) ? FAILED : swapNibbles(raw);
    }

    public String queryUsimNo() {
        return readIccid();
    }

    public String getUsimNo() {
        return readIccid();
    }

    public String readCardSerial() {
        return readIccid();
    }

    public String readImsi() {
        return decodeImsi(readBinary(9, "3F00", "7F20", "6F07"));
    }

    public String queryImsi() {
        return readImsi();
    }

    public String getImsi() {
        return readImsi();
    }

    public String readImsiOnly() {
        return readImsi();
    }

    public String readPrimaryId() {
        return readImsi();
    }

    /** The CDMA IMSI_M of a dual-mode card. */
    public String readSecondaryId() {
        String raw = readBinary(10, "3F00", "7F25", "6F22");
        return FAILED.equals(raw) ? FAILED : raw;
    }

    /** The LTE IMSI of a USIM, read through the 2G path as well. */
    public String readTertiaryId() {
        return decodeImsi(readBinary(9, "3F00", "7FF0", "6F07"));
    }

    public String readPhoneNumber() {
        return decodeDialNumber(readRecord(1, 0x1C, "3F00", "7F10", "6F40"));
    }

    public String queryPhoneNumber() {
        return readPhoneNumber();
    }

    public String readMsgNumber() {
        return readPhoneNumber();
    }

    public String readSmsCenter() {
        String record = readRecord(1, 0x28, "3F00", "7F10", "6F42");
        if (FAILED.equals(record) || record.length() < 30) return FAILED;
        // The centre address is the 12 bytes before the last three (PID, DCS, validity): length,
        // TON/NPI, then 10 BCD bytes.
        String address = record.substring(record.length() - 30, record.length() - 6);
        return swapNibbles(address.substring(4));
    }

    /** The service provider name. */
    public String readSubscriber() {
        String raw = readBinary(17, "3F00", "7F20", "6F46");
        if (FAILED.equals(raw) || raw.length() < 4) return FAILED;
        return hexToText(raw.substring(2)).trim();
    }

    /** "0" for a SIM with a GSM directory, "-1" when the card has none (USIM/CDMA). */
    public String readCardType() {
        return select("3F00", "7F20") ? "0" : FAILED;
    }

    public String readCardNumber() {
        return readIccid();
    }

    /** The PAN of a PBOC bank card. */
    public String readBankCard() {
        String rsp = transmit("00A404000E315041592E5359532E4444463031");
        if (!ok(rsp)) return FAILED;
        rsp = transmit("00B2010C00");
        if (rsp == null || !rsp.endsWith(SW_OK)) return FAILED;
        String pan = findTag(data(rsp), "5A");
        if (pan == null) return FAILED;
        return pan.replace("F", "");
    }

    /** Finds the value of a tag in BER-TLV hex, descending into constructed objects. */
    private static String findTag(String hex, String tag) {
        int i = 0;
        while (i + 4 <= hex.length()) {
            int start = i;
            int first = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if (first == 0x00 || first == 0xFF) continue;
            if ((first & 0x1F) == 0x1F) {
                while (i + 2 <= hex.length() && (Integer.parseInt(hex.substring(i, i + 2), 16) & 0x80) != 0) i += 2;
                i += 2;
            }
            if (i + 2 > hex.length()) return null;
            int tagEnd = i;
            int len = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            if (len > 0x80) {
                int n = (len & 0x7F) * 2;
                if (n > 4 || i + n > hex.length()) return null;
                len = Integer.parseInt(hex.substring(i, i + n), 16);
                i += n;
            }
            int end = Math.min(hex.length(), i + len * 2);
            String value = hex.substring(i, end);
            if (hex.substring(start, tagEnd).equals(tag)) return value;
            if ((first & 0x20) != 0) {
                String inner = findTag(value, tag);
                if (inner != null) return inner;
            }
            i = end;
        }
        return null;
    }

    public String readCdmaInfo() {
        String iccid = readIccid();
        String imsi = readSecondaryId();
        return iccid + "|" + imsi;
    }

    public String readSimInfo() {
        return readIccid() + "|" + readImsi();
    }

    public String readUsimInfo() {
        return readIccid() + "|" + readImsi() + "|" + readTertiaryId();
    }

    public String readAllInfo() {
        String iccid = readIccid();
        if (FAILED.equals(iccid)) return FAILED;
        return iccid + "|" + readImsi() + "|" + readPhoneNumber();
    }

    public String readAllInfoSecondary() {
        String iccid = readIccid();
        if (FAILED.equals(iccid)) return FAILED;
        return iccid + "|" + readSecondaryId();
    }

    public String readAllInfoFallback() {
        return readIccid();
    }

    public String readMobileCardInfo() {
        return readAllInfo();
    }

    public String readMobileCardDetail() {
        return readAllInfo();
    }

    /** The white-card serial of a blank card: the ICCID file until it is personalised. */
    public String readMobileICCardSN() {
        return readIccid();
    }

    public String readMobileCardSn() {
        return readIccid();
    }

    /** Reads the file named by the hex id (e.g. "6F3E") after verifying the given key. */
    public String readData(String key) {
        if (key != null && !key.isEmpty()) {
            String rsp = transmit("A020000108" + encodeText(key, 8));
            if (rsp == null || !rsp.endsWith(SW_OK)) return FAILED;
        }
        return readBinary(0xFF, "3F00", "7F20", "6F3E");
    }
    //endregion

    //region 写卡
    public int writeImsi(String imsi) {
        if (imsi == null || imsi.isEmpty()) return -1;
        String digits = "9" + imsi;
        String value = String.format(Locale.ROOT, "%02X", (digits.length() + 1) / 2) + encodeSwapped(digits, 8);
        return updateBinary(value, "3F00", "7F20", "6F07");
    }

    public int writeData(String value, byte flag) {
        if (value == null || value.isEmpty()) return -1;
        String hex = String.format(Locale.ROOT, "%02X", flag) + encodeText(value, gbk(value).length);
        return updateBinary(hex, "3F00", "7F20", "6F3E");
    }

    /** Writes the SMS centre number; flag is the TON/NPI byte. */
    public int writeMsgNumber(String number, byte flag) {
        if (number == null || number.isEmpty()) return -1;
        String bcd = encodeSwapped(number, 10);
        String body = String.format(Locale.ROOT, "%02X%02X", (number.length() + 1) / 2 + 1, flag) + bcd;
        StringBuilder record = new StringBuilder();
        for (int i = 0; i < 12; i++) record.append("FF");
        record.append("FD");
        for (int i = 0; i < 12; i++) record.append("FF");
        record.append(body);
        while (record.length() < 0x28 * 2) record.append("FF");
        return updateRecord(1, record.substring(0, 0x28 * 2), "3F00", "7F10", "6F42");
    }

    /**
     * Sends a server-built personalisation script: APDUs in hex separated by ',' or ';'. Returns
     * the last status word, or "-1" when a command fails.
     */
    public String writeMobileCard(String script) {
        if (script == null || script.isEmpty()) return FAILED;
        String last = FAILED;
        for (String apdu : script.split("[,;|]")) {
            String cmd = apdu.trim();
            if (cmd.isEmpty()) continue;
            String rsp = transmit(cmd);
            if (!ok(rsp)) return FAILED;
            last = rsp.substring(rsp.length() - 4);
        }
        return last;
    }

    public String writeMobileCardSicuan(String script) {
        return writeMobileCard(script);
    }

    public String writeMobileCardData(String script) {
        return writeMobileCard(script);
    }

    public String writeScaleCard(String initMsgSN, String fraudCertificateNo, String terminalSN, String fraudTypes) {
        StringBuilder script = new StringBuilder();
        for (String s : new String[]{initMsgSN, fraudCertificateNo, terminalSN, fraudTypes}) {
            if (s != null && !s.isEmpty()) {
                if (script.length() > 0) script.append(',');
                script.append(s);
            }
        }
        return writeMobileCard(script.toString());
    }

    public String writeScaleCardData(String initMsgSN, String fraudCertificateNo, String terminalSN, String fraudTypes) {
        return writeScaleCard(initMsgSN, fraudCertificateNo, terminalSN, fraudTypes);
    }
    //endregion

    //region 记录解析
    /**
     * Splits a hex string of TLV records (one-byte tag, one-byte length) into
     * {tag, length, value} triples.
     */
    public static List<String[]> parseRecords(String hex) {
        List<String[]> records = new ArrayList<>();
        if (hex == null) return records;
        int i = 0;
        while (i + 4 <= hex.length()) {
            String tag = hex.substring(i, i + 2);
            int len = Integer.parseInt(hex.substring(i + 2, i + 4), 16);
            int end = Math.min(hex.length(), i + 4 + len * 2);
            records.add(new String[]{tag, String.valueOf(len), hex.substring(i + 4, end)});
            i = end;
        }
        return records;
    }

    /**
     * Decodes a hex value as GBK text of "key=value" pairs separated by '|' , ';' or ',' .
     */
    public static Map<String, String> parseFields(String hex) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = hexToText(hex);
        for (String pair : text.split("[|;,]")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            } else if (!pair.trim().isEmpty()) {
                fields.put("", pair.trim());
            }
        }
        return fields;
    }

    private static String hexToText(String hex) {
        byte[] bytes = hex == null ? null : HexUtils.hexToBytes(hex);
        if (bytes == null) return "";
        int end = bytes.length;
        while (end > 0 && (bytes[end - 1] == (byte) 0xFF || bytes[end - 1] == 0)) end--;
        try {
            return new String(bytes, 0, end, "GBK");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes, 0, end);
        }
    }

    private static byte[] gbk(String text) {
        try {
            return text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }

    private static String encodeText(String text, int bytes) {
        byte[] raw = gbk(text);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format(Locale.ROOT, "%02X", i < raw.length ? raw[i] : (byte) 0xFF));
        }
        return sb.toString();
    }
    //endregion
}
