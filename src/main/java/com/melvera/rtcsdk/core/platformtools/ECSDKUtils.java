package com.melvera.rtcsdk.core.platformtools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;

import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.setup.UserAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the SDK: null handling, parsing, errors, device facts.
 */
public final class ECSDKUtils {

    private static final Pattern CHINESE_ENGLISH = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]+$");
    private static final Pattern ASCII_CHINESE_ENGLISH =
            Pattern.compile("^[\\u4e00-\\u9fa5\\x20-\\x7e]+$");
    private static final Pattern NORMAL_ACCOUNT = Pattern.compile("^[a-zA-Z0-9_\\-@.#$]+$");
    private static final Random RANDOM = new Random();

    private ECSDKUtils() {
    }

    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrNil(byte[] b) {
        return b == null || b.length == 0;
    }

    public static boolean isNullOrNil(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNullOrNil(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static String nullAsNil(String s) {
        return s == null ? "" : s;
    }

    public static int nullAsNil(Integer i) {
        return i == null ? 0 : i;
    }

    public static String nullAs(String s, String def) {
        return s == null ? def : s;
    }

    public static boolean nullAsFalse(Boolean b) {
        return b != null && b;
    }

    public static int nullAsInt(Integer i, int def) {
        return i == null ? def : i;
    }

    /** True when the value read from the server equals the expected state value. */
    public static boolean nullAsGet(Integer value, int expected) {
        return value != null && value == expected;
    }

    /** Builds the error for a result code: 200 is success, anything else carries its code. */
    public static ECError buildError(int code) {
        ECError error = new ECError();
        error.errorCode = code;
        error.errorMsg = code == SdkErrorCode.REQUEST_SUCCESS ? "" : "错误码 " + code;
        return error;
    }

    public static ECError buildError(int code, String msg) {
        ECError error = buildError(code);
        if (!isNullOrNil(msg)) {
            error.errorMsg = msg;
        }
        return error;
    }

    public static int getInt(String s, int def) {
        if (isNullOrNil(s)) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String s, long def) {
        if (isNullOrNil(s)) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A 1-based wire value, or 1 when it is outside 1..count. */
    public static int getEnumValue(int count, int value) {
        if (value < 1 || value > count) {
            return 1;
        }
        return value;
    }

    /** A random int in [min, max), whichever order the bounds come in. */
    public static int getIntRandom(int max, int min) {
        int lo = Math.min(min, max);
        int hi = Math.max(min, max);
        if (hi == lo) {
            return lo;
        }
        return lo + RANDOM.nextInt(hi - lo);
    }

    public static long nowMilliSecond() {
        return System.currentTimeMillis();
    }

    public static long milliSecondsToNow(long time) {
        return System.currentTimeMillis() - time;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or a plain millisecond number); 0 when neither fits. */
    public static long getTimeMills(String date) {
        if (isNullOrNil(date)) {
            return 0;
        }
        try {
            return Long.parseLong(date.trim());
        } catch (NumberFormatException ignore) {
            // not a number, try the date form
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String arrayToString(String[] array, String sep) {
        if (array == null) {
            return "";
        }
        return TextUtils.join(sep, array);
    }

    public static String arrayToString(int[] array, String sep) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String intListToString(List<Integer> list, String sep) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(sep, list);
    }

    public static String[] split(String src, String sep) {
        if (isNullOrNil(src)) {
            return new String[0];
        }
        return src.split(Pattern.quote(sep));
    }

    /** The text after the last separator, or null when there is none. */
    public static String getLastwords(String src, String sep) {
        if (isNullOrNil(src) || isNullOrNil(sep)) {
            return null;
        }
        int index = src.lastIndexOf(sep);
        if (index < 0) {
            return null;
        }
        return src.substring(index + sep.length());
    }

    public static String getFileName(String url) {
        if (isNullOrNil(url)) {
            return "";
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static String getExtensionName(String fileName) {
        if (isNullOrNil(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    sb.append('\n');
                }
                sb.append(line);
                first = false;
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /** Bounds of the image at path, read without decoding it; null when it is no image. */
    public static BitmapFactory.Options getImageOptions(String path) {
        if (isNullOrNil(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    /** The first IPv4 address of an active non-loopback interface, or "" */
    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** Device description sent with registration: brand, model and system version. */
    public static String buildSubDevice() {
        return nullAsNil(Build.BRAND) + ";" + nullAsNil(Build.MODEL) + ";Android "
                + nullAsNil(Build.VERSION.RELEASE) + ";" + Build.VERSION.SDK_INT;
    }

    /** Log file name of a user: one file per user and day. */
    public static String getLogFile(String ua) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
        String user = nullAsNil(ua).replaceAll("[^a-zA-Z0-9_\\-]", "_");
        return "ecsdk_" + user + "_" + day + ".log";
    }

    public static String getStack() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // Skip getStackTrace and this method.
        for (int i = 2; i < stack.length; i++) {
            sb.append("\n  at ").append(stack[i]);
        }
        return sb.toString();
    }

    public static boolean isExistExternalStore() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** True when external storage is mounted and has at least sizeMB megabytes free. */
    public static boolean isAvaiableSpace(int sizeMB) {
        if (!isExistExternalStore()) {
            return false;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
            return free / (1024 * 1024) >= sizeMB;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isChineseEnglish(String s) {
        return !isNullOrNil(s) && CHINESE_ENGLISH.matcher(s).matches();
    }

    public static boolean isValidASCIIChineseEnglish(String s) {
        return !isNullOrNil(s) && ASCII_CHINESE_ENGLISH.matcher(s).matches();
    }

    public static boolean isValidNormalAccount(String account) {
        return !isNullOrNil(account) && NORMAL_ACCOUNT.matcher(account).matches();
    }

    /**
     * VoIP accounts are the SDK's own sub-accounts (digits of another shape than an 11-digit
     * mobile number, or containing letters).
     */
    public static boolean isVoIPAccount(String account) {
        if (isNullOrNil(account)) {
            return false;
        }
        return !account.matches("^(\\+?86)?1\\d{10}$") && !account.matches("^0\\d{9,11}$");
    }

    /** A video stream account that is not the local user belongs to the remote party. */
    public static boolean isIncomingCall(String account) {
        return !isNullOrNil(account) && !account.equals(UserAgent.getUserid());
    }

    public static void shake(Context context, boolean shake) {
        if (!shake || context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(new long[]{0, 200, 100, 200}, -1);
        }
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }
}
