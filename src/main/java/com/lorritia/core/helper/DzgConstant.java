package com.lorritia.core.helper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import timber.log.Timber;

/**
 * The class has only static members. Every field except ITEM_PAYLOAD is public static but not
 * final, so an assignment anywhere changes what the predicates below compare against.
 */
@SuppressWarnings("unused")
public class DzgConstant {
    /**
     * This is a compile-time constant, so its value is inlined into the classes that read it, and
     * changing it means recompiling them.
     */
    public final static int ITEM_PAYLOAD = 901;

    /**
     * Holds the 26 Latin capitals in order, from index 0 = "A" to 25 = "Z". It is a shared mutable
     * array, so a write to one slot is seen by every reader.
     */
    public static String[] ALPHABETS = {
            "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"
    };

    public static String MODULE_CODE_SKXH = "dzg://skxh";
    public static String MODULE_CODE_LHXH = "dzg://lhxh";
    //实名开卡
    public static String MODULE_CODE_SMKK = "dzg://smkk";
    //校园实名开卡
    public static String MODULE_CODE_XYSMKK = "dzg://xysmkk";
    //校园实卡
    public static String MODULE_CODE_XYSK = "dzg://smkk2";
    //单户宽带开户
    public static String MODULE_CODE_DHKKH = "dzg://dhkkh";
    public static String MODULE_SC_XHRW = "dzg://sc_xhrw";


    //底部导航
    public static String BOT_NAV_ITEMS = "bot_nav_items";


    /**
     * The business codes below are what the predicates and DzgGlobal compare a stored code
     * against, so editing one string changes which flows match it.
     */
    public static String BUSINESS_CODE_OAOXK = "oaoxk";
    public static String BUSINESS_CODE_OAOXK_A3 = "oaoxk_a3";
    public static String BUSINESS_CODE_YLHMXK = "ylhmxk";
    /**
     * ylhmxk and ylhm together are the good-number pair accepted by isGoodNumberCard in both modes
     * and by isJoinCard.
     */
    public static String BUSINESS_CODE_YLHM = "ylhm";
    public static String BUSINESS_CODE_YYYH = "yyyh";
    /**
     * xhrwxk is a join-type code; it gives submit type 2 and electronic-sign type 6 in DzgGlobal.
     */
    public static String BUSINESS_CODE_XHRWXK = "xhrwxk";
    public static String BUSINESS_CODE_SMBDJ = "smbdj";
    public static String BUSINESS_CODE_WCNKH = "wcnkh";
    /**
     * DzgGlobal.toElectronicSignType maps bhkxk to 3; none of the predicates here accepts it.
     */
    public static String BUSINESS_CODE_BHKXK = "bhkxk";
    public static String BUSINESS_CODE_GHSM = "ghsm";
    public static String BUSINESS_CODE_GHSM_SELF = "ghsm_self";
    public static String BUSINESS_CODE_KSGHSQ = "ksghsq";
    public static String BUSINESS_CODE_SMKK = "smkk";

    //校园手机卡
    public static String BUSINESS_CODE_SMKKXYK = "smkkxyk";
    //青橙手机卡
    public static String BUSINESS_CODE_SMKKQCK = "smkkqck";

