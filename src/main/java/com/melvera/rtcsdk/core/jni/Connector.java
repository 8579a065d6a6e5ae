/*
 * Turns the JSON string from a connect step into a Connector whose public fields hold the parsed
 * values, and applies side effects while it parses. A non-empty linkid is pushed to UserAgent,
 * timestamp and redPacketToken go into ThirdPluginDataCache, and last the registered service
 * callback is asked to initialise third-party plugins. Instances come only from create, which runs
 * setResult once, and any key missing from the JSON leaves its field at the Java default of 0 or
 * null. The helper methods then read the fields: isKick checks authState, isBaseCollect and
 * isFullCollect check collect, and isNeedReportToken checks the apple value.
 */
package com.melvera.rtcsdk.core.jni;

import com.melvera.rtcsdk.core.ThirdPluginDataCache;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.IServiceCallback;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 链接对象
 */
public class Connector {
    /**
     * 强制下线
     */
    public static final int AUTH_STATE_KICK_OFF = 1;

    private static final String TAG = ECLogger.getLogger(Connector.class);

    public int authState;
    public String kickoffText;
    public int collect;
    public String connectorId;
    public int version;
    public int historyVer;
    public int mPersonalVersion;
    public String softVersion;
    public UpdateMode updateMode;
    public String updateDesc;
    public String linkId;
    /**
     * Read from the "apple" key. isNeedReportToken treats any value above 0 as true, so 0 or a
     * negative value means no report.
     */
    public int appleDeviceToken;
    private Connector() {
    }

    /**
     * 创建连接信息对象
     *
     * @param result 链接服务的结果
     * @return Connector
     */
    public static Connector create(String result) {
        Connector conn = new Connector();
        conn.setResult(result);
        return conn;
    }

    public boolean isNeedReportToken() {
        return appleDeviceToken > 0;
    }

    private void setResult(String result) {

        // When isNullOrNil accepts the input, nothing is parsed: every field keeps its default,
        // and the link id, the cache and initPlugin are left untouched.
        if (ECSDKUtils.isNullOrNil(result)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("connectorId")) {
                connectorId = obj.getString("connectorId");
            }

            if (obj.has("version")) {
                version = obj.getInt("version");
            }

            if (obj.has("historyver")) {
                historyVer = obj.getInt("historyver");
            }

            if (obj.has("collect")) {
                collect = obj.getInt("collect");
            }

            if (obj.has("authState")) {
                authState = obj.getInt("authState");
            }

            if (obj.has("kickoffText")) {
                kickoffText = obj.getString("kickoffText");
            }
            if (obj.has("pversion")) {
                mPersonalVersion = obj.getInt("pversion");
            }
            if (obj.has("softVersion")) {
                softVersion = obj.getString("softVersion");
            }
            if (obj.has("updateMode")) {
                int updateMode = obj.getInt("updateMode");
                // The server value is used as an ordinal: 0 is NONE, 1 is UPDATE_FREEDOM, 2 is
                // UPDATE_FORCE. Any other value leaves the field unset.
                if (updateMode >= 0 && updateMode < UpdateMode.values().length) {
                    this.updateMode = UpdateMode.values()[updateMode];
                }
            }
            if (obj.has("updatedesc")) {
                updateDesc = obj.getString("updatedesc");
            }
            if (obj.has("apple")) {
                appleDeviceToken = obj.getInt("apple");
            }
            if (obj.has("linkid")) {
                linkId = obj.getString("linkid");
                // An empty linkid is still stored in the field but is not passed to UserAgent.
                if (!ECSDKUtils.isNullOrNil(linkId)) {
                    UserAgent.setLinkId(linkId);
                }
            }
            if (obj.has("timestamp")) {
                ThirdPluginDataCache.putValue("timestamp", obj.getString("timestamp"));
            }
            boolean hasReadPacketFlag = false;
            if (obj.has("redPacketToken")) {
                ThirdPluginDataCache.putValue("redPacketToken", obj.getString("redPacketToken"));
                ThirdPluginDataCache.putBValue("hasRedPacket", true);
                // The flag becomes true only when redPacketToken was present, and initPlugin
                // receives this same value below.
                hasReadPacketFlag = true;
            }

            boolean hasBqmmFlag = false;

            // This call is reached only when every earlier getter succeeded. A JSONException
            // above, such as a non-numeric "version", skips initPlugin, but fields already
            // assigned keep their values.
            initPlugin(hasReadPacketFlag, hasBqmmFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化第三方插件
     */
    private void initPlugin(boolean hasReadPacketFlag, boolean hasBqmmFlag) {
        ECLogger.d(TAG, "initPlugin redPacket =" + hasReadPacketFlag + ",bqmm = " + hasBqmmFlag);
        IServiceCallback callback = YuntxPushCore.getServiceCallback();
        // Without a registered service callback, no plugins are initialised, but the connector is
        // still returned normally.
        if (callback == null) {
            ECLogger.e(TAG, "notify ui error");
            return;
        }
        try {
            callback.initThirdPlugin(hasReadPacketFlag, hasBqmmFlag);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "initPlugin found exception");
        }
    }

    @Override
    public String toString() {
        // historyVer, updateDesc, linkId and appleDeviceToken are left out of this text.
        return "Connector{" +
                "authState=" + authState +
                ", kickoffText='" + kickoffText + '\'' +
                ", collect=" + collect +
                ", connectorId='" + connectorId + '\'' +
                ", version=" + version +
                ", mPersonalVersion=" + mPersonalVersion +
                ", softVersion=" + softVersion +
                ", updateMode=" + updateMode +
                '}';
    }


    public boolean isBaseCollect() {
        return collect == 1;
    }


    public boolean isFullCollect() {
        return collect == 2;
    }

    /**
     * Declaration order matters because setResult maps the server's updateMode number n to
     * values()[n]. Reordering or inserting constants changes which mode a given number selects.
     */
    public static enum UpdateMode {
        NONE,
        UPDATE_FREEDOM,
        UPDATE_FORCE
    }

    public boolean isKick() {
        return authState == AUTH_STATE_KICK_OFF;
    }

    /**
     * 是否允许上报agent信息
     */
    public boolean isCollectAgent(){
        // Returns true whatever collect holds, unlike isBaseCollect and isFullCollect.
        return true;
    }
}
