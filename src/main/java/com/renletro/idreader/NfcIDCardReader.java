/*
 * Reads an identity card by relaying packets between the card, reached through ReaderCallback, and
 * a remote server, reached through ReaderConnector. startReadThread works on a new thread: it
 * refreshes configuration, walks the candidate servers starting at the saved index, and for each
 * one calls readId. readId sends the card's openId packet, then answers each server request, A4
 * with callback.authId and A5 with callback.readInfo, until the server returns F2 or F5. That
 * final packet goes to sendToServer, which decodes it asynchronously into resultText and
 * callback.readIDSuccess. Progress lives in state, the last failure in errorCode, and lock is
 * notified when a run ends.
 */
package com.renletro.idreader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renletro.asc.AscCodec;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.util.HexUtil;
import com.renletro.idcard.IdCardCallback;
import com.renletro.idcard.IdCardParser;
import com.renletro.idcard.IdCardReadTask;
import com.renletro.logging.LogcatHelper;
import com.renletro.packet.Packet;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderConfig;
import com.renletro.reader2.ReaderConnector;
import com.renletro.reader2.ReaderManager;
import com.renletro.reader2.ReaderUtil;
import com.renletro.reader2.ServerInfo;
import com.renletro.reader2.StateListener;
import com.renletro.reader2.DeviceGuid;
import com.renletro.reader2.AuthServerClient;
import com.renletro.reader2.StringUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NfcIDCardReader implements StateListener {

    /**
     * Highest progress step reached in the current run; only stateChanged raises it, and
     * startReadThread resets it to 0.
     */
    public int state;

    public String logTag = "NfcIDCardReader";

    /**
     * Outcome of the latest run: 0 on success, a negative code set in readId or startReadThread,
     * or a code returned by the configuration fetch or the server connection.
     */
    public int errorCode = -7;

    /**
     * Monitor notified when a read thread finishes, whether it succeeded, failed or returned
     * early.
     */
    public Object lock = new Object();

    public List<ServerInfo> servers = new ArrayList<ServerInfo>();

    public int retryCount = 2;//重试次数

    public String resultText = ""; // 读身份证结果json;

    public ReaderConfig managerInfo;

    public ReaderCallback callback;

    public ReaderManager session;

    public boolean busy = false;

    /**
     * Seconds the server walk may run; it is checked only before each server attempt.
     */
    public int timeout = 14;

    public Context context;

    public IDecodeIDServerListener listener;

    /**
     * Bytes decoded from the configured user id hex string.
     */
    public byte[] key;

    /**
     * Device details, app identity and the session are set up only when the callback supplies a
     * config; otherwise session stays null.
     */
    public NfcIDCardReader(ReaderCallback callback) {
        this.callback = callback;
        this.managerInfo = callback.getManagerInfo();
        this.context = callback.getmContext();

        if (this.managerInfo != null) {
            this.key = HexUtil.hexToBytes(this.managerInfo.getUserId());
            this.managerInfo.setTag(getAppPackage());
            this.managerInfo.setOperator(ReaderUtil.INSTANCE.getIMEI(context));//getIMEI
            this.managerInfo.setChannel(ReaderUtil.INSTANCE.getPhoneIp(context));//getIP
            this.managerInfo.setSignature(ReaderUtil.INSTANCE.getMEID(context));
            this.managerInfo.setTerminalId(ReaderUtil.getWlanMacAddress());
            this.managerInfo.setNonce(ReaderUtil.INSTANCE.getAppName(context));
            this.session = ReaderManager.getInstance().setServerStore(this.managerInfo);
            LogcatHelper.INSTANCSE.init(context, this.managerInfo);
        }
        ReaderUtil.INSTANCE.startAuthService(context);
    }


    /**
     * Returns the connector's result code; readId treats any value other than 0 as failure and
     * keeps it as errorCode.
     */
    public final int connectSam(ReaderConnector connector) {
        int res = connector.connect(this.managerInfo);
        Logger2.d(logTag, "connect sam:" + connector.getServer().getAddress()
                + ",result: " + res);
        Logger2.i(logTag, "connect sam result: " + res);
        return res;
    }

    /**
     * Looks the package up through PackageManager and returns null if it is not found.
     */
    public String getAppPackage() {
        String packVers = context.getPackageName();
        String packName = null;
        try {
            packName = context.getPackageManager().
                    getApplicationInfo(packVers, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packName;
    }

    /**
     * One full exchange with one server: returns the F2 or F5 packet, or null with errorCode set.
     * The finally block disconnects the connector on every path.
     */
    public final Packet readId(ServerInfo server) {

        Packet res;
        Packet a2_resp = null;

        Logger2.i(logTag, "readid");

        ReaderConnector connector = new ReaderConnector(null);

        try {
            stateChanged(10);
            a2_resp = openId();
            // -10104 means the card gave no openId data, -10106 that the parsed packet had a
            // non-zero status; startReadThread stops trying further servers on either.
            if (a2_resp == null || a2_resp.getStatus() != 0) {
                Logger2.e(logTag, "OpenID error");
                if (a2_resp != null) {
                    Logger2.e(logTag, "Reader OpenID ERROR:" + a2_resp.getStatus());
                    errorCode = -10106;
                } else {
                    errorCode = -10104;
                }
                return null;
            }
            connector.setServer(server);
            int res_code = connectSam(connector);
            if (res_code != 0) {
                errorCode = res_code;
                return null;
            }

            // 未识别的命令会再次发送当前数据包
            while (true) {
                stateChanged(11);

                Logger2.d("Sent to Server:" + HexUtil.formatHex(a2_resp.toBytes(), 0, 0, a2_resp.toBytes().length));
                Logger2.i(logTag, "Sent to Server");
                // a2_resp holds the packet to send next: first the openId packet, then each card
                // reply to A4 or A5.
                res = connector.transceive(a2_resp);
                Logger2.i(logTag, "Recive from Server");

                // -10012 for no reply and -10317 for a reply with a non-zero status; both end the
                // exchange.
                if (res == null) {
                    Logger2.e(logTag, "SAM ERROR:" + (res != null ? Integer.toHexString(res.getStatus()) : ""));
                    errorCode = -10012;
                    break;
                } else if (res.getStatus() != 0) {
                    Logger2.e(logTag, "SAM ERROR:" + Integer.toHexString(res.getStatus()));
                    errorCode = -10317;
                    Logger2.d("Recive from Server:" + HexUtil.formatHex(res.toBytes(), 0, 0, res.toBytes().length));
                    break;
                } else {
                    Logger2.d("Recive from Server:" + HexUtil.formatHex(res.toBytes(), 0, 0, res.toBytes().length));
                    byte res_cmd = res.getCmd();
                    // F2 or F5 ends the exchange with success, since status is already known to be
                    // 0 here.
                    if (res_cmd == (byte) 0xF2 || res_cmd == (byte) 0xF5)
                        return res;
                    else if (res_cmd == (byte) 0xa4) {// A4请求
                        stateChanged(13);
                        Logger2.d("Reader AuthID");
                        a2_resp = requestAuth(res.toBytes());
                        // A4 failures: -10113 when the card gave nothing, -10115 for a non-zero
                        // status.
                        if (a2_resp == null || a2_resp.getStatus() != 0) {
                            Logger2.e("Reader A4 ERROR");
                            if (a2_resp != null)
                                errorCode = -10115;
                            else
                                errorCode = -10113;
                            break;
                        }
                    } else if (res_cmd == (byte) 0xa5) {// A5 read_info
                        stateChanged(15);
                        Logger2.d("Reader ReadInfo");
                        a2_resp = readInfoFromCard(res.toBytes());
                        // A5 failures: -10119 when the card gave nothing, -10121 for a non-zero
                        // status.
                        if (a2_resp == null || a2_resp.getStatus() != 0) {
                            Logger2.e("Reader A5 ERROR:" + (a2_resp != null ? Integer.toHexString(a2_resp.getStatus()) : ""));
                            if (a2_resp != null)
                                errorCode = -10121;
                            else
                                errorCode = -10119;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown by Packet.parse on a card response, maps to -99.
            errorCode = -99;
            Logger2.d("readid exception", e);
            return null;
        } finally {
            connector.disconnect();
        }

        // Reached only after a break, with errorCode already set.
        return null;
    }

    /**
     * 将A4请求交给卡片处理，并解析返回的数据包
     */
    public final Packet requestAuth(byte[] r) throws Exception {
        // Passes the raw server request to the card and parses the card's reply into a Packet;
        // returns null when the card gives nothing, and lets parse errors propagate to readId.
        Logger2.i(logTag, "authid");
        byte[] authRes = this.callback.authId(r);
        Logger2.i(logTag, "authid end");
        if (authRes == null) {
            return null;
        }
        Logger2.d(HexUtil.formatHex(authRes, 0, 0, authRes.length));
        Packet returnPk = new Packet();
        byte[] temp = new byte[(authRes.length - 7) / 16 * 16];
        System.arraycopy(authRes, 6, temp, 0, temp.length);
        System.arraycopy(temp, 0, authRes, 6, temp.length);
        returnPk.parse(authRes);
        return returnPk;
    }

    /**
     * Same handling as requestAuth, for an A5 request through callback.readInfo.
     */
    public final Packet readInfoFromCard(byte[] datas) throws Exception {
        Logger2.i(logTag, "readinfo");

        byte[] infoRes = this.callback.readInfo(datas);

        Logger2.i(logTag, "readinfo end");

        if (infoRes == null) {
            return null;
        }
        Logger2.d(HexUtil.formatHex(infoRes, 0, 0, infoRes.length));
        byte[] temp = new byte[(infoRes.length - 7) / 16 * 16];
        System.arraycopy(infoRes, 6, temp, 0, temp.length);
        System.arraycopy(temp, 0, infoRes, 6, temp.length);
        Packet returnPk = new Packet();

        returnPk.parse(infoRes);
        return returnPk;
    }

    /**
     * 从卡片取得openid请求数据包
     */
    public final Packet openId() throws Exception {
        // Takes the card's opening request, which readId sends to the server first; null when the
        // card gives nothing.
        Logger2.i(logTag, "openid");
        byte[] openid_req = this.callback.openId();
        if (openid_req == null) {
            return null;
        }
        Logger2.d(logTag, "openid res:"
                + HexUtil.formatHex(openid_req, 1, 0, openid_req.length));

        Logger2.d(HexUtil.formatHex(openid_req, 0, 0, openid_req.length));

        new AscCodec();
        byte[] temp = new byte[(openid_req.length - 7) / 16 * 16];
        System.arraycopy(openid_req, 6, temp, 0, temp.length);
        System.arraycopy(temp, 0, openid_req, 6, temp.length);

        Packet openid_req_pk = new Packet();
        openid_req_pk.parse(openid_req);
        return openid_req_pk;
    }

    /**
     * Raises state only, e.g. 13 followed by 11 leaves 13, so state records the furthest step
     * reached: 10 openId, 11 sending, 13 auth, 15 read info.
     */
    @Override
    public void stateChanged(int state) {
        if (state <= this.state) {
            return;
        }
        this.state = state;
    }

    /**
     * 启动读取线程
     */
    public void startReadThread() {
        // Returns at once; results arrive through the callback and, on success, later through
        // sendToServer.
        Logger2.i(logTag,"调用非接方式读身份证");
        Thread t = new Thread() {
            @Override
            public void run() {
                int connect_result = 0;
                DeviceGuid.getInstance().clearGuid();
                try {
                    state = 0;
                    try {
                        // When the service map reports code "0", its info replaces the configured
                        // user id; any failure here is logged and ignored.
                        Map<String, String> serviceMap = ReaderUtil.INSTANCE.getServiceMap();
                        if (serviceMap != null) {
                            if (serviceMap.get("code").toString().equals("0")) {
                                Logger2.i(logTag, "ac-" + serviceMap.get("info").toString());
                                managerInfo.setUserId(serviceMap.get("info").toString());
                            }
                        }
                    } catch (Exception e) {
                        Logger2.i(logTag, "none");
                    }

                    //更新读身份证需要的相关配置及地址
                    connect_result = AuthServerClient.INSTANCE.fetchIdentity(managerInfo);
                    // A non-zero result ends the run before any server is tried; the finally block
                    // still dispatches and notifies.
                    if (connect_result != 0) {
                        Logger2.i(logTag,"reqAuth : " + connect_result);
                        errorCode = connect_result;
                        callback.handlerError(errorCode);
                        return;
                    }

                    int allowConnectFailCount = 0;
                    int serverFailCount = 0;
                    boolean connected = false;
                    boolean timedOut = false;
                    List<ServerInfo> candidates = managerInfo
                            .getCandidates();
                    // 记录上次连接服务成功的 服务ID
                    int myCurr = session.getSavedServerIndex();
                    // Index just before the saved one, wrapping to the end, e.g. saved 0 of 3
                    // gives 2; reaching it ends the walk, so no candidate is tried twice.
                    int lastPos = myCurr > 0 ? myCurr - 1 : candidates.size() - 1;
                    ServerInfo serverInfo = new ServerInfo();
                    {
                        // 读取超时检测
                        long start = System.currentTimeMillis();
                        // With no candidates the run reports -10010 without any server attempt.
                        if (candidates.size() == 0) {
                            errorCode = -10010;
                            callback.handlerError(errorCode);
                            return;
                        }
                        while (true) {

                            // Checked only before each server, so an attempt already running can
                            // exceed the timeout.
                            if ((System.currentTimeMillis() - start) > timeout * 1000) {
                                timedOut = true;
                                break;
                            }

                            // The first attempt uses the saved index. Later attempts advance
                            // from it: saved 2 of 4 gives attempts on 2, 3, then 0.
                            if (allowConnectFailCount == 0) {
                                // The modulo keeps a saved index that exceeds the current list in
                                // range.
                                serverInfo = candidates.get(myCurr % candidates.size());
                            } else {
                                if (serverFailCount >= 1) {
                                    if (lastPos == myCurr) {
                                        break;
                                    } else {
                                        myCurr = myCurr + 1;
                                        myCurr = myCurr >= candidates.size() ? 0
                                                : myCurr;
                                        Logger2.d(logTag, "服务器 ["
                                                + serverInfo.getAddress()
                                                + "] 已经失败，切换到下一个服务器");
                                        serverInfo = candidates.get(
                                                myCurr
                                                        % candidates.size()
                                        );
                                        serverFailCount = 0;
                                    }

                                }
                            }

                            // 暂停50毫秒
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                Logger2.e(logTag,
                                        "重试间隔等待睡眠失败:" + e.getMessage());
                            }
                            Logger2.d("当前使用的服务地址 ["
                                    + serverInfo.getAddress() + ":"
                                    + serverInfo.getPriority() + "]");

                            // Counts servers tried, not reads; the check below caps the walk at
                            // three servers.
                            allowConnectFailCount += 1;

                            Logger2.d("正在读取:" + allowConnectFailCount + "次");

                            // 读取身份证
                            for (int i = 0; i < retryCount; i++) {

                                // Up to retryCount reads against the same server; an errorCode of
                                // -8 stops retrying it.
                                if (listener != null) {
                                    listener.getThisServer(serverInfo.getAddress(), serverInfo.getPriority(), i + 1);
                                }

                                Packet a2_resp = readId(serverInfo);
                                // Success saves myCurr so the next run starts at this server.
                                if ((a2_resp != null) && (a2_resp.getStatus() == 0)) {
                                    // 读取成功
                                    connected = true;
                                    sendToServer(a2_resp);
                                    errorCode = 0;
                                    session.saveServerIndex(myCurr);
                                    break;
                                } else {
                                    if (-8 == errorCode)
                                        break;
                                }
                            }
                            serverFailCount += 1;
                            // Stops the walk on a card-side openId failure, -10010, any positive
                            // code or success; other failures move on to the next server.
                            if (errorCode == -10106 || errorCode == -10104)
                                break;
                            else if (errorCode == -10010)
                                break;
                            else if (errorCode > 0)
                                break;
                            else if (errorCode == 0) {
                                break;
                            }
                            if (allowConnectFailCount >= 3)
                                break;
                        }

                        // Preferred servers are tried once each, in order, only when the stored
                        // serial number is non-empty and the walk did not time out; if none
                        // succeeds, the last errorCode is reported.
                        if (!connected) {
                            // 预设服务器
                            boolean isPresetSuccess = false;
                            if (!(session.getServerStore().getSerialNumber() == null) && !session.getServerStore().getSerialNumber().equals("")){
                                List<ServerInfo> servers = new ArrayList<ServerInfo>(session.getServerStore().getPreferredServers());             // 连接预设服务
                                for (int pos = 0; pos < servers.size(); pos++) {
                                    Logger2.d("预设地址");
                                    if (timedOut) {
                                        break;
                                    }
                                    Packet a2_resp = readId(servers.get(pos));

                                    if ((a2_resp != null)
                                            && (a2_resp.getStatus() == 0)) {     // 读取成功
                                        isPresetSuccess = true;
                                        sendToServer(a2_resp);
                                        errorCode = 0;
                                        // Stores the candidate index myCurr, not the position in
                                        // the preferred list.
                                        session.saveServerIndex(myCurr);
                                        break;
                                    }
                                }
                            }
                            if (!isPresetSuccess)
                                callback.handlerError(errorCode);
                        }
                    }
                } catch (Exception e) {
                    Logger2.d("idread excepion", e);
                    errorCode = -99;
                    callback.handlerError(errorCode);
                } finally {

                    // Every run ends here: the outcome is dispatched unless it is -10007, then
                    // waiters on lock are woken.
                    if (errorCode != -10007)
                        ReaderUtil.dispatch(errorCode,managerInfo);

                    try {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        t.start();
    }

    public void setListener(IDecodeIDServerListener listener) {
        this.listener = listener;
    }

    /**
     * Decoding runs in IdCardReadTask, whose result replaces resultText. An error also goes to
     * readIDSuccess, as a card built from the error text by IdCardParser.fromJson, not to
     * handlerError.
     */
    public void sendToServer(Packet packet) {
        IdCardReadTask task = new IdCardReadTask();
        task.setCallback(new IdCardCallback() {
            @Override
            public void onResult(IdentityCardZ card, String error) {
                if (StringUtil2.isEmpty(error)) {
                    resultText = IdCardParser.toJson(card);
                    callback.readIDSuccess(card);
                } else {
                    resultText = error;
                    callback.readIDSuccess(IdCardParser.fromJson(resultText));
                }
            }
        });
        task.execute(packet, managerInfo);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Same value as getResultText.
     */
    public String getResult() {
        return resultText;
    }

    /** The card JSON or error text of the last decode; empty until one has finished. */
    public String getResultText() {
        return resultText;
    }
}