    public static String BUSINESS_CODE_TFJ = "tfj";
    public static String BUSINESS_CODE_HKGH = "hkgh";
    public static String BUSINESS_CODE_ZZXKXH = "zzxkxh";
    public static String BUSINESS_CODE_ZZXKQCK = "zzxkqck";
    public static String BUSINESS_CODE_ZZXKAXK = "zzxkaxk";
    //卡-新卡吸号
    public static String BUSINESS_CODE_HDBKXHXK = "hdbkxhxk";
    /**
     * The six hdbk codes are exactly the set isPhysicalCard accepts. The two qck ones among them
     * are youth codes but not join-type codes.
     */
    public static String BUSINESS_CODE_HDBKXH = "hdbkxh";
    //卡-清橙卡新卡
    public static String BUSINESS_CODE_HDBKQCKXK = "hdbkqckxk";
    public static String BUSINESS_CODE_HDBKQCK = "hdbkqck";
    //卡-爱心卡新卡
    public static String BUSINESS_CODE_HDBKAXKXK = "hdbkaxkxk";
    public static String BUSINESS_CODE_HDBKAXK = "hdbkaxk";
    /**
     * Both dzhk codes count as join-type and both give submit type 8 in DzgGlobal.
     */
    public static String BUSINESS_CODE_DZHKXKXH = "dzhkxkxh";
    public static String BUSINESS_CODE_DZHKSMKK = "dzhksmkk";
    /**
     * xsyx gives submit type 7. xsyx_good gives 9 and counts as a good number only when
     * isGoodNumberCard is called with hasExtraType true.
     */
    public static String BUSINESS_CODE_XSYX = "xsyx";
    public static String BUSINESS_CODE_XSYX_GOOD = "xsyx_good";

    /**
     * Both bzsd codes count as campus opening in isYouthOpenCard, but only bzsd_db is accepted by
     * isYouthCard.
     */
    public static String BUSINESS_CODE_BZSD_PT = "bzsd_pt";
    public static String BUSINESS_CODE_BZSD_DB = "bzsd_db";

    //营销开卡
    public static String BUSINESS_CODE_SMKK_YX = "smkk_yx";
    /**
     * smkk_yx_db belongs to the youth sets, while smkk_yx itself appears in no predicate here.
     */
    public static String BUSINESS_CODE_SMKK_YX_DB = "smkk_yx_db";
    //营销活动
    public static String BUSINESS_CODE_H5_YXHD = "h5_yxhd";
    /**
     * DzgGlobal maps h5_yxhd to sign type 4; the other h5_ codes enter none of the predicates
     * here.
     */
    public static String BUSINESS_CODE_H5_ZDXS = "h5_zdxs";
    // 预占套餐
    public static String BUSINESS_CODE_H5_YZTC = "h5_yztc";
    public static String BUSINESS_CODE_H5_KDSM = "h5_kdsm";

    // 优享话
    public static String BUSINESS_CODE_H5_YXH = "h5_yxh";

    public static String BUSINESS_CODE_H5_YXHHF = "h5_yxhhf";
    // 健康业务
    public static String BUSINESS_CODE_H5_JK = "h5_jk";

    /**
     * 获取汉字串拼音
     */
    public static String getPinYin(String hanZi) {
        // Input that InputHelper.isEmpty accepts is returned as given rather than converted.
        if (InputHelper.isEmpty(hanZi))
            return hanZi;

        //统计完成后的返回结果拼接字符串
        StringBuilder pinYinTotal = new StringBuilder();

        char[] arr = hanZi.toCharArray();
        // A new format object is built on each call, giving lower-case pinyin without tones, so
        // "中A" becomes "zhongA".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);      //是否需要小写，默认是大写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  //是否带声调，默认是数字
        for (char c : arr) {
            // Characters whose code is above 128 go to pinyin4j; all others, including ASCII
            // letters and digits, are copied unchanged.
            if (c > 128) {   //如果大于128，则说明有中文字符了。
                try {
                    // pinyin4j returns every reading of a character and only the first is kept, so
                    // a polyphonic character always gets its first listed reading. For a character
                    // above 128 that is not Chinese, pinyin4j returns null, the [0] access throws,
                    // the empty catch absorbs it, and the character is left out of the result.
                    String[] tempPinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    pinYinTotal.append(tempPinyin[0]);  //添加当前的
                } catch (Exception e) {
                }
            } else
                pinYinTotal.append(c);
        }

        return pinYinTotal.toString();
    }

    /**
     * 是否为实体卡
     */
    public static boolean isPhysicalCard(String dzgBusinessCode) {
        // Returns true only for the six hdbk codes.
        Timber.d("isPhysicalCard %s", dzgBusinessCode);
        return InputHelper.equals(BUSINESS_CODE_HDBKXHXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKXH, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKQCKXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKAXKXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKAXK, dzgBusinessCode);
    }

