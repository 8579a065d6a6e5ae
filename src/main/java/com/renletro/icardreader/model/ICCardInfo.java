package com.renletro.icardreader.model;

/**
 * Result of reading a SIM card's identity: the ICCID, the card type ("0" SIM/USIM, "1" when the
 * GSM IMSI could not be read) and the result code of the read.
 */
public class ICCardInfo {

    /** 读卡成功 */
    public static final String RES_CARD_SUCCESS = "0";
    /** 读卡失败 */
    public static final String RES_CARD_FAILED = "-1";
    /** 卡片上电失败或未插卡 */
    public static final String RES_CARD_NOT_NULL = "-2";
    /** 读卡器未连接 */
    public static final String RES_CARD_NO_DERVICE = "-3";

    public String retCode = RES_CARD_FAILED;
    public int resCode = -1;
    public String ICCID = "";
    public String CARDTYPE = "";
    public String avatar = "";
}
