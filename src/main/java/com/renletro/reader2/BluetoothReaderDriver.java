/*
 * Drives a Bluetooth ID-card reader. It opens a classic or BLE link to a device address, then
 * reads an ID card by relaying packets between the reader and a remote SAM server until a final
 * card packet arrives, which is parsed and passed to the callback. driverReaderIdTimed runs
 * driverReaderId on a worker thread under a wait timeout. driverReaderId rotates through the
 * configured servers, moving on after repeated failures and consulting a retry policy, then tries
 * backup servers; each attempt goes through runTransaction, which starts a ReaderTransThread and
 * blocks on the shared lock until that thread notifies. openReader must succeed before any card
 * command, and the reader, cancelled, netDelay and lastResult fields are shared by the caller and
 * these threads.
 */
package com.renletro.reader2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.packet.Packet;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.util.HexUtil;
import com.renletro.idcard.IdCardCallback;
import com.renletro.idcard.IdCardParser;
import com.renletro.idcard.IdCardReadTask;
import com.renletro.transport.BleReaderTransport;
import com.renletro.transport.ReaderLink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙读取身份证
 */
public class BluetoothReaderDriver {
    // 串口服务UUID
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Obtained in initDriver; driverReaderId returns -10010 while it is null, reads the starting
     * server index from it and stores the index of a server that succeeded.
     */
    public ReaderManager serverSelector;
    public String address;
    /**
     * Replaced on every openReader call; while it is null, runTransaction and driverReaderId
     * return -10101.
     */
    public ReaderLink reader = null;
    /**
     * Monitor that runTransaction waits on and that ReaderTransThread notifies in its finally
     * block.
     */
    public Object lock = new Object();
    public ReaderCallback callback;
    public StateListener stateListener;
    public RetryPolicy retryPolicy;
    public ReaderConfig config;
    public Context context;
    /**
     * Set to -1 at the start of a timed read, then overwritten by runTransaction with the
     * transaction thread's deadlineOf() value after each attempt.
     */
    public long netDelay = 0L;//网络延时
    public int maxRetries = 3;
    /**
     * Result of the most recent runTransaction call, including backup-server attempts;
     * driverReaderId returns it after the retry loop ends.
     */
    public int lastResult = -7;
    /**
     * Number of consecutive failed attempts allowed on one server before driverReaderId switches
     * to the next one.
     */
    public int maxFailures = 2;
    /**
     * Filled by the readIdCard callback, either with the parsed card text or with the uuid string.
     */
    public String cardText = "";
    public byte[] sessionKey;

    public IDecodeIDServerListener listener;

    /**
     * Cleared at the start of each read and set by closeReader or by a SAM status of -95; the
     * transaction thread checks it before and during the relay, and driverReaderId checks it
     * before retrying.
     */
    public boolean cancelled;//取消读卡

    public BluetoothReaderDriver(Context context, String address, ReaderCallback callback, StateListener stateListener,
                                 RetryPolicy retryPolicy, ReaderConfig config) {
        this.address = address;
        this.callback = callback;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.config = config;
        this.context = context;
        // Runs before sessionKey is assigned, so initDriver depends only on config and
        // stateListener; config must be non-null because the next statement dereferences it.
        initDriver();

        this.sessionKey = HexUtil.toHexChars(config.getSessionKey());

    }

