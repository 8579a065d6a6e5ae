/*
 * Keeps a process-wide static in-memory map of plugin values, such as a red-packet token and its
 * timestamp. setResult copies those two fields from a JSON reply into the map. isExpire and
 * isInvalid use the stored timestamp to decide whether the data is more than one day old.
 * buildRedData packs the cached values, the user id and the app key into a JSON string. Strings go
 * through putValue and getValue, Booleans through putBValue and getBValue, and clean empties the
 * whole map.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务层第三方插件缓存类
 */
public class ThirdPluginDataCache {
    private static final String TAG = ECLogger.getLogger(ThirdPluginDataCache.class);

    /**
     * 时间缓存key
     */
    public static final String TIME = "time";

    /**
     * 是否存在红包
     */
    public static final String HASREADPACKET = "hasRedPacket";

    /**
     * 是否存在表情
     */
    public static final String HASBQMM = "hasBQMM";

    /**
     * 表情es缓存key(设置表情时间使用)
     */
    public static final String BQMM_KEY = "expressionKey";

    /**
     * bqmm模块
     */
    public static final String BQMM = "BQMM";

    /**
     * bqmm平台id
     */
    public static final String BQMM_PLATFORMID = "YOUR_BQMM_PLATFORM_ID";

    /**
     * 红包SDK模块
     */
    public static final String REDPACKET = "REDPACKET";
    public static final String REDPACKET_TOKEN = "redPacketToken";
    public static final String REDPACKET_TIMESTAMP = "timestamp";

    /**
     * 设置过期时间 24小时
     */
    public static final Long SETTING_EXPIRE_TIME = 24 * 60 * 60 * 1000L; // 1天

    /**
     * Static and shared by all callers; each value is a String or a Boolean, depending on which
     * put method stored it.
     */
    private static final HashMap<String, Object> hashMap = new HashMap<String, Object>();

    public static void setResult(String json) {
        // A null or empty reply leaves the cache untouched.
        if (ECSDKUtils.isNullOrNil(json)){
            return;
        }
        try {
            JSONObject result = new JSONObject(json);
            // Each field is copied only if present, so a reply carrying just one of them leaves
            // the other's previously cached value in place.
            if (result.has(REDPACKET_TIMESTAMP)){
                putValue(REDPACKET_TIMESTAMP,result.getString(REDPACKET_TIMESTAMP));
            }
            if (result.has(REDPACKET_TOKEN)){
                putValue(REDPACKET_TOKEN,result.getString(REDPACKET_TOKEN));
            }
        } catch (JSONException e) {
            // If reading the token fails after the timestamp was stored, the new timestamp stays
            // in the cache.
            e.printStackTrace();
        }
    }

    public static boolean isExpire(final Long currentExpireTime) {
        // getValue returns "" for a missing key, and that counts as expired.
        final String strTime = getValue(REDPACKET_TIMESTAMP);
        if (ECSDKUtils.isNullOrNil(strTime)) {
            return true;
        }
        // Throws NumberFormatException if the stored timestamp is not a decimal long.
        Long time = Long.parseLong(strTime);
        ECLogger.d(TAG,"curTime = " + currentExpireTime);
        ECLogger.d(TAG,"cacheTime = " + time);
        long value = currentExpireTime - time;
        // The difference is taken as an absolute value, so a timestamp ahead of the given time can
        // also expire. For example, a cached 1,000 and a currentExpireTime of 86,401,001 give
        // 86,400,001, which exceeds 86,400,000 and returns true; a gap of exactly 86,400,000
        // returns false.
        return Math.abs(value) > SETTING_EXPIRE_TIME;
    }

    /**
     * 判断数据是否失效
     */
    public static boolean isInvalid(){
        String imToken = ThirdPluginDataCache.getValue(REDPACKET_TOKEN);
        if (ECSDKUtils.isNullOrNil(imToken)){
            return true;
        }
        // A timestamp read as -1L, the fallback passed to getLong, is treated as invalid.
        long time = ECSDKUtils.getLong(ThirdPluginDataCache.getValue(REDPACKET_TIMESTAMP),-1L);
        // The data is valid only when the token is non-empty and milliSecondsToNow(time) is at
        // most 86,400,000.
        return time == -1L || !(ECSDKUtils.milliSecondsToNow(time) <= SETTING_EXPIRE_TIME);
    }

    /**
     * 缓存数据
     * @param key
     * @param value
     */
    public static void putValue(String key,String value){
        ECLogger.d(TAG,"putValue set key %s",key);
        hashMap.put(key,value);
    }

    /**
     * 缓存Boolean数据
     * @param key
     * @param value
     */
    public static void putBValue(String key,Boolean value){
        ECLogger.d(TAG,"putValue set key %s for value %s",key,value);
        hashMap.put(key,value);
    }

    /**
     * 获取缓存的值
     * @param key
     */
    public static String getValue(String key){
        ECLogger.d(TAG,"getValue by key %s",key);
        Object object = hashMap.get(key);
        // Missing keys yield "" rather than null; a key stored with putBValue would fail the
        // String cast here.
        return object == null ? "" : (String) object;
    }

    /**
     * 删除某一对数据
     * @param key
     */
    public void remove(String key){
        // Removes the key from the same static map that all the static methods use.
        hashMap.remove(key);
    }

    /**
     *获取缓存的Boolean值
     * @param key
     */
    public static Boolean getBValue(String key){
        ECLogger.d(TAG,"get Boolean Value by key is %s",key);
        // Returns null for a missing key; a value stored with putValue would fail the Boolean
        // cast.
        return (Boolean) hashMap.get(key);
    }

    /**
     * 清空HashMap数据
     */
    public static void clean(){
        if (hashMap != null){
            hashMap.clear();
        }
    }

    /**
     * 用于打开红包后，记录时间和token
     */
    public static String buildRedData() {
        ECLogger.d(TAG,"buildRedPacketData");
        JSONObject result = new JSONObject();
        try {
            // A missing timestamp or token is written as an empty string, because getValue never
            // returns null.
            result.put(REDPACKET_TIMESTAMP, ""+ getValue(REDPACKET_TIMESTAMP));
            // The token is cached under redPacketToken but written to the JSON under imToken.
            result.put("imToken", getValue(REDPACKET_TOKEN));
            result.put("userName", UserAgent.getUserid());
            result.put("appId",UserAgent.getAppkey());
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG,e,"buildRedData");
        }
        // On a JSONException, the fields added before the failure are still returned.
        return result.toString();
    }
}
