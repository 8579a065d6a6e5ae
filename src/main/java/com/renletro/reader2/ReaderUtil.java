/*
 * Groups helpers used through one enum instance. They cover a static table from result codes to
 * user-facing messages, a little-endian float decoder, SHA-1 hex hashing, device identifiers with
 * fallbacks (phone ID, then wlan0 MAC, then a hash of build fields), whole-file reads, HTTPS posts
 * across a host map, IP lookups, and bitmap save and decode. The shared state is the `service`
 * field, which the `serviceConnection` callbacks set after `startAuthService` binds the remote
 * service and clear when the connection is lost. `getServiceMap` therefore returns null until that
 * asynchronous connect has happened.
 */
package com.renletro.reader2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.renletro.remote.RemoteService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * INSTANCE is the only constant, so the instance methods below are reached as
 * ReaderUtil.INSTANCE.method(), and all callers share one `service` field.
 */
public enum ReaderUtil {
    INSTANCE;
    private static final String TAG = "ReaderUtil";
    /**
     * Filled once at class initialisation. Lookups for codes not in the table return null, so
     * callers need their own default text.
     */
    public static Map<Integer, String> errorMessages;
    /**
     * Written only in the static block below, where it is set to false.
     */
    public static boolean initialized;
    /**
     * Volatile because the connection callbacks write it while other threads may read it in
     * getServiceMap. Each reader then sees either the current proxy or null.
     */
    public volatile RemoteService service;
    public AtomicBoolean flag = new AtomicBoolean(false);

    static {
        errorMessages = new HashMap<>();
        // Runs once when the enum class initialises, after INSTANCE has been constructed, so the
        // table exists before any static lookup.
        errorMessages = buildErrorMessages();
        initialized = false;
    }

    // 按小端字节序读取float
    public static float readFloat(byte[] data, int offset) {
        // Masking with 0xff turns each signed byte into 0..255, so a byte such as 0x80 does not
        // sign-extend into the upper bits of the assembled int.
        int b1 = data[offset] & 0xff;
        int b2 = data[offset + 1] & 0xff;
        int b3 = data[offset + 2] & 0xff;
        int b4 = data[offset + 3] & 0xff;
        // The first byte becomes the lowest 8 bits; for example, bytes 00 00 80 3F give bits
        // 0x3F800000, which is 1.0f. Offset+3 must lie inside the array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return Float.intBitsToFloat(b4 << 24 | b3 << 16 | b2 << 8 | b1);

    }