    /**
     * Read the ID card with the reader.
     *
     * @return 读卡结果码，超时为-99
     */
    public int driverReaderIdTimed(final long timeoutMillis) throws IOException {
        // Returns -99 when the worker has not finished within timeoutMillis, otherwise the
        // driverReaderId result; the reader manager is marked busy for the duration.
        Logger2.info("BTReaderDriver", "调用蓝牙方式读身份证");
        cancelled = false;
        ReaderManager.getInstance().setBusy(true);
        // 等待对象 实现超时 wait 的 超时方法
        final Object objWait = new Object();
        // 默认设置超时 goodTran 为-99，方便判断 超时问题
        final int[] goodTran = {-99};
        // The monitor is held before the worker starts, so the worker's synchronized notify cannot
        // run until wait() releases it, and the notification cannot be lost.
        synchronized (objWait) {
            netDelay = -1L;
            new Thread() {
                @Override
                public void run() {
                    try {
                        // A one-element array lets the anonymous thread hand back its result; if
                        // driverReaderId throws, the slot keeps -99 and the worker still notifies.
                        goodTran[0] = driverReaderId();
                        Logger2.info("BTReaderDriver", "driverReaderId res:" + goodTran[0]);
                        callback.onNetDelayChange(netDelay);
                    } catch (Exception e) {
                        Logger2.debug("BTReaderDriver", e);
                    }
                    try {
                        synchronized (objWait) {
                            objWait.notify();
                        }
                    } catch (Exception e) {
                        Logger2.debug("BTReaderDriver", e);
                    }
                }
            }.start();
            try {
                // Returns on notify or after timeoutMillis; with 0 it waits until notified. After
                // a timeout the worker keeps running and may still invoke the callback later.
                objWait.wait(timeoutMillis);
            } catch (InterruptedException e) {
                Logger2.debug("BTReaderDriver", e);
            }
        }

        // Cleared on both the success and the timeout path, so busy no longer covers a worker that
        // has timed out.
        ReaderManager.getInstance().setBusy(false);
        return goodTran[0];
    }

