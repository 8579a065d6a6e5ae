package com.elnevel.sell.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.obmemex.shared.helper.RestConstants;
import com.orhanobut.hawk.Hawk;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import timber.log.Timber;

/**
 * Helpers of the older screens: intent keys, number and date formats, URLs built on the host the
 * settings choose, device ids and simple checks.
 */
public final class DzgUtils {

    /** Extra of the app broadcast that says what happened (3 push message, 5 log out, 8 paid …). */
    public static final String DZG_INTENT_KEY = "dzg_intent_key";
    /** Extra holding the text of a push message. */
    public static final String DZG_PUSH_MESSAGE_KEY = "dzg_push_message_key";
    /** Extras of the WeChat pay result broadcast: error code (0 ok, -2 cancelled) and text. */
    public static final String WXPAY_ERRCODE_KEY = "wxpay_errcode_key";
    public static final String WXPAY_ERRSTR_KEY = "wxpay_errstr_key";

    /** Set when the session ran out and sign-in must pick up where the user was. */
    public static boolean IS_CONTINUE = false;

    private static final String KEY_BUSI_TYPE = "DZG_BUSI_TYPE";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private DzgUtils() {
    }

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.trim().isEmpty() && !"null".equalsIgnoreCase(value.trim());
    }

    public static boolean isNotNullOrEmpty(CharSequence value) {
        return value != null && isNotNullOrEmpty(value.toString());
    }

    /** 11-digit mainland mobile number. */
    public static boolean matchesPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /** Two decimals, e.g. 12.5 -> "12.50". */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Keeps the digits and the range dash of a date read from an ID card:
     * "2015.01.01-2025.01.01" -> "20150101-20250101", "1990年01月01日" -> "19900101".
     * "长期" (no end date) becomes 20991231.
     */
    public static String parseValidDate(String date) {
        if (date == null) {
            return "";
        }
        return date.replace("长期", "20991231").replaceAll("[^0-9-]", "");
    }

    /**
     * A single ID-card date as yyyy-MM-dd ("2015.01.01" or "20150101" -> "2015-01-01"); the
     * digits are returned as they are when they are not eight.
     */
    public static String formatIDCheckDate(String date) {
        String digits = parseValidDate(date).replace("-", "");
        if (digits.length() != 8) {
            return digits;
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** Business type of the current order (1 = 全网段选号入网). */
    public static void setBusiType(int busiType) {
        Hawk.put(KEY_BUSI_TYPE, busiType);
    }

    public static int getBusiType() {
        return Hawk.get(KEY_BUSI_TYPE, 0);
    }

    /** Base of the H5 pages, on the host chosen in the settings, ending with "/". */
    public static String getDynamicBaseUrl() {
        String url = RestConstants.getHostUrl();
        return url.endsWith("/") ? url : url + "/";
    }

    /** Base of the images the server returns as relative paths. */
    public static String getImgBaseUrl() {
        return getDynamicBaseUrl();
    }

    /**
     * Makes a link the server sends usable: HTML-escaped ampersands are unescaped and a relative
     * path is put on the H5 base. Absolute and app-scheme (dzg://) links stay as they are.
     */
    public static String convertUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim().replace("&amp;", "&");
        if (result.isEmpty() || result.contains("://")) {
            return result;
        }
        return getDynamicBaseUrl() + (result.startsWith("/") ? result.substring(1) : result);
    }

    /** Push registration id of this device, as the push SDK reports it. */
    public static String getJPushRegistrationID() {
        return JPushInterface.getRegistrationID(com.elnevel.sell.DzgApplication.getInstance());
    }

    /** IPv4 address of the first active, non-loopback network interface, or "" when offline. */
    public static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            Timber.e(e);
        }
        return "";
    }

    /**
     * An id of this device that needs no permission: built from the build properties, and with
     * {@code withAndroidId} also from ANDROID_ID, which makes it unique per device and app signer.
     */
    @SuppressLint("HardwareIds")
    public static String getUniquePsuedoID(Context context, boolean withAndroidId) {
        String devId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.FINGERPRINT;
        if (withAndroidId && context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                serial = androidId;
            }
        }
        return new UUID(devId.hashCode(), serial == null ? 0 : serial.hashCode()).toString();
    }

    /**
     * A password is weak when it is shorter than six characters or has a run of {@code runLength}
     * equal or consecutive characters, such as "111", "abc" or "321".
     */
    public static boolean isWeakPassword(String password, int runLength) {
        if (password == null || password.length() < 6) {
            return true;
        }
        int equal = 1;
        int up = 1;
        int down = 1;
        for (int i = 1; i < password.length(); i++) {
            int diff = password.charAt(i) - password.charAt(i - 1);
            equal = diff == 0 ? equal + 1 : 1;
            up = diff == 1 ? up + 1 : 1;
            down = diff == -1 ? down + 1 : 1;
            if (equal >= runLength || up >= runLength || down >= runLength) {
                Timber.w("weak password");
                return true;
            }
        }
        return false;
    }

    /** Pinyin of a Chinese name without tones or spaces, e.g. 张三 -> "zhangsan". */
    public static String getPinYin(String chinese) {
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : chinese.trim().toCharArray()) {
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (pinyin != null && pinyin.length > 0) {
                    builder.append(pinyin[0]);
                } else if (!Character.isWhitespace(c)) {
                    builder.append(c);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /** The second the last {@link #toDigest()} of this thread signed, until getTimeStamp reads it. */
    private static final ThreadLocal<String> SIGNED_TIME = new ThreadLocal<>();

    /**
     * Request time in seconds, as the auth header carries it: the one the digest just made on
     * this thread was made of, so a request's digest and timestamp agree; else the clock.
     */
    public static String getTimeStamp() {
        String signed = SIGNED_TIME.get();
        SIGNED_TIME.remove();
        return signed != null ? signed : String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** MD5 (hex, lower case) of the app key and the current time in seconds. */
    public static String toDigest() {
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        SIGNED_TIME.set(timeStamp);
        String source = APP_KEY + timeStamp;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
            return "";
        }
    }

    /**
     * JPEG bytes of {@code bmp} no larger than {@code maxKb} kilobytes (e.g. a share thumbnail),
     * lowering the quality step by step. The bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxKb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.size() > maxKb * 1024 && quality > 10) {
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        bmp.recycle();
        return output.toByteArray();
    }
}
