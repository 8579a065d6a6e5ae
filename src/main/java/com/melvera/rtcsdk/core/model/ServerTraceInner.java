/*
 * Holds server trace settings parsed from JSON and persists them to config storage. Fields start
 * at -1 or false, setContent overwrites only the keys present, and save writes all four when
 * UserAgent is ready.
 */
package com.melvera.rtcsdk.core.model;

import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.core.storage.ConfigStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTraceInner {
    public int level = -1;
    public boolean enabled = false;
    public int policy = -1;
    public int timeout = -1;

    /**
     * 解析 JSON 字符串中的 enable、level、policy、timeout 字段
     */
    public static ServerTraceInner setContent(String mProperties) {
        ServerTraceInner inner = new ServerTraceInner();
        // Null or empty input returns all defaults.
        if (ECSDKUtils.isNullOrNil(mProperties)) {
            return inner;
        }

        try {
            JSONObject obj = new JSONObject(mProperties);
            if (obj.has("enable")) {
                // Only 1 enables tracing; for example {"enable":2} leaves enabled false.
                inner.enabled = obj.getInt("enable") == 1;
            }
            if (obj.has("level")) {
                inner.level = obj.getInt("level");
            }
            if (obj.has("policy")) {
                inner.policy = obj.getInt("policy");
            }
            if (obj.has("timeout")) {
                inner.timeout = obj.getInt("timeout");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inner;

    }

    public void save() {
        // If UserAgent is not ready, nothing is saved and no error is reported.
        if (!UserAgent.isReady()) {
            return;
        }
        ConfigStorage storage = UserAgent.getConfigStorage();
        // The values are written to config keys 11, 12, 10 and 13 as enabled, policy, level and
        // timeout.
        storage.set(11, enabled);
        storage.set(12, policy);
        storage.set(10, level);
        storage.set(13, timeout);
    }
}
