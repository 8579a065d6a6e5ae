/*
 * Drives card detection on the EMV core and reports what was found. sendMagCardInitCmd releases
 * any previous device and registers the shared static listener. It then works out which readers to
 * poll from the card options and trade type, initialises the EMV environment and starts
 * EmvDevDetect with the configured timeout. The listener handles the first detection: it records
 * the card type and kind in the shared ScanConfig, unregisters itself and tells the app through
 * ResultNotifier. Magnetic tracks are read inline, and contactless cards go to dealWithPiccEvent.
 * getInstance must run first, because it is the only place in this class that assigns config, and
 * both paths dereference it.
 */
package com.renletro.service;

import android.content.Intent;

import com.tormerix.services.ServiceManager;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.renletro.log.DebugLog;
import com.renletro.util.ByteHex;
import com.renletro.util.CardNoUtil;
import com.renletro.util.ScanConfig;
import com.renletro.util.TradeState;
import com.renletro.storage.BaseIntent;
import com.renletro.storage.CardTypeIntent;
import com.renletro.storage.EventType;
import com.renletro.storage.MagTrackResult;
import com.renletro.storage.SaleResult;

import java.util.Arrays;

public class CardDetector {
    public String label = "";
    public TradeState state = null;
    /**
     * Latches on the first onCardDetected; while it is true, later detections skip all handling,
     * so it must be cleared before the next card can be handled.
     */
    public static boolean detected = false;
    /**
     * Set by sendMagCardInitCmd and nulled by releaseEmvCore; the listener reads magnetic tracks
     * through it, so it must be live while a detection is pending.
     */
    public static PosEmvCoreManager emvCore;
    public static ScanConfig config;
    public static CardDetector instance;

    public static DeviceHelper helper = DeviceHelper.getInstance();
    public static DeviceSetup deviceSetup = DeviceSetup.getInstance();

    public static ScanConfig getConfig() {
        return config;
    }

