package com.lorritia.core.helper;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.lorritia.core.ui.widget.input.InputView;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Null-safe checks and conversions of user input: empty tests, comparisons, phone / ID-card / SIM
 * number validation, masking of names and ID numbers, and fee formatting.
 */
@SuppressWarnings("unused")
public class InputHelper {
    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Number that can be handled as a business number: mobile, IoT (13 digits from 14x) or fixed line. */
    private static final Pattern REG_PHONE = Pattern.compile("^(1[3-9]\\d{9}|14\\d{11}|0\\d{2,3}\\d{7,8})$");
    /** 18-digit resident ID (last may be X) or the old 15-digit form. */
    private static final Pattern ID_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final Pattern ID_15 = Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    private static final Pattern SIM_END_7 = Pattern.compile("^[0-9A-Fa-f]{7}$");
    private static final Pattern SIM_END_2 = Pattern.compile("^[0-9A-Fa-f]{2}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    /** 6-16 characters with upper and lower case letters, a digit and one of @#$_&-+()?! . */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@#$_&\\-+()?!])[A-Za-z\\d@#$_&\\-+()?!]{6,16}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Whether a text field shows no text. */
    public static boolean isEmpty(TextView view) {
        return view == null || isEmpty(view.getText());
    }

    /** Whether an InputView's field is blank. */
    public static boolean isEmpty(InputView view) {
        return view == null || isEmpty(toString(view));
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a == null ? null : a.toString(), b == null ? null : b.toString());
    }

    public static boolean equals(Object a, Object b) {
        // A code given as text matches the same code given as a number ("1" and 1).
        if (a instanceof CharSequence || b instanceof CharSequence) {
            return equals(a == null ? null : a.toString(), b == null ? null : b.toString());
        }
        return Objects.equals(a, b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        if (a == null || b == null) return a == b;
        return a.toString().equalsIgnoreCase(b.toString());
    }

    public static boolean contains(CharSequence s, CharSequence part) {
        return s != null && part != null && s.toString().contains(part);
    }

    public static boolean containsIgnoreCase(CharSequence s, CharSequence part) {
        return s != null && part != null
                && s.toString().toLowerCase(Locale.ROOT).contains(part.toString().toLowerCase(Locale.ROOT));
    }

    public static boolean startsWith(CharSequence s, String prefix) {
        return s != null && prefix != null && s.toString().startsWith(prefix);
    }

    public static boolean startsWithIgnoreCase(CharSequence s, String prefix) {
        return s != null && prefix != null && s.toString().regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** Text of a TextView / EditText / InputView (trimmed), or the value's text; null gives "". */
    public static String toString(Object o) {
        if (o == null) return "";
        if (o instanceof InputView) {
            o = ((InputView) o).getInputView();
        }
        if (o instanceof TextView) {
            CharSequence text = ((TextView) o).getText();
            return text == null ? "" : text.toString().trim();
        }
        return o.toString().trim();
    }

    /** "" for null, the value's text otherwise. */
    public static String toEmpty(Object o) {
        return o == null ? "" : o.toString();
    }

    /** "N/A" for null or empty text, for logs and report fields. */
    public static String toNA(Object o) {
        if (o == null) return "N/A";
        String s = o.toString();
        return s.isEmpty() ? "N/A" : s;
    }

    public static String toUpperCase(String s) {
        return s == null ? "" : s.toUpperCase(Locale.ROOT);
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static int parseInt(String s) {
        if (isEmpty(s)) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                Timber.w("parseInt: %s", s);
                return 0;
            }
        }
    }

    public static double toDouble(String s) {
        if (isEmpty(s)) return 0d;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            Timber.w("toDouble: %s", s);
            return 0d;
        }
    }

    /** Removes every whitespace character; null gives "". */
    public static String clearSpace(CharSequence s) {
        return s == null ? "" : s.toString().replaceAll("\\s", "");
    }

    public static boolean isDigitsOnly(CharSequence s) {
        return !isEmpty(s) && DIGITS.matcher(s).matches();
    }