    /**
     * 是否为靓号状态
     */
    public static boolean isGoodNumberCard(String dzgBusinessCode, boolean hasExtraType) {
        //靓号类型
        Timber.d("isGoodNumberCard %s", dzgBusinessCode);
        // With the flag set, xsyx_good also qualifies: ("xsyx_good", true) gives true, while
        // ("xsyx_good", false) gives false.
        if (hasExtraType) {
            return InputHelper.equals(BUSINESS_CODE_YLHMXK, dzgBusinessCode) ||
                    InputHelper.equals(BUSINESS_CODE_YLHM, dzgBusinessCode) ||
                    InputHelper.equals(BUSINESS_CODE_XSYX_GOOD, dzgBusinessCode);
        } else
            return InputHelper.equals(BUSINESS_CODE_YLHMXK, dzgBusinessCode) ||
                    InputHelper.equals(BUSINESS_CODE_YLHM, dzgBusinessCode);
    }

    /**
     * 青橙校园客户？
     */
    public static boolean isYouthCard(String dzgBusinessCode) {
        Timber.d("isYouthCard：%s", dzgBusinessCode);
        // Accepts bzsd_db plus the five codes isJoinYouthCard accepts. bzsd_pt is not accepted
        // here, although isYouthOpenCard accepts it.
        return InputHelper.equals(BUSINESS_CODE_BZSD_DB, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKQCKXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_ZZXKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKK_YX_DB, dzgBusinessCode);
    }

    /**
     * 是否为校园办理
     */
    public static boolean isYouthOpenCard(String dzgBusinessCode) {
        Timber.d("isYouthOpenCard：%s", dzgBusinessCode);
        // Accepts five codes: both bzsd codes, smkkxyk, smkkqck and smkk_yx_db. It shares bzsd_db,
        // smkkqck and smkk_yx_db with isYouthCard.
        return InputHelper.equals(BUSINESS_CODE_BZSD_PT, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_BZSD_DB, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKKXYK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKK_YX_DB, dzgBusinessCode);
    }


    /**
     * OAO校卡
     */
    public static boolean isOAOCard(String dzgBusinessCode) {
        Timber.d("isOAOCard %s", dzgBusinessCode);
        // These two codes also give submit types 3 and 4 in DzgGlobal.
        return InputHelper.equals(BUSINESS_CODE_OAOXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_OAOXK_A3, dzgBusinessCode);
    }

    /**
     * 是否为实名开卡
     */
    public static boolean isOpenCard(String dzgBusinessCode) {
        Timber.d("isOpenCard %s", dzgBusinessCode);
        // smkkqck passes here but not in isJoinCard, so a qck opening is an open card without
        // being a join-type business.
        return InputHelper.equals(BUSINESS_CODE_SMKK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKKXYK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKKQCK, dzgBusinessCode);
    }

    /**
     * 是否为入网类业务
     */
    public static boolean isJoinCard(String dzgBusinessCode) {
        Timber.d("isJoinCard %s", dzgBusinessCode);
        // Accepts fourteen codes, none containing qck; it takes four of the six physical-card
        // codes, leaving out the two qck ones.
        return InputHelper.equals(BUSINESS_CODE_SMKK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKKXYK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_YLHMXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_YLHM, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_XSYX_GOOD, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKXHXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKXH, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKAXKXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKAXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_DZHKXKXH, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_DZHKSMKK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HKGH, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMBDJ, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_XHRWXK, dzgBusinessCode);
    }

    /**
     * 青橙校园客户否
     */
    public static boolean isJoinYouthCard(String dzgBusinessCode) {
        // Accepts the same set as isYouthCard minus bzsd_db, and logs nothing.
        return InputHelper.equals(BUSINESS_CODE_SMKKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKQCKXK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_HDBKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_ZZXKQCK, dzgBusinessCode) ||
                InputHelper.equals(BUSINESS_CODE_SMKK_YX_DB, dzgBusinessCode);
    }
}