    /**
     * One shared listener instance, registered by sendMagCardInitCmd; the three card paths and
     * both onError branches unregister it.
     */
    public static PosEmvCoreManager.EventListener eventListener
            = new PosEmvCoreManager.EventListener() {

        @Override
        public void onCardDetected(PosEmvCoreManager manager, int slot) {
            DebugLog.info(getClass(), "onCardDetected = " + slot);
            if (detected == false) {
                detected = true;
                switch (slot) {
                    // Slot 1 is recorded as type 259 with kind "icc". After unregistering, this
                    // path reports the card type, sends notifyResult(2) and posts message 1 to the
                    // DeviceHelper handler, then returns so the trailing log line is skipped.
                    case 1: {
                        getConfig().cardType = 259;
                        ScanConfig.getInstance().cardInfo.cardKind = "icc";
                        getConfig().params.setDetectedCard(EventType.ICC);
                        DebugLog.info(getClass(), "icc");
                        PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
                        ResultNotifier.getInstance().notifyResult(1, 259);
                        ResultNotifier.getInstance().notifyResult(2);
                        getHelper().getHandler().sendEmptyMessage(1);
                        return;
                    }
                    case 2: {
                        getConfig().cardType = 260;
                        ScanConfig.getInstance().cardInfo.cardKind = "picc";
                        getConfig().params.setDetectedCard(EventType.PICC);
                        DebugLog.debug(getClass(), "已检测到 PICC ");
                        CardTypeIntent base = new CardTypeIntent(new Intent());
                        base.setCardType(260);
                        PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
                        // The card-type report goes out before the contactless flow starts, and
                        // the intent built above also carries the type.
                        ResultNotifier.getInstance().notifyResult(1, 260, base.getIntent());
                        try {
                            dealWithPiccEvent();
                        } catch (Exception e) {
                            DebugLog.debug(getClass(), "dealWithPiccEvent检测到异常 ");
                            //回调执行失败通知应用端
                            Intent intent = new Intent();
                            intent.putExtra("state", "PBOC");
                            intent.putExtra("code", 65297);
                            ResultNotifier.getInstance().notifyResult(0, intent);
                        }
                        break;
                    }
                    case 4: {
                        DebugLog.info(getClass(), "检测到磁条卡");
                        getConfig().cardType = 258;
                        ScanConfig.getInstance().cardInfo.cardKind = "mag";
                        // These three arrays are indexed by track: 0 for track 1, 1 for track 2, 2
                        // for track 3.
                        boolean[] success = new boolean[3];
                        MagTrackResult magTrack = new MagTrackResult(new Intent());
                        final String[] traceValue = new String[3];
                        Arrays.fill(success, false);
                        DebugLog.info(getClass(), "处理一磁道数据");
                        // Track 1 is optional; if it is missing, its flag just stays false.
                        byte[] magCardData1 = getEmvCore().EmvReadMagData(1);
                        if (null != magCardData1) {
                            success[0] = true;
                            traceValue[0] = new String(magCardData1);
                            DebugLog.info(getClass(), "一磁道数据长度为：" + magCardData1.length);
                        }
                        DebugLog.info(getClass(), "处理二磁道数据");
                        byte[] magCardData2 = getEmvCore().EmvReadMagData(2);
                        // Without track 2 the device is released, all three flags are cleared
                        // (including a track 1 that was read) and the listener is unregistered.
                        // The type-258 report below still goes out, with only the flags set on its
                        // intent.
                        if (null == magCardData2) {
                            getEmvCore().EmvDevRelease();
                            Arrays.fill(success, false);
                            magTrack.setTrackFlags(success);
                            PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
                        } else {
                            success[1] = true;
                            traceValue[1] = new String(magCardData2);
                            DebugLog.info(getClass(), "获取的二磁道数据长度为:" + magCardData2.length);
                            magTrack.setTrack2(new String(magCardData2));
                            // Service code, expiry date and card number are all derived from the
                            // raw track 2 bytes by CardNoUtil.
                            magTrack.setServiceCode(CardNoUtil.getServiceCode(magCardData2));
                            magTrack.setExpiryDate(CardNoUtil.getExpiryDate(magCardData2));
                            DebugLog.debug(getClass(), "Comservice::track2value length = " + magCardData2.length);
                            byte[] magCardData3 = getEmvCore().EmvReadMagData(3);
                            if (null != magCardData3) {
                                magTrack.setTrack3(new String(magCardData3));
                                success[2] = true;
                                traceValue[2] = new String(magCardData3);
                            } else {
                                success[2] = false;
                            }
                            magTrack.setTrackFlags(success);
                            String str = CardNoUtil.getCardNo(magCardData2, magCardData2.length);
                            magTrack.setCardNo(str);
                            // Only the masked form is logged; the full number goes to the intent,
                            // the trade params and the shared card info.
                            str = CardNoUtil.maskCardNo(str, true);
                            magTrack.setMaskedCardNo(str);
                            DebugLog.debug(getClass(), "磁条卡maskcardno = " + str);
                            getConfig().params.setCardNo(CardNoUtil.getCardNo(magCardData2, magCardData2.length));
                            magTrack.setTrackFlags(success);
                            magTrack.setTrackValues(traceValue);
                            PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
                            ScanConfig.getInstance().cardInfo.cardNo = magTrack.getCardNo();
                            // The card number is stored in the shared card info before its verify
                            // data is passed to ServiceManager.
                            ServiceManager.getInstence().verifyData(ScanConfig.getInstance().cardInfo.getVerifyData());
                        }
                        // Both track-2 branches reach this line, so every magnetic detection
                        // produces a type-258 report.
                        ResultNotifier.getInstance().notifyResult(1, 258, magTrack.getIntent());
                        break;
                    }
                    // Any other slot changes nothing and leaves the listener registered, although
                    // detected is already set.
                    default:
                        break;
                }
            }
            DebugLog.debug(getClass(), "unregisterListener");
        }

        @Override
        public void onError(PosEmvCoreManager manager, int slot, int errCode) {
            DebugLog.info(getClass(), "onError = " + slot);
            Intent acct1 = new Intent();
            int code;
            // Both branches unregister the listener, set card type 257 and report failure with
            // state "PBOC"; they differ only in the code, which is -8 for slot 1 and 170 for any
            // other slot.
            if (slot == 1) {
                PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
                getConfig().cardType = 257;
                acct1.putExtra("state", "PBOC");
                code = -8;
            } else {
                PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
                getConfig().cardType = 257;
                acct1.putExtra("state", "PBOC");
                code = 170;
            }
            acct1.putExtra("code", code);
            DebugLog.info(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
            ResultNotifier.getInstance().notifyResult(0, acct1);
            DebugLog.debug(getClass(), "unregisterListener");
        }

        @Override
        public void onInfo(PosEmvCoreManager manager, int infoType, int msg) {
            DebugLog.debug(getClass(), "onInfo");
        }
    };

    public static PosEmvCoreManager.EventListener getEventListener() {
        return eventListener;
    }

    public static DeviceHelper getHelper() {
        return helper;
    }

    public static void dealWithPiccEvent() {
        DebugLog.debug(CardDetector.class, "dealWithPiccEvent");
        // Trade types 259, 260, 282 and 272 take the short path, which only activates the
        // contactless card; every other type runs the full DeviceSetup flow with the amount.
        if (getConfig().params.getTradeType() == 259
                || getConfig().params.getTradeType() == 260
                || getConfig().params.getTradeType() == 282
                || getConfig().params.getTradeType() == 272) {
            DebugLog.debug(CardDetector.class, "走简易流程");
            BaseIntent acct;
            int ret = deviceSetup.activateRfCard();
            // A zero return is reported as success (type 5) with a SaleResult built on a new
            // intent. Any other value is reported as type 0 with code 143, and the raw return goes
            // in err_code.
            if (ret == 0) {
                acct = new SaleResult(new Intent());
                ResultNotifier.getInstance().notifyResult(5, acct.getIntent());
            } else {
                // 激活PICC卡失败，回调执行失败通知应用端
                Intent acct1 = new Intent();
                acct1.putExtra("state", "activate_rf_card");
                acct1.putExtra("code", 143);
                acct1.putExtra("err_code", ret);
                ResultNotifier.getInstance().notifyResult(0, acct1);
            }
        } else {
            DebugLog.debug(CardDetector.class, "不走简易流程");
            // A null amount becomes "0" and is written back into the params, so DeviceSetup never
            // receives null.
            if (getConfig().params.getAmount() == null) {
                getConfig().params.setAmount("0");
            }
            deviceSetup.setAmount(getConfig().params.getAmount());
            deviceSetup.start();
        }
    }

    public static CardDetector getInstance() {
        // config and the DeviceSetup binding are set only on the first call; later calls return
        // the same instance untouched.
        if (null == instance) {
            DebugLog.debug(CardDetector.class, "实例化comService");
            config = ScanConfig.getInstance();
            instance = new CardDetector();
            deviceSetup.setConfig(config);
            DebugLog.debug(CardDetector.class, "获取comService");
        }
        DebugLog.debug(CardDetector.class, "初始化comService完成");
        return instance;
    }

    public int sendMagCardInitCmd() {
        DebugLog.debug(getClass(), "SendMagCardInitCmd>>>");
        // Because releaseEmvCore nulls emvCore, the check below always fetches the manager again,
        // so every detection starts on a released device.
        releaseEmvCore();
        if (null == emvCore) {
            emvCore = PosEmvCoreManager.getDefault();
        }
        DebugLog.debug(getClass(), "registerListener");
        // The listener is registered before EmvDevDetect is called, so a detection event has a
        // receiver.
        PosEmvCoreManager.getDefault().registerListener(getEventListener());
        DebugLog.debug(getClass(), "进入设备检测----寻卡");
        // DevMode is a bit set: 2 for magnetic, 1 for IC, 4 for contactless. For example, magnetic
        // plus IC gives 3, and all three give 7.
        int DevMode = 0;
        if (getConfig().params.getCardOptions().isMagCardUsed()) {
            DebugLog.debug(getClass(), "isMagCardUsed");
            DevMode = 2;
            DebugLog.debug(getClass(), "DevMode = " + DevMode);
        }
        if (getConfig().params.getCardOptions().isICCardUsed()) {
            DebugLog.debug(getClass(), "isICCardUsed");
            DevMode |= 1;
            DebugLog.debug(getClass(), "DevMode = " + DevMode);
        }
        if (getConfig().params.getCardOptions().isRFCardUsed()) {
            DebugLog.debug(getClass(), "isRFCardUsed");
            DevMode |= 4;
            DebugLog.debug(getClass(), "DevMode = " + DevMode);
        }
        DebugLog.debug(getClass(), "DevMode = " + DevMode);
        // If no reader is selected, all of them are polled: 0 becomes 7.
        if (DevMode == 0) {
            DevMode = 7;
        }
        // The contactless bit is cleared afterwards, so even the all-readers default loses it for
        // trade types outside this list; for example, 7 becomes 3.
        if (ScanConfig.getInstance().params.getTradeType() != 258
                && ScanConfig.getInstance().params.getTradeType() != 259
                && ScanConfig.getInstance().params.getTradeType() != 260
                && ScanConfig.getInstance().params.getTradeType() != 278
                && ScanConfig.getInstance().params.getTradeType() != 280
                && ScanConfig.getInstance().params.getTradeType() != 281
                && ScanConfig.getInstance().params.getTradeType() != 282) {
            // 非以上交易类型时不检测射频
            DevMode &= ~4;
        }
        emvCore.EmvEnvInit();
        // Unless the params ask for custom transaction attributes, the first two bytes of the
        // terminal's current attributes are overwritten with fixed values and written back, and
        // the rest of the array is kept.
        if (!getConfig().params.isCustomTransAttr()) {
            byte[] pschYutong = emvCore.QPbocGetTerminalTransAttr();
            pschYutong[0] = (byte) 0x36;
            pschYutong[1] = (byte) 0x80;
            emvCore.QPbocSetTerminalTransAttr(pschYutong);
        }
        DebugLog.debug(getClass(), "EmvGetTermInfo = " + emvCore.EmvGetTermInfo().toString());
        DebugLog.debug(getClass(), "QPbocGetTerminalTransAttr = " + ByteHex.toHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length));
        // Seconds are converted to milliseconds; for example, 60 becomes 60000.
        int nTimeOut = ScanConfig.getInstance().timeoutSeconds * 1000;
        int nRet = emvCore.EmvDevDetect(DevMode, nTimeOut);
        DebugLog.debug(getClass(), "EmvDevDetect() >>>> ret :" + nRet);
        // On a nonzero return the listener is removed here, and the raw code goes back to the
        // caller either way.
        if (nRet != 0)
            PosEmvCoreManager.getDefault().unregisterListener(getEventListener());
        return nRet;
    }

    public static PosEmvCoreManager getEmvCore() {
        return emvCore;
    }

    /**
     * Nulling the field after release makes a repeated call do nothing.
     */
    public void releaseEmvCore() {
        if (null != emvCore) {
            emvCore.EmvDevRelease();
            emvCore = null;
        }
    }

}
