/*
 * Holds the fields read from an identity card chip as public strings and byte buffers, with
 * helpers that turn raw chip bytes and compact dates into display text. extract is static and
 * decodes a byte range into characters. formatBirth and formatPeriod reshape yyyyMMdd strings into
 * the prim display forms of the birth and validity fields. No method fills the fields itself:
 * callers assign them directly or through the two signature setters.
 */
package com.renletro.icardreader.model;

import com.renletro.util.ByteUtil;

public class IdentityCardZ {
    public String idType = ""; // 证件类别
    public String name;
    public String oldIdNum = ""; // 老证小号
    public String chineseName; // 中文名字
    public String englishName; // 英文名
    public String englishNameBackup; // 英文名备份
    public String genderCode = "0"; // 性別编号
    public String gender; // 性別
    public String nationCode = "";
    public String ethnicity; // 民族
    public String birth; // 出生年月日yyyyMMdd
    public String birthPrim; // 出生年月日yyyy年MM月dd日
    public String address; // 户籍地址
    public String cardNo; // 证件号码
    public String authority; // 发证地点
    public String authorityCode; // 机关代码
    public String period; // 有效期限，包括开始结束日期
    public String periodPrim; // 有效期限，包括开始结束日期yyyy.MM.dd-yyyy.MM.dd
    public String periodStart; // 有效期-开始日期
    public String periodEnd; // 有效期-结束日期
    public String nationality; // 国籍
    /**
     * Both image buffers are preallocated at fixed sizes (1024 and 2048 bytes), so they are never
     * null unless reassigned.
     */
    public byte[] avatar = new byte[1024]; // 头像图像
    public byte[] Fingerprint = new byte[2048]; // 指纹信息
    public String contentSign;      //文本信息签名
    public String photoSign;  //图片文件签名
    
    // 以下证件卡可能没有，或者不需要
    public String issuanceDate;
    public String expiryDate;
    public String PassNu;
    public String PassCardNo;
    public String dn;
    public String idCardVersion;//证件版本
    public String idCardRepNum;//签发次数
    public String prevForeignIdAssoc;//上个证件号码
    public String timeTag;//时间标签
    public String UUID;//uuid
    public String CertType;//证件类别
    public String nfcSignature;

    public int resCode;// 芯片读取
    public byte[] originalBytes; // 原始数据
    public byte[] originalBytesNotDecode; // 原始数据，但没有解码
    public String originalString; // 原始字符串
    public String originalStringNotDecode; // 原始字符串，但没有解码

    /**
     * Reads the range two bytes at a time, turning each pair into one char through
     * ByteUtil.bytesToInt with its first argument false, then trims surrounding whitespace. length
     * counts bytes, so 8 bytes yield 4 characters.
     */
    public static String extract(byte[] bytes, int start, int length) {
        int temp;
        String s = "";
        for (int i = start; i < start + length; i += 2) {
            temp = ByteUtil.bytesToInt(false, i, 2, bytes);
            s = s + (char) temp;
        }
        return s.trim();
    }

    /**
     * Needs at least 8 characters, or substring throws StringIndexOutOfBoundsException; for
     * example "19900102" becomes "1990年01月02日".
     */
    public String formatBirth(String input) {
        String birthStr;
        birthStr = input.substring(0, 4) + "年" + input.substring(4, 6) + "月"
                + input.substring(6, 8) + "日";
        return birthStr;
    }

    /**
     * The start must have at least 8 characters, for example "20200101" becomes "2020.01.01". An
     * end containing 长期 is appended unchanged, giving "2020.01.01-长期"; any other end is
     * reformatted the same way, giving "2020.01.01-2030.01.01".
     */
    public String formatPeriod(String strStart, String strEnd) {
        String res = "";
        String start = strStart.substring(0, 4) + "." + strStart.substring(4, 6) + "."
                + strStart.substring(6, 8);
        if (strEnd.contains("长期")) {
            res = start + "-" + strEnd;
        } else {
            String end = strEnd.substring(0, 4) + "." + strEnd.substring(4, 6) + "."
                    + strEnd.substring(6, 8);
            res = start + "-" + end;
        }

        return res;
    }


    public String getContentSign() {
        return contentSign;
    }

    public String getPhotoSign() {
        return photoSign;
    }


    public void setContentSign(String sign) {
        contentSign = sign;
    }

    public void setPhotoSign(String sign) {
        photoSign = sign;
    }


}