    public static boolean isPhoneNumber(CharSequence s) {
        return s != null && PHONE.matcher(clearSpace(s.toString())).matches();
    }

    public static boolean isRegPhone(CharSequence s) {
        return s != null && REG_PHONE.matcher(clearSpace(s.toString())).matches();
    }

    public static boolean isSimNoEnd7(CharSequence s) {
        return s != null && SIM_END_7.matcher(s.toString().trim()).matches();
    }

    public static boolean isSimNoEnd2(CharSequence s) {
        return s != null && SIM_END_2.matcher(s.toString().trim()).matches();
    }

    public static boolean validatePassword(CharSequence s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /** Resident ID number: 15-digit form, or 18-digit form with a valid date and check digit. */
    public static boolean isIdentificationNumber(CharSequence s) {
        if (s == null) return false;
        String id = s.toString().trim();
        if (id.length() == 15) return ID_15.matcher(id).matches();
        if (!ID_18.matcher(id).matches()) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS[sum % 11];
    }

    /** Age in whole years from the birth date in an ID number; -1 when it holds no date. */
    public static int getAgeByIdNo(String idNo) {
        if (idNo == null) return -1;
        String id = idNo.trim();
        String birth;
        if (id.length() == 18) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15) {
            birth = "19" + id.substring(6, 12);
        } else {
            return -1;
        }
        if (!DIGITS.matcher(birth).matches()) return -1;
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /** Keeps the first and last character of a name: 张三 -> 张*, 欧阳小明 -> 欧**明. */
    public static String nameDesensitization(String name) {
        if (isEmpty(name)) return "";
        String n = name.trim();
        int len = n.length();
        if (len <= 1) return n;
        if (len == 2) return n.charAt(0) + "*";
        StringBuilder sb = new StringBuilder().append(n.charAt(0));
        for (int i = 1; i < len - 1; i++) sb.append('*');
        return sb.append(n.charAt(len - 1)).toString();
    }

    /** Keeps the first 4 and last 4 characters of an ID (or card) number, masks the rest. */
    public static String idNumberDesensitization(String number) {
        if (isEmpty(number)) return "";
        String n = number.trim();
        int len = n.length();
        if (len <= 8) {
            if (len <= 2) return n;
            StringBuilder sb = new StringBuilder().append(n.charAt(0));
            for (int i = 1; i < len - 1; i++) sb.append('*');
            return sb.append(n.charAt(len - 1)).toString();
        }
        StringBuilder sb = new StringBuilder(n.substring(0, 4));
        for (int i = 4; i < len - 4; i++) sb.append('*');
        return sb.append(n.substring(len - 4)).toString();
    }

    /** Phone number grouped 3-4-4 for display: 138 0013 8000. */
    public static String formatPhone(String phone) {
        String p = clearSpace(phone);
        if (p.length() != 11) return p;
        return p.substring(0, 3) + " " + p.substring(3, 7) + " " + p.substring(7);
    }

    /** Digits separated by spaces so that text-to-speech reads them one by one. */
    public static String formatTTS(String number) {
        String p = clearSpace(number);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < p.length(); i++) {
            if (i > 0) sb.append(' ');
            sb.append(p.charAt(i));
        }
        return sb.toString();
    }

    /** Serial number of a blank SIM card as the card services expect it: no spaces, upper case. */
    public static String formatBlackCardSn(String sn) {
        return clearSpace(sn).toUpperCase(Locale.ROOT);
    }

    /** Fee in yuan with two decimals. */
    public static String formatFee(double fee) {
        return new DecimalFormat("0.00").format(fee);
    }

    public static String formatFee(String fee) {
        return formatFee(toDouble(fee));
    }

    /** Length in bytes as the back end counts it (GBK: a Chinese character is 2 bytes). */
    public static int getBytesLength(String s) {
        if (s == null) return 0;
        try {
            return s.getBytes(Charset.forName("GBK")).length;
        } catch (Exception e) {
            return s.getBytes().length;
        }
    }

    public static boolean isWebUrl(String url) {
        return !isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    public static boolean isNetworkUrl(String url) {
        return !isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }
}
