package com.melvera.cmallmediartccommon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland resident ID number: 18 characters with a valid birth date and check digit,
 * or the old 15-digit form with a valid birth date. validate_effective answers whether the
 * number has an error (true: not a valid ID number), as its caller expects.
 */
public final class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IDCardValidate() {
    }

    /** True when id is NOT a valid ID number. */
    public static boolean validate_effective(String id) {
        return !isValid(id);
    }

    private static boolean isValid(String id) {
        if (id == null) {
            return false;
        }
        String value = id.trim().toUpperCase(Locale.ROOT);
        if (value.matches("\\d{15}")) {
            return isDate("19" + value.substring(6, 12));
        }
        if (!value.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isDate(value.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (value.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == value.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && date.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
