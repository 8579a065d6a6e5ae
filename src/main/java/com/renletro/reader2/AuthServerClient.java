/*
 * A single enum instance talks to the authentication server in two ways. authOverConnection sends
 * an encrypted JSON request as a Packet over a supplied Connection and returns the server's CODE.
 * fetchIdentity posts an encrypted, URL-encoded JSON request over HTTP and copies the token,
 * decode id, decode servers, sign key and additional data from the reply into the AuthRequest.
 * Both methods encrypt and decrypt with the hex form of authServerKey, which the constructor reads
 * once from a Reader. Failures come back as negative integer codes rather than exceptions, and a
 * zero from fetchIdentity means the request object has been filled in.
 */
package com.renletro.reader2;

import android.os.Build;

import com.renletro.crypto.CipherUtil;
import com.renletro.logging.LogcatHelper;
import com.renletro.net.Connection;
import com.renletro.nfc.Reader;
import com.renletro.packet.Packet;
import com.renletro.util.HexUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权服务器客户端，负责向鉴权服务器发送认证请求并解析返回结果
 */
public enum AuthServerClient {

    INSTANCE; //单例模式

    /**
     * Lower-case digits indexed by nibble value, so byte 0x3F maps to '3' then 'f'.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * Returns the 32-character lower-case hex MD5 of the string's bytes in the platform default
     * charset, or null if any step throws.
     */
    public static String md5Hex(String str) {
        try {
            MessageDigest alg = MessageDigest.getInstance("MD5");
            alg.update(str.getBytes());
            byte[] digesta = alg.digest();
            return String.valueOf(toHexChars(digesta));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Always produces exactly 32 chars from the first 16 bytes, two per byte with the high nibble
     * first, so a shorter array throws. The unsigned shift plus mask keeps negative bytes in
     * 0..15, e.g. (byte)0xA5 gives 'a','5'.
     */
    public static char[] toHexChars(byte[] b) {
        char[] result = new char[32];
        int i;
        byte t;
        for (i = 0; i < 32; i += 2) {
            t = b[i / 2];
            result[i] = HEX_DIGITS[(t >>> 4) & 0x0F];
            result[i + 1] = HEX_DIGITS[t & 0x0F];
        }
        return result;
    }

    //与鉴权服务器进行数据传输加密的秘钥
    public byte[] authServerKey;
    //鉴权服务器的地址
    public static Map<String, String> serverAddresses = new HashMap<String, String>();
    /**
     * Relative path passed to HttpClient.post by fetchIdentity.
     */
    public static String AUTH_PATH = "/api/sdk/v2/auth";

    static {
        serverAddresses.put("203.0.113.10:5800", "");
    }

    /**
     * Runs once, when INSTANCE is initialised, so the key is fetched from a new Reader a single
     * time and shared by all calls.
     */
    AuthServerClient() {
        Reader reader = new Reader();
        authServerKey = reader.getAuthServerKey();
    }

    /**
     * 获取所有鉴权服务器客户端对象
     */
    public static AuthServerClient[] allInstances() {
        // Returns a fresh array on each call, containing only INSTANCE.
        return new AuthServerClient[]{INSTANCE};
    }

    //连接鉴权服务器，请求鉴权服务器返回相关信息
    public int authOverConnection(Connection conn, AuthRequest request)
            throws JSONException, IOException {
        // Builds the request JSON with upper-case keys and a second-resolution timestamp, sends it
        // as a 0xc1 packet and waits for one reply. It returns CODE from the decrypted reply, or
        // -10009 when no packet arrives or anything inside the try throws. A JSONException from
        // the put calls above the try escapes to the caller instead.
        String reqStr = "";
        JSONObject reqJsonObj = new JSONObject();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date nowdate = new Date();
        String timestamp = dateformat.format(nowdate);

        // AUTH_TOKEN is included only when a non-empty device name exists, such as the token
        // stored by an earlier fetchIdentity.
        if (request.getDeviceName() == null || request.getDeviceName().equals(""))
        {
        } else
        {
            reqJsonObj.put("AUTH_TOKEN", request.getDeviceName());
        }
        reqJsonObj.put("APP_ID", request.getTag());
        reqJsonObj.put("READER_TYPE", request.getMode());
        reqJsonObj.put("READER_SERIAL", request.getReaderSerial());
        reqJsonObj.put("READER_MODEL", request.getModelName());

        reqJsonObj.put("READER_CODE", request.getReaderCode());
        // getPhone is sent both as TERMINAL_SERIAL and as TERMINAL_SN.
        reqJsonObj.put("TERMINAL_SERIAL", request.getPhone());
        reqJsonObj.put("TERMINAL", Build.MANUFACTURER + " " + Build.MODEL);
        String version = Build.VERSION.RELEASE;
        // In org.json, putting null removes the key, so defaulting to an empty string keeps
        // TERMINAL_VERSION present.
        if (version == null)
            version = "";
        reqJsonObj.put("TERMINAL_VERSION", version); //系统版本
        reqJsonObj.put("BUSI_SERIAL", request.getRegion());
        reqJsonObj.put("BUSI_DATA", request.getExtraInfo());
        reqJsonObj.put("SDK_VERSION", request.getSdkVersion());
        reqJsonObj.put("ACCESS_ID", request.getAccessId());
        reqJsonObj.put("AUTH_CODE", request.getUserId());
        reqJsonObj.put("TERMINAL_SN", request.getPhone());
        reqJsonObj.put("TIMESTAMP", timestamp);
        reqJsonObj.put("ADDITIONAL_DATA", request.getResponseJson());

        try {
            byte[] body = null;
            // Without a non-empty access id the body stays null and the packet carries no data.
            if (request.getAccessId() != null && !request.getAccessId().equals("")) {
                // 加密请求数据
                reqStr = CipherUtil.encrypt(reqJsonObj.toString(), getAuthServerKeyString());

                body = reqStr.getBytes("UTF-8");
            }

            final Packet reqPacket = new Packet();
            reqPacket.setCmd((byte) 0xc1);
            reqPacket.setData(body);

            Logger.debug("AuthServerClient", HexUtil.toHexString(reqPacket.toBytes(),
                    0, 0, reqPacket.toBytes().length));

            // 发送认证请求
            Logger.info("connected s..");
            conn.send(reqPacket);

            // 接收认证响应
            Logger.info("star auth s..");
            Packet respPacket = conn.receive();
            Logger.info("end auth s..");
            if (respPacket == null) {
                // The catch below also yields -10009, so a missing reply and a failure give the
                // same code.
                return -10009;
            }

            Logger.debug("AuthServerClient", HexUtil.toHexString(respPacket.toBytes(),
                    0, 0, respPacket.toBytes().length));

            // 解密响应数据
            String str = new String(respPacket.getData());
            // Reply bytes become a string in the default charset, then are decrypted with the same
            // hex key as the request.
            String decStr = CipherUtil.decrypt(str, getAuthServerKeyString());

            JSONObject respJsonObj = new JSONObject(decStr);

            // getInt throws if CODE is missing, and the catch turns that into -10009.
            return respJsonObj.getInt("CODE");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -10009;
    }

    //从鉴权服务器获取decodeid等
    public int fetchIdentity(AuthRequest request) {

        try {
            // Address and password serve as app key and secret, and either being empty returns
            // -10401 before any network call. Every other failure inside the try returns -10007,
            // including a null model name or operator.
            if (StringUtils.isEmpty(request.getAddress())) {
                Logger.error("AuthServerClient", "appKey null");
                return -10401;
            }
            if (StringUtils.isEmpty(request.getPassword())) {
                Logger.error("AuthServerClient", "appSecret null");
                return -10401;
            }

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("reader_serial", request.getReaderSerial());
            jsonObj.put("app_id", request.getTag());
            jsonObj.put("reader_code", request.getReaderCode());
            jsonObj.put("reader_type", request.getMode());
            jsonObj.put("reader_model", request.getModelName());
            jsonObj.put("terminal", Build.MANUFACTURER + " " + Build.MODEL);
            jsonObj.put("terminal_version", Build.VERSION.RELEASE);
            jsonObj.put("sdk_version", request.getSdkVersion());
            jsonObj.put("app_key", request.getAddress());
            jsonObj.put("busi_serial", request.getRegion());
            jsonObj.put("busi_data", request.getExtraInfo());
            jsonObj.put("terminal_serial", request.getPhone());
            jsonObj.put("tamper_resistant", request.getCardNumber());
            jsonObj.put("factory_code", request.getSessionKey());
            // additional_data is added only for model name MPOS with a non-null response JSON.
            if (request.getModelName().equals("MPOS"))
            {
                if (null != request.getResponseJson()) {
                    jsonObj.put("additional_data", request.getResponseJson());
                }
            }

            jsonObj.put("platform", 1);

            // Operator is a comma-separated list sent as the terminal_imei array, e.g. "a,b" gives
            // ["a","b"]. An empty string still yields one empty element.
            String[] numbers = request.getOperator().split(",");
            JSONArray jsonNumbers = new JSONArray();
            if (numbers.length > 0) {
                for (int i = 0; i < numbers.length; i++) {
                    jsonNumbers.put(i, numbers[i]);
                }
            }
            jsonObj.put("terminal_ip", request.getChannel());
            jsonObj.put("terminal_mac", request.getTerminalId());
            jsonObj.put("terminal_imei", jsonNumbers);
            jsonObj.put("terminal_meid", request.getSignature());
            jsonObj.put("app_name", request.getNonce());

            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String ts = sdf.format(now);
            // The signature is md5Hex(appKey + secret + ts + serial + phone + mode) followed by
            // the plain ts, so the 17-digit millisecond timestamp follows the 32-char hash.
            String signature = buildSignature(request.getAddress(), request.getPassword(),
                    request.getReaderSerial() + request.getPhone() + request.getMode(), ts);
            jsonObj.put("signature", signature);

            String reqString = jsonObj.toString();
            // The JSON is encrypted with the hex key, then URL-encoded to form the HTTP body.
            reqString = CipherUtil.encrypt(reqString, getAuthServerKeyString());

            Logger.debug("AuthServerClient", "reqEncString:" + reqString);
            String reqEncString = URLEncoder.encode(reqString, "UTF-8");

            String responeEncodeStr = "";
            String responseStr = "";
            JSONObject respJsonObj = null;

            Logger.info("req iden s...");
            responeEncodeStr = HttpClient.INSTANCE.post(AUTH_PATH, reqEncString).getBody();
            Logger.info("rsp iden r...");
            // An empty body returns -10007 without attempting decryption.
            if (StringUtils.isEmpty(responeEncodeStr)) {
                Logger.error("rsp iden null");
                return -10007;
            }

            Logger.debug("AuthServerClient", "responEncodeStr:" + responeEncodeStr);

            responseStr = CipherUtil.decrypt(responeEncodeStr, getAuthServerKeyString());

            respJsonObj = new JSONObject(responseStr);

            // 此处返回响应码
            int ret = respJsonObj.getInt("result");
            // Any non-zero result is passed back unchanged and leaves the request untouched.
            if (0 != ret) {
                try {
                    Logger.info("Auth", respJsonObj.getString("MESSAGE"));
                } catch (JSONException e1) {
                    Logger.info("Auth", "No value for MESSAGE");
                }


                return ret;
            }

            {
                // A missing token or DECODE_ID is stored as an empty string, replacing any earlier
                // value.
                String deviceName = "";
                try {
                    deviceName = respJsonObj.getString("token");
                } catch (JSONException e) {
                    Logger.info("Auth", "No value for AUTHTOKEN");
                }
                request.setDeviceName(deviceName);

                String clientID = "";
                try {
                    clientID = respJsonObj.getString("DECODE_ID");
                } catch (JSONException e) {
                    Logger.info("Auth", "No value for DECODEID");
                }
                request.setSessionCode(clientID);
            }
            // Preferred servers are cleared only when the reply carries a non-empty decode_servers
            // array, so an absent or empty list keeps the previous ones. New entries are then
            // appended in reply order.
            if (request.isAutoRetry()) {

                JSONArray jsonArr = null;
                try {
                    jsonArr = respJsonObj.getJSONArray("decode_servers");
                    if (jsonArr != null && jsonArr.length() > 0) {
                        request.clearPreferredServers();
                        Logger.debug("AuthServerClient", "clear servers temp");
                    }
                } catch (JSONException e1) {
                    Logger.info("Auth", "No value for DECODESERVERS");
                }

                List servers = new ArrayList();
                for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
                    servers.add(jsonArr.get(i).toString());
                }
                applyDecodeServers(servers, request);
            }

            //根据服务器返回的READER_LOG开关控制日志采集
            int debugSwitch = 0;
            try {
                debugSwitch = respJsonObj.getInt("READER_LOG");
            } catch (JSONException e) {
                Logger.info("Auth", "No value for READERLOG");
            }

            LogcatHelper logcatHelper = LogcatHelper.INSTANCSE;
            if (debugSwitch == 1) {
                logcatHelper.running = true;
                logcatHelper.startCapture();
            }
            else {
                logcatHelper.running = false;
                logcatHelper.stopCapture();
            }

            String signkey = "";
            try {
                signkey = respJsonObj.getString("SIGN_KEY");
            } catch (JSONException e) {
                Logger.info("Auth", "No value for SIGNKEY");
            }
            // A missing or empty SIGN_KEY resets the pin hash to an empty string.
            if ((signkey != null) && !signkey.equals("")) {
                request.setPinHash(signkey);
            } else {
                request.setPinHash("");
            }

            try {
                // additional_data must be a string holding JSON. If it is absent or cannot be
                // parsed, the stored JSON is left as is and the call still returns 0.
                String mdevicetoken = respJsonObj.getString("additional_data");
                JSONObject mjson = new JSONObject(mdevicetoken);
                request.setJson(mjson);
            } catch (JSONException e) {
                Logger.info("Auth", "No value for ADDITIONAL_DATA");
            }

            return 0;
        } catch (Exception e) {
            Logger.debug("AuthServerClient", "getIdentityFromServerV2 err", e);
        }
        return -10007;
    }

    /**
     * Returns null only if the concatenation throws. Because md5Hex itself returns null on
     * failure, that case gives the text "null" followed by sendTime.
     */
    public final String buildSignature(String appKey, String password, String terminalId, String sendTime) {
        String md5Str = null;
        try {
            md5Str = md5Hex(appKey + password + sendTime + terminalId) + sendTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    /**
     * Each entry must have the form "host:priority", e.g. "srv:2" adds address srv with priority
     * 2. An entry without a colon or with a non-numeric priority throws, and fetchIdentity reports
     * that as -10007.
     */
    public final void applyDecodeServers(List servers, AuthRequest request) {
        //应用解码服务器的优先顺序
        if (servers != null && servers.size() > 0) {
            for (int i = 0; i < servers.size(); i++) {
                String[] serverInfo = servers.get(i).toString().split(":");
                request.addPreferredServer(
                        new ServerAddress().setAddress(serverInfo[0]).setPriority(Integer.valueOf(serverInfo[1])));
            }
        }
    }

    public String getAuthServerKeyString() {
        // Recomputed from authServerKey on every call.
        return HexUtil.toHexString(authServerKey, 0, 0, authServerKey.length);
    }
}
