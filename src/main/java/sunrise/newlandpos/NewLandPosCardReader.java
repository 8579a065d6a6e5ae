/*
 * Adapts a POS terminal's IC card module to the CardChannel interface, so CardCommands can read
 * and write mobile and bank cards in slot IC1. connectDevice must succeed first. It checks the
 * device manufacturer, initialises and connects the static DeviceManager, records the device
 * serial number in the reader config and fetches the IC card module that every channel method
 * uses. Each read or write powers the card on, runs one CardCommands operation and powers it off
 * again, many of them in a finally block. Failures come back as codes such as -1, -2 and -3.
 */
package sunrise.newlandpos;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.nseries.NSConnV100ConnParams;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.idreader.CardChannel;
import com.renletro.idreader.CardCommands;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderManager;

import java.util.concurrent.TimeUnit;

import sunrise.wangpos.IRegisterICCardLister;

public class NewLandPosCardReader implements CardChannel{

    private static final String TAG = "NewLandPosCardReader";
    /**
     * Set only by a successful connectDevice. Until then every channel method hits null, which
     * their catch blocks turn into false or null.
     */
    private ICCardModule iCCardModule;
    /**
     * Static, so it is shared by all instances; the last connectDevice call wins, and
     * disconnectDevice acts on that manager.
     */
    private static DeviceManager deviceManager;
    private static final String DEVICENAME = "NEWLAND";
    /**
     * Driver class name passed to DeviceManager.init.
     */
    private static final String K21_DRIVER_NAME = "com.newland.me.K21Driver";

    /**
     * 调用者需实现该接口
     */
    private IRegisterICCardLister iRegisterICCardLister;

    public void setRegisterICCardLister(IRegisterICCardLister iRegisterICCardLister) {
        this.iRegisterICCardLister = iRegisterICCardLister;
    }

    public void iRegisterICCardListerReady() {
        // The listener must be set through setRegisterICCardLister before this is called.
        iRegisterICCardLister.ready();
    }

