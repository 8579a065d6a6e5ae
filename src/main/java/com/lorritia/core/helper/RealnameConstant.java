package com.lorritia.core.helper;

/**
 * Values derived from a read identity document for the real-name services.
 */
public final class RealnameConstant {

    private RealnameConstant() {
    }

    /**
     * Birthday as yyyyMMdd: the one read from the card with separators removed, or else the one in
     * an 18- or 15-digit resident ID number; "" when neither has one.
     */
    public static String getBirthday(String identityNumber, String birthday) {
        String read = birthday == null ? "" : birthday.replaceAll("[^0-9]", "");
        if (read.length() == 8) return read;
        String id = InputHelper.clearSpace(identityNumber);
        if (id.length() == 18 && InputHelper.isDigitsOnly(id.substring(6, 14))) return id.substring(6, 14);
        if (id.length() == 15 && InputHelper.isDigitsOnly(id.substring(6, 12))) return "19" + id.substring(6, 12);
        return read;
    }

    /** Message shown when the document read is not the one the business was started with. */
    public static String getVerIdentificationNumberError(String readNumber, String expectedNumber, String tariffCode) {
        String business = (InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK, tariffCode)
                || InputHelper.equals(DzgConstant.BUSINESS_CODE_OAOXK_A3, tariffCode)) ? "OAO订单" : "办理业务";
        return "读取的证件号[" + InputHelper.idNumberDesensitization(readNumber) + "]和" + business
                + "证件号[" + InputHelper.idNumberDesensitization(expectedNumber) + "]不一致，请核实后重新读取！";
    }
}
