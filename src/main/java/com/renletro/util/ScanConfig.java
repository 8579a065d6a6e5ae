package com.renletro.util;

import android.content.Context;

/**
 * Process-wide state of the device service: the running transaction's parameters, the card found,
 * the print buffer and the app/SDK description handed to data verification.
 */
public class ScanConfig {

    private static volatile ScanConfig sInstance;

    public static ScanConfig getInstance() {
        if (sInstance == null) {
            synchronized (ScanConfig.class) {
                if (sInstance == null) sInstance = new ScanConfig();
            }
        }
        return sInstance;
    }

    public Context context;
    /** Card type of the last detection: 258 magnetic, 259 IC, 260 contactless. */
    public int cardType;
    /** Scan timeout in milliseconds. */
    public long timeout = 30000;
    /** Card detection timeout in seconds. */
    public int timeoutSeconds = 60;
    public final TradeParams params = new TradeParams();
    public final CardInfo cardInfo = new CardInfo();
    public final PrintCache printCache = new PrintCache();
    public final VerifyInfo verifyInfo = new VerifyInfo();

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        params.reset();
        cardInfo.reset();
        printCache.content = "";
    }

    public static class TradeParams {
        private int tradeType;
        private String amount;
        private String cardNo;
        private int detectedCard;
        private boolean customTransAttr;
        private final CardOptions cardOptions = new CardOptions();

        public int getTradeType() { return tradeType; }
        public void setTradeType(int tradeType) { this.tradeType = tradeType; }
        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getCardNo() { return cardNo; }
        public void setCardNo(String cardNo) { this.cardNo = cardNo; }
        public int getDetectedCard() { return detectedCard; }
        public void setDetectedCard(int detectedCard) { this.detectedCard = detectedCard; }
        public CardOptions getCardOptions() { return cardOptions; }
        /** True when the caller set its own terminal transaction attributes. */
        public boolean isCustomTransAttr() { return customTransAttr; }
        public void setCustomTransAttr(boolean custom) { this.customTransAttr = custom; }

        void reset() {
            tradeType = 0;
            amount = null;
            cardNo = null;
            detectedCard = 0;
            customTransAttr = false;
            cardOptions.magCardUsed = true;
            cardOptions.icCardUsed = true;
            cardOptions.rfCardUsed = true;
        }
    }

    /** Which card interfaces a transaction may read; all by default. */
    public static class CardOptions {
        boolean magCardUsed = true;
        boolean icCardUsed = true;
        boolean rfCardUsed = true;

        public boolean isMagCardUsed() { return magCardUsed; }
        public boolean isICCardUsed() { return icCardUsed; }
        public boolean isRFCardUsed() { return rfCardUsed; }
        public void setMagCardUsed(boolean used) { magCardUsed = used; }
        public void setICCardUsed(boolean used) { icCardUsed = used; }
        public void setRFCardUsed(boolean used) { rfCardUsed = used; }
    }

    public static class CardInfo {
        /** "icc", "picc" or "mag". */
        public String cardKind = "";
        public String cardNo = "";
        public String avatar = "";
        public int resCode;

        public String getVerifyData() {
            return "cardKind=" + cardKind + "&cardNo=" + cardNo;
        }

        void reset() {
            cardKind = "";
            cardNo = "";
            avatar = "";
            resCode = 0;
        }
    }

    public static class PrintCache {
        public String content = "";

        public String getVerifyData() {
            return content == null ? "" : content;
        }
    }

    public static class VerifyInfo {
        public String sdkVersion = "";
        public String appVersion = "";
        public String appName = "";
        public String packageName = "";
        public String systemVersion = "";

        @Override
        public String toString() {
            return "sdkVersion=" + sdkVersion + "&appVersion=" + appVersion + "&appName=" + appName
                    + "&packageName=" + packageName + "&systemVersion=" + systemVersion;
        }
    }
}