    @Override
    public byte[] transmitCard(byte[] sendData) {
        try {
            try {
                // Sends the APDU to the CPU card in slot IC1 and waits up to 30 seconds for the
                // answer.
                byte[] res = iCCardModule.call(ICCardSlot.IC1, ICCardType.CPUCARD, sendData,
                    30L, TimeUnit.SECONDS);
                return res;
            } catch (Exception e) {
                Logger2.error(TAG, "transmitCard e", e);
                return null;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public void cardPowerOff() {
        try {
            iCCardModule.powerOff(ICCardSlot.IC1, ICCardType.CPUCARD);
        } catch (Exception e) {
            Logger2.error(TAG, "cardPowerOff e", e);
        }
    }

    @Override
    public boolean cardPowerOn() {
        byte[] rsp = null;
        try {
            rsp = iCCardModule.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD);
            // Power-on counts as success only when the module returns a non-empty answer; null, an
            // empty answer or an exception all give false.
            if (rsp != null && rsp.length > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "cardPowerOn e", e);
        }
        return false;
    }

    /**
     * 连接设备
     */
    public boolean connectDevice(Context context) {
        try{
            // Connects only when the upper-cased manufacturer matches DEVICENAME; any other device
            // returns false without touching the manager.
            if (Build.MANUFACTURER.toUpperCase().equals(DEVICENAME)) {
                deviceManager = ConnUtils.getDeviceManager();
                deviceManager.init(context, K21_DRIVER_NAME, new NSConnV100ConnParams(),
                    new DeviceEventListener<ConnectionCloseEvent>() {

                        @Override
                        public Handler getUIHandler() {
                            return null;
                        }

                        @Override
                        public void onEvent(ConnectionCloseEvent connectionCloseEvent, Handler handler) {

                        }
                    });

                deviceManager.connect();
                // The device serial number is stored as the phone field of ReaderManager's shared
                // config.
                String sn = deviceManager.getDevice().getDeviceInfo().getSN(); //获取sn号
                ReaderManager.getInstance().getServerStore().setPhone(sn);
                deviceManager.getDevice().setBundle(new NSConnV100ConnParams());
                // Module lookup comes last, and it is what makes the channel methods usable.
                iCCardModule = (ICCardModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_ICCARDREADER);
                return true;
            }
        }catch (Throwable e){
            // Catching Throwable turns Errors as well as exceptions into a false result.
            Logger2.error(TAG, "not newlandpos", e);
        }
        return false;
    }

    public void disconnectDevice(){
        try {
            // If connectDevice never ran, deviceManager is null; the resulting exception is caught
            // and printed.
            deviceManager.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取银行卡卡号
     */
    public String readBankCardNum() {
        // Returns RES_CARD_FAILED on power-on failure, where the other readers here return -2.
        if(!cardPowerOn()){
            return ICCardInfo.RES_CARD_FAILED;
        }
        CardCommands cc = new CardCommands(this);
        String bankCardNum = cc.readBankCard();
        cardPowerOff();
        return bankCardNum;
    }

    /**
     * 获取卡IMSI
     */
    public String readCardIMSI() {
        try {
            if(!cardPowerOn()){
                return "-2";
            }
            CardCommands cc = new CardCommands(this);
            return cc.readImsiOnly();
        } catch (Exception e) {
            Logger2.error(TAG, "readCardIMSI e", e);
            return "-1";
        } finally {
            // The finally block runs on every exit, including the early -2 return, so power-off is
            // attempted even when power-on failed.
            cardPowerOff();
        }
    }

    /**
     * 获取卡信息
     */
    public ICCardInfo readCardInfo() {
        ICCardInfo icCardInfo = new ICCardInfo();
        try {
            if(!cardPowerOn()){
                // Power failure is reported as -2 here, which readSimICCID then treats as failure.
                icCardInfo.retCode = "-2";
                return icCardInfo;
            }

            CardCommands cards = new CardCommands(this);
            String imsi = null;
            String iccid = null;
            imsi = cards.readImsi();
            iccid = cards.readIccid();

            // An IMSI of -1 gives the card type 1, and anything else gives type 0; success depends
            // only on the ICCID read.
            icCardInfo.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";

            if("-1".equalsIgnoreCase(iccid)) {
                icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                icCardInfo.ICCID = "";
            } else {
                icCardInfo.retCode = ICCardInfo.RES_CARD_SUCCESS;
                icCardInfo.ICCID = iccid;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "readCardInfo e", e);
            icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
        } finally {
            cardPowerOff();
        }
        return icCardInfo;
    }

    /**
     * 获取短信中心号码
     */
    public String readCardMSGNumber() {
        try {
            if(!cardPowerOn()){
                return "-2";
            }
            CardCommands cc = new CardCommands(this);
            return cc.readMsgNumber();
        } catch (Exception e) {
            Logger2.error(TAG, "readCardMSGNumber e", e);
            return "-1";
        } finally {
            cardPowerOff();
        }
    }

    /**
     * 读取卡数据接口
     */
    public String readMobileCardAllInfo() {
        boolean result = cardPowerOn();
        if (!result) {
            return "-2";
        }
        CardCommands cards = new CardCommands(this);
        String allInfo = null;
        allInfo = cards.readSimInfo();
        // SIM, then USIM, then CDMA are tried while the previous read returned -1; the first other
        // answer is returned.
        if (allInfo.equals("-1")) {
            allInfo = cards.readUsimInfo();
        }
        if (allInfo.equals("-1")) {
            allInfo = cards.readCdmaInfo();
        }
        cardPowerOff();
        return allInfo;
    }

    /**
     * 读取卡信息接口
     */
    public String readMobileCardInfo() {
        boolean result = cardPowerOn();
        if (!result) {
            return "-2";
        }
        CardCommands cards = new CardCommands(this);
        String info = cards.readMobileCardDetail();
        cardPowerOff();
        return info;
    }

    /**
     * 读取卡号(SN）接口
     */
    public String readMobileICCardSN() {
        boolean result = cardPowerOn();
        if (!result) {
            return "-2";
        }
        CardCommands cards = new CardCommands(this);
        String mobileCardSn = cards.readMobileCardSn();
        cardPowerOff();
        return mobileCardSn;
    }

    /**
     * @param iccidInfo 用于存放ICCID号
     * @return 1或0为卡类型，-1标识失败
     */
    public int readSimICCID(byte[] iccidInfo) {
        try {
            ICCardInfo icCardInfo = readCardInfo();
            // Only retCode "0" counts. The buffer must fit the ICCID's default-charset bytes, or
            // arraycopy throws and -1 is returned.
            if (icCardInfo.retCode.equals("0")) {
                if (icCardInfo.CARDTYPE.equals("1")) {
                    byte[] by = icCardInfo.ICCID.getBytes();
                    System.arraycopy(by, 0, iccidInfo, 0, by.length);
                    return 1;
                } else if (icCardInfo.CARDTYPE.equals("0")) {
                    byte[] by = icCardInfo.ICCID.getBytes();
                    System.arraycopy(by, 0, iccidInfo, 0, by.length);
                    return 0;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "readSimICCID e", e);
        }
        return -1;
    }

    /**
     * 写卡IMSI接口
     * @param writeBuffer 需要写入的数据
     * @return 返回写卡结果 1写卡成功 0写卡失败
     */
    private int writeIMSItoUnicom(String writeBuffer) {
        int retInt = 0;
        try {
            boolean result = cardPowerOn();
            if (!result) {
                // Power failure returns -2, but the finally block still runs cardPowerOff; an
                // exception leaves retInt at 0.
                return Integer.parseInt("-2");
            }
            CardCommands cc = new CardCommands(this);
            retInt = cc.writeImsi(writeBuffer);
        } catch (Exception e) {
            Logger2.error(TAG, "writeIMSItoUnicom e", e);
        } finally {
            cardPowerOff();
        }
        return retInt;
    }

    /**
     * 向卡内写入短信中心号码
     * @param writeBuffer
     * @param MSGCfg
     * @return 返回写卡结果 1写卡成功 0写卡失败
     */
    public int writeMSGNumber(String writeBuffer, byte MSGCfg) {
        int retInt = 0;
        try {
            boolean result = cardPowerOn();
            if (!result) {
                return Integer.parseInt("-2");
            }
            CardCommands cc = new CardCommands(this);
            // MSGCfg is passed through unchanged; writeSimCard uses 0x00.
            retInt = cc.writeMsgNumber(writeBuffer, MSGCfg);
        } catch (Exception e) {
            Logger2.error(TAG, "writeMSGNumber e", e);
        } finally {
            cardPowerOff();
        }
        return retInt;
    }

    /**
     * 向卡内写入数据
     * @param writeBuffer 写入数据
     */
    public String writeMobileCard(String writeBuffer) {
        String result = "";
        boolean resultOn = cardPowerOn();
        if (!resultOn) {//如果上电失败
            return "-2";
        }
        CardCommands cc = new CardCommands(this);
        result = cc.writeMobileCardData(writeBuffer);
        cardPowerOff();
        return result;
    }

    public String writeMobileCardSicuan(String writeBuffer) {
        boolean resultOn = cardPowerOn();
        if (!resultOn) {//如果上电失败
            return "-2";
        }
        CardCommands cc = new CardCommands(this);
        // Same sequence as writeMobileCard: power on, one write, power off.
        String result = cc.writeMobileCardData(writeBuffer);
        cardPowerOff();
        return result;
    }

    /**
     * 向卡内写入初始化信息等
     * @param initMsgSN
     * @param fraudCertificateNo
     * @param terminalSN
     * @param fraudTypes
     * @return 返回写卡结果，字符串类型 0写卡成功 非0写卡失败
     */
    public String writeScaleCard(String initMsgSN, String fraudCertificateNo, String terminalSN, String fraudTypes) {
        String resultMsg = "0";
        try {
            boolean resultOn = cardPowerOn();
            if (!resultOn) {//上电失败
                // Power-on failure and exceptions both give -3, so callers cannot tell them apart.
                return "-3";
            }
            CardCommands cc = new CardCommands(this);
            String result = cc.writeScaleCardData(initMsgSN, fraudCertificateNo, terminalSN, fraudTypes);
            Logger2.debug("DEBUG", "" + result);
            if ("0".equals(result)) {
                resultMsg = "0";
            } else {
                // Non-zero results are split on || and the second field is returned, so "1||write
                // error" gives "write error". A result without || throws and becomes -3.
                String[] resultSplit = result.split("\\|\\|");
                resultMsg = resultSplit[1];
            }
        } catch (Exception e) {
            Logger2.error(TAG, "writeScaleCard e", e);
            resultMsg = "-3";
        } finally {
            cardPowerOff();
        }
        return resultMsg;
    }

    /**
     * 向SIM/USIM卡写入IMSI和短信中心号
     * @param imsi
     * @param msgNumber
     * @return 两项都写入成功返回true
     */
    public boolean writeSimCard(String imsi, String msgNumber) {
        Logger2.debug("写入IMSI:" + imsi + ",smsNo:" + msgNumber);
        int resultInt = 0;
        //写imsi
        resultInt = writeIMSItoUnicom(imsi);
        if (resultInt != 1) {//写卡imsi失败
            return false;
        }
        byte bytes = 0x00;
        //写短信中心号码
        resultInt = writeMSGNumber(msgNumber, bytes);
        if (resultInt != 1) {//写卡短信中心号码失败
            return false;
        }
        return true;
    }
}