    /**
     * Performs one read attempt against the server held by the connector and returns the
     * transaction thread's result code.
     */
    public final int runTransaction(ReaderConnector server) {
        if (reader == null) {
            return -10101;
        }
        ReaderTransThread task = new ReaderTransThread(reader, server);
        try {
            try {
                // 在持有锁时启动线程，避免线程在等待前就已通知
                synchronized (lock) {
                    // Starting the thread while holding lock means its notify in finally cannot
                    // fire before this wait begins; the wait has no timeout, so that finally block
                    // is what releases the caller.
                    task.start();
                    this.lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // 忽略
        }
        // 中断线程执行
        task.interrupt();
        // For example, a server delay of 200 gives 350; a delay of -1 gives -1.
        netDelay = task.deadlineOf();
        return task.getResultCode();
    }

    /**
     * Open a connection with the reader.
     */
    public int openReader(String address) {
        int res;
        // An earlier link is closed before a new one is chosen; close failures are logged and
        // ignored.
        if (null != reader) {
            try {
                reader.close();// 关闭该地址的会话
            } catch (Exception e) {
                Logger2.debug("BTReaderDriver", "openReader err", e);
            }
        }

        // Returns -1 when the device has no Bluetooth adapter or the remote device cannot be
        // obtained.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(address);
            if (bluetoothDevice == null) {
                res = -1;
            } else {
                int type = bluetoothDevice.getType();
                Logger2.info("BTReaderDriver", "bluetoothDevice:" + bluetoothDevice.getName() + ",type" + type);
                //蓝牙名称存入配置信息
                config.setOrderNumber(bluetoothDevice.getName());

                // Dual-mode devices are opened over the classic serial transport; only pure LE
                // devices use the BLE transport.
                if (type == BluetoothDevice.DEVICE_TYPE_DUAL
                        || type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    Logger2.info("BTReaderDriver", "蓝牙类型：传统");
                    reader = new BluetoothReader(stateListener);
                    res = reader.open(address);
                } else if (type == BluetoothDevice.DEVICE_TYPE_LE) {
                    Logger2.info("BTReaderDriver", "蓝牙类型：BLE");
                    reader = new BleReaderTransport(context, stateListener);
                    res = reader.open(address);

                    // 打开失败时重试一次
                    if (res < 0 && res != -7) {
                        Logger2.info("BTReaderDriver", "fail,openr ble again");
                        reader.close();
                        try {
                            Thread.sleep(800L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        res = reader.open(address);
                        Logger2.info("BTReaderDriver", "fail,open ble again res:" + res);
                    }

                    // Only after a successful BLE open is the reader name queried, and that query
                    // also stores the card type in config; a failure here does not change res.
                    if (res == 0) {
                        try {
                            getReaderName();// 获取阅读器名称
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Logger2.info("BTReaderDriver", "蓝牙类型：未知");
                    // -4 marks a device type that is neither classic, dual nor LE.
                    res = -4;
                }
            }

        } else {
            res = -1;
        }

        Logger2.info("BTReaderDriver", "openreader address res:" + res);
        return res;
    }

    /**
     * Sends command 19 and ignores the reply packet, so failures surface only through exceptions
     * from the link.
     */
    public void cardPowerOn() throws IOException {
        checkReaderConnected();
        reader.transCmd(new Packet().setCmd((byte) 19).setStatus((byte) 0)
                .setTrailer((byte) 19));
    }

    /**
     * 解析身份证数据
     *
     * @param appCmd
     */
    public final void readIdCard(Packet appCmd) {
        // Parses the final SAM packet asynchronously through IdCardReadTask using the current
        // config; the result reaches the caller only through the callback below.
        IdCardReadTask idtask = new IdCardReadTask();
        idtask.setCallback(new IdCardCallback() {
            @Override
            public void onResult(IdentityCardZ xCard, String uuid) {
                // An empty uuid means the card object itself is used and converted to text;
                // otherwise the uuid is kept as the card text and a card object is rebuilt from it
                // with IdCardParser.fromText.
                if (StringUtil2.isEmpty(uuid)) {
                    setCardText(IdCardParser.toText(xCard));

                    if (callback != null) {
                        callback.idInfo(xCard);
                    }
                } else {
                    setCardText(uuid);

                    if (callback != null) {
                        callback.idInfo(IdCardParser.fromText(getCardText()));
                    }
                }
            }
        });
        idtask.read(appCmd, this.config);
    }

    public void setServerListener(IDecodeIDServerListener listener){
        this.listener = listener;
    }
    /**
     * APP write APDU command to reader
     * @param data APDU Command
     * @return APDU Result
     */
    public byte[] transmitCard(byte[] data) throws IOException {
        // Wraps the APDU in command 18 and returns the reply data; it throws IOException for a
        // null reply, a non-zero status or empty data, checked in that order.
        checkReaderConnected();
        Packet packet = new Packet().setCmd((byte) 18).setStatus((byte) 0)
                .setData(data);
        Packet resPkg = reader.transCmd(packet);
        if (null != resPkg) {
            if (null!=resPkg.toBytes()&&null!=resPkg.getData() && resPkg.getData().length > 0) {
                Logger2.debug("BTReaderDriver", "transmitCard receive:" + HexUtil.toHexString(resPkg.toBytes(), 0, 0, resPkg.toBytes().length));
            }
            if (resPkg.getStatus() != 0) {
                throw new IOException("TransmitCard失败status:" + resPkg.getStatus());
            }
            if (null != resPkg.getData() && resPkg.getData().length > 0) {
                return resPkg.getData();
            } else {
                throw new IOException("TransmitCard失败data null");
            }
        } else {
            throw new IOException("TransmitCard失败pkg null");
        }
    }

    /**
     * Sends the packet straight to the current link without checkReaderConnected, so it needs
     * openReader to have set reader.
     */
    public Packet transmit(Packet packet) {
        return reader.transCmd(packet);
    }

    public void setCardText(String s) {
        cardText = s;
    }

    /**
     * @return 上电返回数据
     */
    public byte[] simPowerOn() throws IOException {
        // Sends command 17 and returns the reply data as the power-on response when the status is
        // 0; a null reply or a non-zero status is logged and raised as IOException.
        checkReaderConnected();
        Packet packet = new Packet()
                .setCmd((byte) 17)
                .setStatus((byte) 0)
                .setTrailer((byte) 17);
        Packet tpkg = reader.transCmd(packet);
        byte[] atr = null;
        if (tpkg != null) {
            if (tpkg.getStatus() == 0) {
                atr = tpkg.getData();
                return atr;
            } else {
                Logger2.debug("BTReaderDriver", "上电返回: " + HexUtil.toHexString(tpkg.toBytes(), 0, 0, tpkg.toBytes().length));
                ReaderLog.log("上电返回: " + HexUtil.toHexString(tpkg.toBytes(), 0, 0, tpkg.toBytes().length));
                throw new IOException("SIM卡上电失败");
            }
        } else {
            Logger2.debug("BTReaderDriver", "上电返回为空 ");
            ReaderLog.log("上电返回为空 ");
            throw new IOException("SIM卡上电失败");
        }
    }

    /**
     * Throws only when no link exists; a link in any state other than connected is logged and the
     * method returns normally.
     */
    public final void checkReaderConnected() throws IOException {
        if (null==reader||reader.getState() != ReaderLink.STATE_CONNECTED) {
            if (null == reader) {
                Logger2.info("reader null");
                throw new IOException("阅读器未连接，请先连接阅读器再执行cardPowerOn");
            } else {
                Logger2.info("reader state: " + reader.getState());
            }
        }
    }

    /**
     * Sends command -111 and ignores the reply; the transaction thread calls this in its finally
     * block unless the read was cancelled.
     */
    public final void turnOffRf() {
        // 关闭射频
        reader.transCmd(new Packet().setCmd((byte) -111).setStatus((byte) 0));
    }

    /**
     * 关闭阅读器
     */
    public void closeReader() {
        // Closing the link and setting cancelled stops a running transaction at its next check and
        // makes it skip turning the RF off.
        try {
            if (reader != null) {
                reader.close();// 关闭该地址的会话
            }
            cancelled = true;
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "closeReader err", e);
        }
    }

    public final int driverReaderId() {
        // A new request id is generated for every read and stored in config before authorization.
        RequestIdGenerator.getInstance().generate();
        String requestId = RequestIdGenerator.getInstance().getRequestId();
        this.config.setRequestId(requestId);
        boolean firstRound = true;
        this.config.setReadType(1);
        this.config.setCardType("");
        try {
            // A missing link ends the read with -10101 before any server or auth work is done.
            checkReaderConnected();
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "driverReaderId err", e);
            return -10101;
        }
        // Created before the try so the finally block closes it on every return path.
        ReaderConnector connector = new ReaderConnector(stateListener);
        try {
            if (serverSelector == null) {
                return -10010;
            }
            // Any non-zero authorization result is returned unchanged and no server is contacted.
            int authResult = AuthManager.INSTANCE.requestAuth(this.config);
            if (authResult != 0) {
                Logger2.error("BTReaderDriver", "reqAuth : " + authResult);
                return authResult;
            }
            List<ServerInfo> servers = this.config.getServers();
            if (servers != null && servers.size() != 0) {
                int serverIndex = serverSelector.getServerIndex();
                // lastIndex is the server just before the starting one, so rotation stops after
                // every server has been tried once. With 3 servers and a stored index of 1,
                // lastIndex is 0 and the order is 1, 2, 0; with index 0 it is 0, 1, 2.
                int lastIndex = serverIndex > 0 ? serverIndex - 1 : servers.size() - 1;
                cancelled = false;
                int tryCount = 0;
                int tryCountPerServer = 0;
                while (true) {
                    // Only the very first attempt sets the server here; later attempts keep the
                    // current server until it has failed maxFailures times in a row.
                    if (tryCount == 0) {
                        // The first attempt uses the stored server.
                        connector.setServer(servers.get(serverIndex % servers.size()));
                    } else if (tryCountPerServer >= maxFailures) {
                        // 当前服务器连续失败，切换到下一个服务器，全部轮过一遍后停止
                        if (serverIndex == lastIndex) {
                            // Every server has had its turn, so the loop ends and control passes
                            // to the backup servers.
                            break;
                        }
                        serverIndex++;
                        if (serverIndex >= servers.size()) {
                            serverIndex = 0;
                        }
                        Logger2.debug("BTReaderDriver",
                                "服务器 [" + connector.getServer()
                                + "] 已经连续 2 次失败，切换到下一个服务器");
                        connector.setServer(servers.get(serverIndex % servers.size()));
                        tryCountPerServer = 0;
                    }
                    try {
                        // A 50 ms pause precedes each attempt.
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                    }
                    Logger2.debug("使用服务器 [" + connector.getServer() + "]进行解析");
                    int readCount = tryCount + 1;
                    Logger2.debug("正在读取:" + readCount + "次");
                    IDecodeIDServerListener listener = this.listener;
                    if (listener != null) {
                        // The listener receives the host, port and the attempt number on this
                        // server, starting at 1.
                        listener.getThisServer(connector.getServer().getHost(), connector.getServer().getPort(),
                                tryCountPerServer + 1);
                    }
                    lastResult = runTransaction(connector);
                    tryCountPerServer++;
                    Logger2.debug("BTReaderDriver", "tryCountPServ:" + tryCountPerServer);
                    if (firstRound) {
                        // In the first round, the card-open failures -10104 and -10106 end the
                        // read without retries or server switching.
                        if (lastResult == -10106 || lastResult == -10104) {
                            return lastResult;
                        }
                    }
                    // -10010 and any positive code are final and skip both retries and backup
                    // servers.
                    if (lastResult == -10010 || lastResult > 0) {
                        return lastResult;
                    }
                    if (lastResult == 0) {
                        // Saving the index makes the next read start on the server that just
                        // succeeded.
                        serverSelector.setServerIndex(serverIndex);
                        return lastResult;
                    }
                    RetryPolicy retryPolicy = this.retryPolicy;
                    if (retryPolicy == null) {
                        break;
                    }
                    // The policy is asked with the number of the upcoming attempt: after attempt 1
                    // it receives 2, after attempt 2 it receives 3.
                    if (!retryPolicy.tryAgain(tryCount + 2) || cancelled) {
                        break;
                    }
                    // With maxFailures 2, attempts 1 and 2 use the starting server and attempt 3
                    // switches to the next one, if the policy allows it.
                    tryCount = readCount;
                    firstRound = false;
                }
                // 使用备用服务器
                if (!this.config.getCarrier().equals("china_telecom")
                        && serverSelector.getConfig().getBackupServerId() != null
                        && !serverSelector.getConfig().getBackupServerId().equals("")) {
                    List<ServerInfo> backupServers = new ArrayList<>(serverSelector.getConfig().getBackupServers());
                    // Each backup server is tried once, in list order, until one returns 0.
                    for (int i = 0; i < backupServers.size(); i++) {
                        connector.setServer(backupServers.get(i));
                        if ((lastResult = runTransaction(connector)) == 0) {
                            break;
                        }
                    }
                }
                return lastResult;
            }
            // Reached when the config lists no servers.
            return -10010;
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "driverReaderId exception", e);
            // Any exception during auth or the retry loop becomes -99.
            return -99;
        } finally {
            connector.close();
        }
    }

    /**
     * Runs one card read on the reader link: it opens the card, connects the SAM server and relays
     * packets both ways. The outcome is left in resultCode for runTransaction to read after the
     * notify.
     */
    public class ReaderTransThread extends Thread {
        public int resultCode = -99;
        public long deadline = -1L;
        public long startTime = -1L;
        public ReaderLink reader;
        public ReaderConnector samHandler;

        public ReaderTransThread(ReaderLink reader, ReaderConnector server) {
            setName("Reader-Trans");
            // The server's delay value is stored as startTime and later used only by deadlineOf.
            this.startTime = server.getServer().getDelay();

            // A daemon thread does not keep the process alive if runTransaction stops waiting for
            // it.
            setDaemon(true);
            this.reader = reader;
            this.samHandler = server;
        }

        /**
         * Computed once and cached: startTime plus 150, or -1 when startTime is -1.
         */
        public final long deadlineOf() {
            if (deadline == -1L) {
                if (startTime == -1L) {
                    deadline = -1L;
                } else {
                    deadline = startTime + 150L;
                }
            }
            return deadline;
        }

        public int getResultCode() {
            return resultCode;
        }

        @Override
        public void run() {
            try {
                // When already cancelled, nothing is sent, resultCode stays -99, and the finally
                // block still notifies.
                if (!cancelled) {
                    stateListener.stateChanged(10);
                    Packet tpkg = null;
                    int attempts = 0;
                    // 打开身份证，最多尝试3次
                    while (true) {
                        // Command -112 opens the card; the reply's data becomes the first packet
                        // sent to the SAM server.
                        tpkg = reader.transCmd(new Packet().setCmd((byte) -112)
                                .setStatus((byte) 0));
                        // A usable reply has status 0 and data whose length is neither 0 nor 2.
                        if (tpkg != null && tpkg.getStatus() == 0
                                && tpkg.getData() != null && tpkg.getData().length != 0 && tpkg.getData().length != 2) {
                            break;
                        }
                        // A null or empty reply ends the attempt at once with -10104, which
                        // driverReaderId treats as final in its first round.
                        if (tpkg == null || tpkg.toBytes().length <= 0) {
                            Logger2.error("BTReaderDriver", "OPENID REUTN NULL");
                            resultCode = -10104;
                            Logger2.error("BTReaderDriver", "打开身份证: 失败null");
                            return;
                        }
                        // Any other unusable reply sets -10106 and the command is resent, up to 3
                        // sends in total.
                        resultCode = -10106;
                        Logger2.error("BTReaderDriver", HexUtil.toHexString(tpkg.toBytes(), 0, 0, tpkg.toBytes().length));
                        if (++attempts == 3) {
                            Logger2.error("BTReaderDriver", "打开身份证: 失败");
                            return;
                        }
                    }

                    Logger2.info("BTReaderDriver", "打开身份证: 成功");

                    // Any non-zero SAM connection result becomes the attempt's result unchanged.
                    int samResult = samHandler.connect(config);
                    Logger2.info("BTReaderDriver", "connect sam result: " + samResult);
                    if (samResult != 0) {
                        resultCode = samResult;
                        return;
                    }
                    // 在SAM与阅读器之间转发数据，直到得到身份证信息
                    do {
                        if (cancelled) {
                            return;
                        }
                        Logger2.info("BTReaderDriver", "STS");
                        Packet samCmd = samHandler.transceive(tpkg);
                        Logger2.info("BTReaderDriver", "RFS");
                        Logger2.info("BTReaderDriver", "CMD:" + Integer.toHexString(0xff & samCmd.getCmd())
                                + ",SAM resStatus:" + samCmd.getStatus());

                        if (samCmd.getStatus() != 0) {
                            // Status -95 also sets cancelled, which stops further retries in
                            // driverReaderId and skips the RF-off command.
                            if (samCmd.getStatus() == -95) {
                                cancelled = true;
                            }
                            resultCode = -10317;
                            return;
                        }
                        // Commands -14 and -11 mark the final SAM packet, which is handed to
                        // readIdCard for parsing and ends the read with 0.
                        if (samCmd.getCmd() == -14 || samCmd.getCmd() == -11) {
                            stateListener.stateChanged(16);
                            if (samCmd.getStatus() == 0) {
                                //身份证解析
                                readIdCard(samCmd);
                                resultCode = 0;
                                return;
                            }
                            Logger2.error("识别失败:SAM处理失败");
                            resultCode = -10331;
                            return;
                        }
                        tpkg = reader.transCmd(samCmd);
                        // A reader error maps command -92 to -10115 and -91 to -10121; any other
                        // command keeps the previous resultCode, which is -99, or -10106 if the
                        // card open needed retries.
                        if (tpkg != null && tpkg.getStatus() != 0) {
                            Logger2.error(HexUtil.toHexString(tpkg.toBytes(), 0, 0, tpkg.toBytes().length));
                            if (tpkg.getCmd() == -92) {
                                resultCode = -10115;
                            }
                            if (tpkg.getCmd() == -91) {
                                resultCode = -10121;
                            }
                            return;
                        }
                    } while (tpkg != null);
                    // The reader returned null in the middle of the relay.
                    resultCode = -10113;
                }
            } catch (Exception e3) {
                Logger2.debug("idread err", e3);
                resultCode = -99;
            } finally {
                // The RF field is turned off only when the read was not cancelled.
                if (!cancelled) {
                    // 关闭射频
                    turnOffRf();

                    Logger2.debug("BTReaderDriver", "关闭射频");
                }
                // Must run on every path, because runTransaction waits on lock without a timeout.
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    /**
     * Get current text of the ID card.
     */
    public String getCardText() {
        return cardText;
    }

    /**
     * Sends command -12 and reads a float at offset 0 of the reply data.
     */
    public double getBatteryLevel() throws IOException {
        checkReaderConnected();
        Packet packet = new Packet().setCmd((byte) -12).setTrailer((byte) -12);
        Packet tpkg = reader.transCmd(packet);
        double pin;
        if (tpkg != null && tpkg.getStatus() == 0) {
            pin = ReaderUtil.readFloat(tpkg.getData(), 0);
            // Maps the reading linearly so that 3.4 gives 0.0 and 4.7 gives 1.0; for example 4.05
            // gives 0.5. Values outside that range fall below 0 or above 1.
            pin = (pin - 3.4) / 1.3000000000000003;
            return pin;
        } else {
            String  str ;
            if(tpkg != null ){
                Logger2.debug("BTReaderDriver", "电量返回: " + HexUtil.toHexString(tpkg.toBytes(), 0, 0, tpkg.toBytes().length));
                str = "电量返回: " + HexUtil.toHexString(tpkg.toBytes(), 0, 0, tpkg.toBytes().length);
            }else{
                str =  "电量返回为空 ";
                Logger2.debug("BTReaderDriver", "电量返回为空 ");
            }
            ReaderLog.log(str);
            throw new IOException("获取电量失败");
        }
    }

    /**
     * Queries command 46 and falls back to command 40 when the reply has no data, then rewrites
     * the ASCII reply as a version string prefixed with "SR"; any empty or unparsable reply yields
     * "".
     */
    public String getReaderName() throws IOException {
        checkReaderConnected();
        String name = "";

        StringBuffer version = new StringBuffer("");

        Packet packet;
        Packet tpkg;
        try {
            packet = new Packet().setCmd((byte) 46).setStatus((byte) 0).setTrailer((byte) 46);
            tpkg = reader.transCmd(packet);

            if (tpkg == null || tpkg.getData() == null || tpkg.getData().length < 1) {
                packet = new Packet().setCmd((byte) 40).setStatus((byte) 0).setTrailer((byte) 40);
                tpkg = reader.transCmd(packet);

                if (tpkg == null || tpkg.getData() == null || tpkg.getData().length < 1) {
                    return "";
                }
            }
            name = new String(tpkg.getData());
            Logger2.info("BTReaderDriver", "getReaderName success " + name);

            byte[] info = tpkg.getData();
            String infoStr = new String(info);

            // For a reply "B0A1C2003E8": 'B', then "0A1" read as hex gives 161, then 'C', then '2'
            // as hex gives 2, then "003E8" gives 1000, padded to "01000", so the method returns
            // "SRB161C201000".
            version.append(infoStr.charAt(0));
            version.append(String.valueOf(Integer.parseInt(infoStr.substring(1, 4), 16)));
            version.append(String.valueOf(infoStr.charAt(4)));
            version.append(String.valueOf(Integer.parseInt(String.valueOf(infoStr.charAt(5)), 16)));
            String vv = String.valueOf(Integer.parseInt(infoStr.substring(6, infoStr.length()), 16));

            while (vv.length() < 5) {
                vv = "0" + vv;
            }

            version.append(vv);
            if (config != null){
                // The first character of the version, the same as the reply's first character, is
                // stored as the card type in config.
                config.setCardType(String.valueOf(version.charAt(0)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return "SR" + version.toString();
    }

    /**
     * Registers config with the ReaderManager singleton, keeps the returned selector and reports
     * states 0 and then 4 to the listener.
     */
    public final void initDriver() {
        ReaderManager readerManager = ReaderManager.getInstance();
        serverSelector = readerManager.setServerStore(config);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * Sends command 38; a null reply gives null, and a reply without data gives "".
     */
    public String getReaderInfo() throws IOException {
        checkReaderConnected();
        Packet packet = new Packet().setCmd((byte) 38).setStatus((byte) 0).setTrailer((byte) 38);
        Packet tpkg = reader.transCmd(packet);
        if (tpkg == null) {
            return null;
        } else {
            byte[] response = tpkg.getData();
            if (response != null) {
                return new String(response);
            } else {
                return "";
            }
        }
    }

    /**
     * Sends command 40 and returns 16 bytes as hex: six zero bytes followed by the first 10 bytes
     * of the reply data.
     */
    public String getReaderUid() throws IOException {
        checkReaderConnected();
        Packet packet = new Packet().setCmd((byte) 40).setStatus((byte) 0).setTrailer((byte) 40);
        Packet tpkg = reader.transCmd(packet);
        if (tpkg == null) {
            return null;
        } else {
            byte[] response = tpkg.getData();
            byte[] version = new byte[16];
            // A reply with fewer than 10 data bytes or with null data makes arraycopy throw an
            // unchecked exception.
            System.arraycopy(response, 0, version, 6, 10);
            Logger2.info("BTReaderDriver", HexUtil.toHexString(version, 0, 0, 16));
            return HexUtil.toHexString(version, 0, 0, 16);
        }
    }
}