    /**
     * The same connection object must be passed to both bindService and unbindService, which is
     * why it is a single field rather than created per call.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Logger2.info(TAG, "service start");
            // asInterface wraps the binder in a proxy for the remote interface, and calls on it
            // cross into the other process.
            service = RemoteService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.info(TAG, "service stop");
            // Clearing it makes getServiceMap return null instead of calling a dead binder.
            // Android calls this only when the connection is lost, not when unbindService is
            // called.
            service = null;

        }
    };

    public static void dispatch(int code, ReaderConfig config) {
    }

    /**
     * Returns 40 lowercase hex characters for any input. It returns "" only if the SHA-1 algorithm
     * is unavailable, and a null argument throws, since that case is not caught.
     */
    public static String sha1(String params) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            //输入的字符串转换成字节数组
            md.update(params.getBytes());
            //字符数组转换成字符串返回
            byte[] outputBuffer = md.digest();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < outputBuffer.length; i++) {
                // toHexString of a value below 16 yields one digit, so 0x0a becomes "a"; the check
                // below pads it to "0a" to keep two digits per byte.
                String hex = Integer.toHexString(outputBuffer[i] & 0xff);

                if (hex.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(hex);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Tries the telephony device ID first, then the wlan0 MAC, then the build-field UUID from
     * makeDeviceId, moving on whenever the previous value is empty or a known placeholder. The
     * result is upper-cased. The fixed fallback text is returned only when an exception escapes
     * these steps.
     */
    public static String getDeviceId2(Context context) {
        TelephonyManager telephonyManager;
        String deviceID = "";
        String errorMsg = "";
        try {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null from getDeviceId makes toUpperCase throw NullPointerException. That is
                // caught below, leaving deviceID as "" so the MAC fallback runs.
                deviceID = telephonyManager.getDeviceId().toUpperCase();
            } catch (SecurityException ex) {
                errorMsg = "没授予手机权限:" + ex.getMessage();
                Logger2.warn(TAG, errorMsg);
            } catch (NullPointerException ex) {

                errorMsg = "getDeviceId null";
                Logger2.warn(TAG, errorMsg);
            }
            // "0" is treated like an empty ID and passed on to the MAC lookup.
            if (StringUtil2.isEmpty(deviceID) || deviceID.equals("0")) {
                deviceID = ReaderUtil.getWlanMacAddress();
            }
            // An all-zero MAC is treated as unusable, so the UUID from makeDeviceId is used
            // instead.
            if (StringUtil2.isEmpty(deviceID) || deviceID.equals("00:00:00:00:00:00")) {
                deviceID = ReaderUtil.makeDeviceId(context);
            }
            // makeDeviceId yields lowercase UUID hex, so upper-casing here keeps every branch in
            // one letter case.
            return deviceID.toUpperCase();
        } catch (Exception ex) {
            Logger2.error(TAG, "getDeviceId err", ex);
        }
        return "无法获取串号";
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null when the file cannot
     * be opened or read, so callers must check for null.
     */
    public static byte[] readFileBytes(String path) {
        byte[] result = null;

        try {
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.close();
            result = out.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each negative code's message repeats the code in parentheses. Positive codes 1–20 and 95–99
     * share one authentication-failure text that differs only by the number. A duplicate put would
     * silently replace the earlier message.
     */
    public static Map<Integer, String> buildErrorMessages() {
        Map<Integer, String> msgMap = new HashMap<>();
        msgMap.put(-10101, "(蓝牙)连接设备失败，请重启设备再试（-10101）");
        msgMap.put(-10102, "（OTG）连接设备失败，请重启设备再试（-10102）");
        msgMap.put(-10201, "（NFC）连接设备失败，请重启设备再试（-10201）");
        msgMap.put(-10202, "设备不支持（-10202）");
        msgMap.put(-10104, "寻证异常（-10104）");
        msgMap.put(-10105, "寻证异常（-10105）");
        msgMap.put(-10106, "请检查身份证是否正确放置在感应区（-10106）");
        msgMap.put(-10007, "请检查网络是否正常（-10007）");
        msgMap.put(-10008, "请检查网络是否正常（-10008）");
        msgMap.put(-10009, "请检查网络是否正常（-10009）");
        msgMap.put(-10010, "请检查网络是否正常（-10010）");
        msgMap.put(-10310, "请检查网络是否正常（-10310）");
        msgMap.put(-10311, "请检查网络是否正常（-10311）");
        msgMap.put(-10012, "\t请检查网络是否正常（-10012）");
        msgMap.put(-10113, "读证模块异常，请断电重启设备后再次重试(-10113）");
        msgMap.put(-10114, "读证模块异常，请断电重启设备后再次重试（-10114）");
        msgMap.put(-10115, "读证模块异常，请断电重启设备后再次重试（-10115）");
        msgMap.put(-10316, "请检查网络是否正常（-10316）");
        msgMap.put(-10317, "请检查网络是否正常（-10317）");
        msgMap.put(-10018, "请检查网络是否正常（-10018）");
        msgMap.put(-10119, "读证模块异常，请断电重启设备后再次重试（-10119）");
        msgMap.put(-10120, "读证模块异常，请断电重启设备后再次重试（-10120）");
        msgMap.put(-10121, "读证模块异常，请断电重启设备后再次重试（-10121）");
        msgMap.put(-10322, "请检查网络是否正常（-10322）");
        msgMap.put(-10323, "请检查网络是否正常（-10323）");
        msgMap.put(-10024, "请检查网络是否正常（-10024）");
        msgMap.put(-10125, "读证模块异常，请断电重启设备后再次重试（-10125）");
        msgMap.put(-10126, "读证模块异常，请断电重启设备后再次重试（-10126）");
        msgMap.put(-10127, "读证模块异常，请断电重启设备后再次重试（-10127）");
        msgMap.put(-10128, "读证模块异常，请断电重启设备后再次重试（-10128）");
        msgMap.put(-10328, "请检查网络是否正常（-10328）");
        msgMap.put(-10329, "请检查网络是否正常（-10329）");
        msgMap.put(-10030, "请检查网络是否正常（-10030）");
        msgMap.put(-10331, "请检查网络是否正常（-10331）");
        msgMap.put(-10332, "请检查网络是否正常（-10332）");
        msgMap.put(-10333, "请检查网络是否正常（-10333）");
        msgMap.put(-10334, "请检查网络是否正常（-10334）");
        msgMap.put(-10129, "读取存储数据异常（-10129）");
        msgMap.put(-10130, "使用工作密钥加密异常（-10130）");
        msgMap.put(-10401, "传入的接入参数有误（-10401）");
        msgMap.put(-99, "读证超最大时限或者未知异常（-99）");
        msgMap.put(-10131, "阅读器数据异常（-10131）");
        msgMap.put(-10132, "阅读器数据异常（-10132）");
        msgMap.put(-10133, "阅读器数据异常（-10133）");
        msgMap.put(-10134, "阅读器数据异常（-10134）");
        msgMap.put(-10135, "阅读器数据异常（-10135）");
        msgMap.put(-10136, "阅读器数据异常（-10136）");
        msgMap.put(1, "认证失败(1)");
        msgMap.put(2, "认证失败(2)");
        msgMap.put(3, "认证失败(3)");
        msgMap.put(4, "认证失败(4)");
        msgMap.put(5, "认证失败(5)");
        msgMap.put(6, "认证失败(6)");
        msgMap.put(7, "认证失败(7)");
        msgMap.put(8, "认证失败(8)");
        msgMap.put(9, "认证失败(9)");
        msgMap.put(10, "认证失败(10)");
        msgMap.put(11, "认证失败(11)");
        msgMap.put(12, "认证失败(12)");
        msgMap.put(13, "认证失败(13)");
        msgMap.put(14, "认证失败(14)");
        msgMap.put(15, "认证失败(15)");
        msgMap.put(16, "认证失败(16)");
        msgMap.put(17, "认证失败(17)");
        msgMap.put(18, "认证失败(18)");
        msgMap.put(19, "认证失败(19)");
        msgMap.put(20, "认证失败(20)");
        msgMap.put(95, "认证失败(95)");
        msgMap.put(96, "认证失败(96)");
        msgMap.put(97, "认证失败(97)");
        msgMap.put(98, "认证失败(98)");
        msgMap.put(99, "认证失败(99)");
        return msgMap;
    }

    /**
     * Joins twelve Build fields with '#' (including a trailing one) and turns the string into a
     * name-based (MD5, version 3) UUID. The same build always gives the same ID, and devices with
     * identical build fields get the same ID.
     */
    public static String makeDeviceId(Context context) {
        StringBuilder idBuilder = new StringBuilder();
        idBuilder.append(Build.BOARD).append("#");
        idBuilder.append(Build.BRAND).append("#");
        idBuilder.append(Build.DEVICE).append("#");
        idBuilder.append(Build.DISPLAY).append("#");
        idBuilder.append(Build.HOST).append("#");
        idBuilder.append(Build.ID).append("#");
        idBuilder.append(Build.MANUFACTURER).append("#");
        idBuilder.append(Build.MODEL).append("#");
        idBuilder.append(Build.PRODUCT).append("#");
        idBuilder.append(Build.TAGS).append("#");
        idBuilder.append(Build.TYPE).append("#");
        idBuilder.append(Build.USER).append("#");
        try {
            // For example, the joined string always ends in "USER#", and UUID.nameUUIDFromBytes
            // maps those bytes to one fixed 36-character lowercase UUID.
            return UUID.nameUUIDFromBytes(idBuilder.toString().getBytes("utf8")).toString();
        } catch (Exception ex) {
            // Reached only if encoding or UUID creation throws. The platform Android ID is then
            // tried, and "" is returned if that also fails.
            Logger2.error(TAG, "makeDeviceId err", ex);
            //  2、用原生Android ID
            try {
                return Settings.System.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                Logger2.error(TAG, "makeDeviceId err", e);
            }
        }
        //4、其他
        return "";
    }

    /**
     * Looks only at the interface named wlan0, ignoring case. It returns "" when that interface
     * has no hardware address, and null when there is no wlan0 or enumeration throws.
     */
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte as its unsigned value, so 0xAB gives "AB:". The
                    // bytes {0x0A, 0xBC} build "0A:BC:".
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    // Drops the trailing colon, so "0A:BC:" becomes "0A:BC".
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Posts to each key of the server map in turn, using the key as a host and the mapped value as
     * an alternate host. The key "test" uses only its mapped value. If the direct post throws, the
     * mapped value is tried. The first 200 response ends the loop; otherwise the last response
     * (possibly null) is returned.
     */
    public ResponseBuffer postRequest(String action, String parm) {
        ResponseBuffer rb = null;
        Logger2.debug(TAG, "action:" + action + "，parm:" + parm);
        for (String key : AuthServerClient.serverAddresses.keySet()) {
            String addr = "";
            try {
                if (key.equals("test")) {
                    Logger2.info(TAG, "test");
                    addr = AuthServerClient.serverAddresses.get(key);
                    // An empty mapped value means there is no alternate, so nothing is posted for
                    // this key.
                    if (!addr.equals("")) {
                        Logger2.debug(TAG, "post url:https://" + key + action);     //正常环境
                        rb = HttpClient.post("https://" + addr + action, parm);      //测试环境
                    }
                } else {
                    Logger2.debug(TAG, "post url:https://" + key + action);     //正常环境
                    rb = HttpClient.post("https://" + key + action, parm);
                }
            } catch (Exception ex) {
                Logger2.warn(TAG, ex.getMessage());
                addr = AuthServerClient.serverAddresses.get(key);
                // The alternate host is tried only after the direct post threw, and only if the
                // map gives a non-empty value.
                if (!addr.equals("")) {
                    Logger2.debug(TAG, "post url:https://" + addr + action);
                    try {
                        rb = HttpClient.post("https://" + addr + action, parm);
                    } catch (Exception e) {
                        Logger2.warn(TAG, e.getMessage());
                    }
                }
            } finally {
                // 请求成功：若走的是备用地址则记录下来
                if (rb != null && rb.getStatus() == 200) {
                    // addr stays "" when the direct host answered, so the response is returned at
                    // once without touching the map.
                    if (addr.equals("")) {
                        return rb;
                    }
                    // Writes the key and its alternate value back into the map before leaving the
                    // loop with that response.
                    AuthServerClient.serverAddresses.put(key, addr);
                    break;
                }
            }
        }
        return rb;
    }

    /**
     * Takes the lowest byte first, matching the little-endian int from WifiInfo.getIpAddress. For
     * example, 0x0101A8C0 gives 192.168.1.1.
     */
    public final String formatIpAddress(int ipInt) {

        StringBuilder sb = new StringBuilder();

        sb.append(ipInt & 0xFF).append(".");

        sb.append((ipInt >> 8) & 0xFF).append(".");

        sb.append((ipInt >> 16) & 0xFF).append(".");

        // >> is arithmetic, so a high bit set copies into the top bits, but & 0xFF keeps only the
        // intended byte.
        sb.append((ipInt >> 24) & 0xFF);

        return sb.toString();

    }

    /**
     * Returns "" for a null context or any throwable from the package manager, so the caller
     * always gets a non-null string.
     */
    public String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = context.getApplicationInfo();
            CharSequence labelCs = packageManager.getApplicationLabel(applicationInfo);
            return String.valueOf(labelCs);
        } catch (Throwable e) {
            Logger2.warn("getAppName");
            return "";
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Any failure, including a file name with no parent
     * directory (parent is null), is logged and rethrown as an IOException with a fixed message.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        try {
            //注意目录和文件都要存在
            File file = new File(fileName);
            File parent = file.getParentFile();
            if (parent.exists()) {
                // delete only removes an empty directory; a directory that still holds files
                // stays, and mkdirs then leaves it as it is.
                parent.delete();
            }
            parent.mkdirs();

            if (file.exists()) {
                file.delete();
            }
            // The file is deleted and recreated, so earlier contents never mix with the new image.
            file.createNewFile();
            //OutputStream用于写的数据
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception ex) {
            Logger2.error(TAG, "saveBitmap err", ex);
            throw new IOException("保存图片失败");
        }
    }

    public String getCurrentTime() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // time is in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray returns
     * null when the bytes are not a decodable image.
     */
    public Bitmap decodeBase64Bitmap(String s) {
        byte[] decodedString = Base64.decode(s, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, which may belong
     * to any interface. It returns "" if there is none or the lookup throws.
     */
    public final String getLocalIpV4Address() {
        try {
            Enumeration<NetworkInterface> enNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enNetworkInterfaces.hasMoreElements()) {
                NetworkInterface NetworkInterface = enNetworkInterfaces.nextElement();

                Enumeration<InetAddress> enInetAddresses = NetworkInterface.getInetAddresses();
                while (enInetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = enInetAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.error("getLocalIpV4Address", ex);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public String getDeviceSN(Context context) {
        String serial = "";
        try {
            // Without READ_PHONE_STATE the method returns "" before touching the serial APIs,
            // which would otherwise throw a SecurityException.
            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("请在手机授权！！");
                return "";
            }

            // API 26 and up uses getSerial, API 25 reads Build.SERIAL, and 24 and below
            // reads ro.serialno through reflection. get is static, so the receiver passed to
            // invoke is ignored.
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            } else {
                if (Build.VERSION.SDK_INT > 24) {
                    serial = Build.SERIAL;
                } else {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    serial = (String) get.invoke(c, "ro.serialno");
                }

            }
        } catch (Exception ex) {
            Logger2.error("getDeviceSN", ex);
        }
        return serial;
    }

    /**
     * With permission, returns "first,second" for the two SIM slots. String concatenation turns a
     * null second value into "null". On API 26+ an empty first IMEI falls back to makeDeviceId.
     * Below 26 an empty first ID leaves "", which triggers the single-ID lookup after the branch.
     */
    public String getIMEI(Context context) {
        String szImei = "";
        TelephonyManager TelephonyMgr = null;
        try {
            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("请在手机授权！！");
                return "";
            }

            TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                String imei = TelephonyMgr.getImei(0);
                // For example, IMEIs A and B give "A,B". With slot 0 empty, the build-field UUID
                // is used instead.
                szImei = !StringUtil2.isEmpty(imei) ? imei + "," + TelephonyMgr.getImei(1) : makeDeviceId(context);
            } else {
                try {
                    String id0 = TelephonyMgr.getDeviceId(0);
                    szImei = !StringUtil2.isEmpty(id0) ? id0 + "," + TelephonyMgr.getDeviceId(1) : "";
                } catch (Exception ex) {
                    Logger2.error("getIMEI", ex);
                }
            }
            // Last resort for any path that left szImei empty; a failure here is caught by the
            // outer handler.
            if (StringUtil2.isEmpty(szImei))
                szImei = TelephonyMgr.getDeviceId();

        } catch (Exception ex) {
            Logger2.error("getIMEI", ex);
        }
        return szImei;
    }

    @SuppressLint("MissingPermission")
    public String getMEID(Context context) {
        String meid = "";
        try {
            if (ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("请在手机授权！！");
                return "";
            }
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                meid = TelephonyMgr.getMeid();
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                meid = (String) (get.invoke(null, "ril.cdma.meid", ""));
            }
        } catch (Exception ex) {
            Logger2.error("getMEID", ex);
        }
        return meid;
    }

    /**
     * Returns null before the remote service connects, after it disconnects, or when the remote
     * call throws.
     */
    public Map getServiceMap() {
        try {
            if (this.service != null)
                return this.service.getServiceMap();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * If mobile data is connected, the IP comes from the interface scan. If only Wi-Fi is
     * connected, it comes from WifiInfo's int. It returns "" when neither is connected or a lookup
     * throws, for example a NullPointerException if no NetworkInfo exists for a type.
     */
    public String getPhoneIp(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobNetInfo.isConnected()) {
                return getLocalIpV4Address();
            } else if (wifiNetInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return formatIpAddress(ipAddress);
            }
        } catch (Exception ex) {
            Logger2.warn(TAG, "getPhoneIp err");
            return "";
        }


        return "";
    }

    /**
     * Setting the package makes the intent explicit, which Android 5.0+ requires for starting and
     * binding services. Starting before binding keeps the service running after unbinding. The
     * `service` field is filled later, in onServiceConnected, not when this method returns.
     */
    public void startAuthService(Context context) {
        try {
            Intent intent = new Intent("com.esaleb.sunrise.startserviceapp_1.action.MY_REMOTE_SERVICE");
            //设置包名来指定service从属于包
            intent.setPackage("com.esaleb.sunrise.startserviceapp_1");
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            Logger2.info(TAG, "authcode service down");
        }
    }

    /**
     * Unbinding a connection that was never bound throws IllegalArgumentException, which is caught
     * here. The `service` field keeps its last proxy, because onServiceDisconnected is not called
     * on an explicit unbind.
     */
    public void unbindAuthService(Context context) {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception ex) {
            Logger2.info(TAG, "unbind authcode service error");
        }
    }

}
