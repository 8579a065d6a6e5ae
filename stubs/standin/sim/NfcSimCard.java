// Stand-in for the SIM card held to the phone's NFC (the WangPOS IC slot's ISO-DEP card that sunrise.nfc.SRnfcCardReader sends its APDUs to): no card is rebuilt; the card is the key=value file named by the system property stub.simcard.file, as for the Bluetooth writer's stand-in (stubs/native/OPSClient.c): sn, iccid, imsi, data. It answers the SIM file commands (SELECT, READ BINARY, UPDATE BINARY) from the file and keeps what is written in it.
package standin.sim;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class NfcSimCard {
    private static String selected = "";

    private NfcSimCard() {
    }

    /** The card's answer to one APDU: data and status word, or 6A82 (no such file) / 6D00 (unknown command). */
    public static synchronized byte[] transceive(byte[] apdu) throws IOException {
        String cmd = hex(apdu);
        Map<String, String> card = read();
        if (card.get("sn") == null || card.get("sn").isEmpty()) throw new IOException("Tag was lost.");
        if (cmd.startsWith("A0A4") && cmd.length() == 14) {
            selected = cmd.substring(10);
            return bytes(selected.matches("3F00|2FE2|7F20|6F07") ? "9000" : "6A82");
        }
        if (cmd.startsWith("A0B0")) {
            String iccid = card.getOrDefault("iccid", "");
            if ("2FE2".equals(selected)) return bytes(swap(iccid.isEmpty() || iccid.matches("F+") ? card.get("sn") : iccid) + "9000");
            String imsi = card.getOrDefault("imsi", "");
            if ("6F07".equals(selected) && !imsi.isEmpty()) return bytes("08" + swap("9" + imsi) + "9000");
            return bytes("6A82");
        }
        if (cmd.startsWith("A0D6") && cmd.length() >= 10) {
            String value = cmd.substring(10);
            if ("2FE2".equals(selected)) card.put("iccid", unswap(value));
            else if ("6F07".equals(selected)) card.put("imsi", unswap(value.substring(2)).substring(1));
            else return bytes("6A82");
            card.put("data", card.containsKey("data") && !card.get("data").isEmpty() ? card.get("data") + "," + cmd : cmd);
            write(card);
            return bytes("9000");
        }
        return bytes("6D00");
    }

    private static Path file() {
        String name = System.getProperty("stub.simcard.file");
        return name == null ? null : Paths.get(name);
    }

    private static Map<String, String> read() throws IOException {
        Map<String, String> card = new LinkedHashMap<>();
        Path file = file();
        if (file == null || !Files.exists(file)) return card;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (eq > 0) card.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return card;
    }

    private static void write(Map<String, String> card) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : card.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        Files.write(file(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Digits as the card holds them: each byte's two digits swapped, an odd count padded with F. */
    private static String swap(String digits) {
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < padded.length(); i += 2) sb.append(padded.charAt(i + 1)).append(padded.charAt(i));
        return sb.toString();
    }

    private static String unswap(String hex) {
        String digits = swap(hex);
        int f = digits.indexOf('F');
        return f >= 0 ? digits.substring(0, f) : digits;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02X", b));
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
