/*
 * Collects call user data as key-value pairs in one static map shared across the process, then
 * flattens them into a single string that is pushed to the native VoIP layer. The public setters
 * check their input and store entries under fixed keys: nickname, tel, sip and confpwd. Nothing
 * reaches native code until setUserDataForType or setUserDataForInvite runs, so the setters must
 * be called before those. clearUserDataForInvite pushes an empty invite value, while release and
 * clearMeetingSecretKey only edit the map.
 */
package com.melvera.rtcsdk.core.call.voip;

import android.util.Log;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IVoIPNative;
import com.melvera.rtcsdk.core.platformtools.Cryptos;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.SDKVersion;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 通话服务--userData设置辅助类
 */
public class CallServiceUserData {
    /**
     * Type codes passed as the first argument of IVoIPNative.setUserData and getUserData;
     * setUserDataForInvite uses USERDATA_FOR_INVITE.
     */
    public static final int USERDATA_FOR_TOKEN = 0; // 设置TOKEN
    public static final int USERDATA_FOR_USER_AGENT = 1;
    public static final int USERDATA_FOR_INVITE = 2;
    
    private static final String TAG = ECLogger.getLogger(CallServiceUserData.class);
    /**
     * Keyed store read by setUserDataForType; entries persist until overwritten, removed by
     * clearMeetingSecretKey or emptied by release.
     */
    private static Map<String, String> mUserDataMaps = new HashMap<String, String>();

    /**
     * 设置用户名
     * 
     * @param name
     *            用户名
     */
    public static void setUsername(String name) {
        // Null or empty names are logged and dropped, so any earlier nickname stays in place.
        if (ECSDKUtils.isNullOrNil(name)) {
            ECLogger.e(TAG, "setUsername error , name %s", name);
            return;
        }
        setUserData("nickname", name);
    }

    /**
     * 设置用户电话
     * 
     * @param mobile
     *            手机号码
     */
    public static void setUserPhone(String mobile) {
        if (ECSDKUtils.isNullOrNil(mobile)) {
            ECLogger.e(TAG, "setUserPhone error , mobile %s", mobile);
            return;
        }
        setUserData("tel", mobile);
    }

    /**
     * 设置用户自定义sipPre
     * 
     * @param sipPre
     */
    public static void setSipPre(String sipPre) {
        if (ECSDKUtils.isNullOrNil(sipPre)) {
            ECLogger.e(TAG, "setSipPreerror , sipPre %s", sipPre);
            return;
        }
        setUserData("sip", sipPre);
    }

    /**
     * 设置密文密钥
     * 
     * @param text
     *            需要设置的会议密码
     * @return 通过设置密钥将文本加密并返回
     */
    public static String setMeetingPassword(String text) {
        if (ECSDKUtils.isNullOrNil(text)) {
            ECLogger.e(TAG, "setMeetingPassword error , password %s", text);
            return text;
        }
        // The encrypted text, not the plain password, is stored and returned, so
        // setUserDataForType sends confpwd followed by the encrypted value.
        String cryptStr = Cryptos.toBase64QES("MEETING_PASSWORD_KEY_PLACEHOLDER", text);
        setUserData("confpwd", cryptStr);
        return cryptStr;
    }

    /**
     * 清除当前通话密钥
     * 
     * @return 成功清除返回true , 反之false
     */
    public static boolean clearMeetingSecretKey() {
        // Returns true only when a confpwd entry existed and was removed; the native layer keeps
        // whatever was last pushed until the next push.
        if (mUserDataMaps != null && mUserDataMaps.containsKey("confpwd")) {
            String pwd = mUserDataMaps.remove("confpwd");
            return null != pwd;
        }

        return false;
    }

    /**
     * 设置INVITE 中STAGE HEAD 参数
     * 
     */
    public static void setUserDataForInvite() {
        // The SDK version is only logged here; it is not added to the data sent.
        String RefusedInfo = SDKVersion.getVersion();
        Log.i(TAG, "setUserDataForInvite: " + RefusedInfo);
        setUserDataForType(USERDATA_FOR_INVITE);
    }
    
    /**
     * 设置当前配置的有效userData键值对
     * 
     * @param type
     *            设置类型编号
     */
    public static void setUserDataForType(int type) {
        StringBuilder vooipState = new StringBuilder();
        // When sip is set, tel is written as sip$tel, e.g. sip=88 and tel=139 give tel=88$139; but
        // sip without tel writes no tel pair at all.
        if (mUserDataMaps.containsKey("sip")) {
            String tel = mUserDataMaps.get("sip");
            if (mUserDataMaps.containsKey("tel")) {
                vooipState.append("tel=").append(tel).append("$")
                        .append(mUserDataMaps.get("tel")).append(";");
            }
        }
        else if (mUserDataMaps.containsKey("tel")) {
            vooipState.append("tel=").append(mUserDataMaps.get("tel"))
                    .append(";");
        }

        if (mUserDataMaps.containsKey("nickname")) {
            vooipState.append("nickname=").append(mUserDataMaps.get("nickname"))
                    .append(";");
        }
        // Every other entry follows in HashMap order, which is unspecified; sip is not excluded,
        // so the example above also ends with sip=88; and any stored confpwd appears as well.
        Set<Map.Entry<String, String>> uds = mUserDataMaps.entrySet();
        for (Map.Entry<String, String> ud : uds) {
            if (!"tel".equals(ud.getKey()) && !"nickname".equals(ud.getKey())) {
                vooipState.append(ud.getKey()).append("=").append(ud.getValue())
                        .append(";");
            }
        }

        // The native return value is discarded.
        CallServiceUserData.setUserData(type, vooipState.toString());
    }
    
    
    /**
     * 清除当前INVITE 中STAGE HEAD 参数
     * 
     */
    public static void clearUserDataForInvite() {
        CallServiceUserData.setUserData(USERDATA_FOR_INVITE, "");
    }

    /**
     * 设置用户info , 如: --nname=tel-userphone
     * 
     * @param key
     *            参数key
     * @param value
     *            参数对应的键值
     */
    public static void setUserData(String key, String value) {
        // Both key and value must be non-empty; a repeated key replaces the earlier value.
        if (ECSDKUtils.isNullOrNil(key) || ECSDKUtils.isNullOrNil(value)) {
            ECLogger.e(TAG, "setUserData error , key %s , value %s", key, value);
            return;
        }
        mUserDataMaps.put(key, value);
    }

    /**
     * 获取设置过的SIP
     * 
     * @return 当前用户已经设置好的SIP号码
     */
    public static String getSip() {
        return mUserDataMaps.get("sip");
    }

    /**
     * Overload keyed by a type code rather than a map key; returns the native result code.
     */
    private static int setUserData(int type, String value) {
        ECLogger.d(TAG, "set call UserData[ type = %d , value = %s]", type,
                value);
        return IVoIPNative.setUserData(type, value);
    }

    public static String getUserData(int type, String keyword) {
        String value = IVoIPNative.getUserData(type, keyword);
        ECLogger.d(TAG, "get call UserData[ type = %d , value = %s]", type,
                value);
        return value;
    }

    
    /**
     * 注销时清除数据
     */
    public static void release() {
        // Only the map is emptied; clearUserDataForInvite is what resets the native invite value.
        if (null != mUserDataMaps) {
            mUserDataMaps.clear();
        }
    }
    
    
}
