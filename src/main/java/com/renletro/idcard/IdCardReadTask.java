package com.renletro.idcard;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.packet.Packet;
import com.renletro.reader2.ReaderConfig;

import java.util.Arrays;

/**
 * Decodes the card packet a decoding server returns. The data starts with the text length and
 * the photo length (two bytes each, high byte first), followed by the 256-byte card text in
 * UCS-2LE and the 1024-byte compressed photo.
 */
public class IdCardReadTask {

    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山", "拉祜", "水",
            "东乡", "纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯",
            "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    private IdCardCallback callback;

    public void setCallback(IdCardCallback callback) {
        this.callback = callback;
    }

    /** Decodes the packet and reports the card (or the reason it failed) to the callback. */
    public void read(Packet packet, ReaderConfig config) {
        if (callback == null) return;
        if (packet == null || packet.getData() == null) {
            callback.onResult(null, "解码失败：无数据");
            return;
        }
        if (packet.getStatus() != 0) {
            callback.onResult(null, "解码失败：" + packet.getStatus());
            return;
        }
        IdentityCardZ card = parseCard(packet.getData());
        if (card.resCode != 0) {
            callback.onResult(card, "解码失败：数据格式不正确");
        } else {
            callback.onResult(card, "");
        }
    }

    public void process(Packet packet, ReaderConfig config) {
        read(packet, config);
    }

    /** Same as read, on a worker thread. */
    public void execute(final Packet packet, final ReaderConfig config) {
        new Thread(() -> read(packet, config), "IdCardReadTask").start();
    }

    public static IdentityCardZ parseCard(byte[] data) {
        IdentityCardZ card = new IdentityCardZ();
        if (data == null || data.length < 4 + 256) {
            card.resCode = -1;
            return card;
        }
        int textLen = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        int photoLen = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        if (textLen < 256 || data.length < 4 + textLen) {
            card.resCode = -1;
            return card;
        }
        byte[] text = Arrays.copyOfRange(data, 4, 4 + textLen);
        card.originalBytes = text;
        card.name = IdentityCardZ.extract(text, 0, 30);
        card.genderCode = IdentityCardZ.extract(text, 30, 2);
        card.gender = "1".equals(card.genderCode) ? "男" : "2".equals(card.genderCode) ? "女" : "未知";
        card.nationCode = IdentityCardZ.extract(text, 32, 4);
        card.ethnicity = nation(card.nationCode);
        card.birth = IdentityCardZ.extract(text, 36, 16);
        card.address = IdentityCardZ.extract(text, 52, 70);
        card.cardNo = IdentityCardZ.extract(text, 122, 36);
        card.authority = IdentityCardZ.extract(text, 158, 30);
        card.periodStart = IdentityCardZ.extract(text, 188, 16);
        card.periodEnd = IdentityCardZ.extract(text, 204, 16);
        card.period = card.periodStart + "-" + card.periodEnd;
        card.nationality = "中国";
        if (photoLen > 0 && data.length >= 4 + textLen + photoLen) {
            card.avatar = Arrays.copyOfRange(data, 4 + textLen, 4 + textLen + photoLen);
        }
        card.resCode = 0;
        return card;
    }

    private static String nation(String code) {
        try {
            int i = Integer.parseInt(code.trim());
            return i >= 1 && i <= NATIONS.length ? NATIONS[i - 1] : code;
        } catch (NumberFormatException e) {
            return code;
        }
    }
}
