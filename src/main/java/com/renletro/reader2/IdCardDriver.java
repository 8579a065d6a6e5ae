/*
 * Drives a card reader through identity-card reads that remote servers resolve, and also sends
 * direct SIM commands. checkNetDelay runs readCard on a worker thread under a timeout. readCard
 * picks servers from the manager and calls runTransaction for each attempt, which starts a
 * TransThread and blocks on readerLock until it finishes. TransThread relays packets between the
 * reader and the server until a final reply arrives, and onCardRead hands that reply to
 * readerCallback. The closed flag, netDelay and idInfoData are shared between callers and these
 * threads, while cardPowerOn, transmitApdu, sendResetCommand, readSerialNumber and readCardData
 * each call checkReaderReady and then send one command packet.
 */
package com.renletro.reader2;

import android.util.Log;

import com.renletro.codec.FrameCodec;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.util.HexUtil;
import com.renletro.idcard.IdCardCallback;
import com.renletro.idcard.IdCardParser;
import com.renletro.idcard.IdCardReadTask;
import com.renletro.packet.Packet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class IdCardDriver {
	
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Manager singleton bound to config by loadServers; readCard returns -10 while it is null.
     */
    private ReaderManager manager;

    private int maxRetries = 3;
    
    private StateListener stateListener;
    
    private RetryPolicy retryPolicy;
    
    private ReaderCallback readerCallback;
    
    private String idInfoData = "";
    
    private String strReaderModel = "";
    
    private ReaderConfig config;
    
    private CardDevice reader = null;

    /** Failed reads allowed on one server before the next one is tried. */
    public int maxFailures = 2;
    
    /**
     * Pairs runTransaction's wait with the notifyAll that TransThread issues in its finally block.
     */
    private Object readerLock = new Object();
    
    /**
     * readCard waits on this monitor while manager is still null.
     */
    private Object stateLock = new Object();
    
    /**
     * Cleared at the start of checkNetDelay and set by close; TransThread checks it before each
     * relay round, so close stops a running read after the current round.
     */
    private boolean closed;
    
    /**
     * Delay of the last transaction: set to -1 by checkNetDelay, replaced by runTransaction with
     * TransThread's deadline, and reported through onNetDelayChange.
     */
    private long netDelay = 0;
    
    /**
     * Key bytes decoded from the configured hex string in the constructor.
     */
    private byte[] key;

    private String serialNumber = "";
    
    /**
     * Consecutive failed transactions readCard allows on one server before moving to the next.
     */
    private int maxFailCount = 2;

    public IdCardDriver(ReaderCallback readerCallback,
            StateListener stateListener, RetryPolicy retryPolicy, ReaderConfig config,
            CardDevice reader) {
        super();
        
        this.readerCallback = readerCallback;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.config = config;
        // Must run before any read, since readCard waits while manager is null.
        loadServers();
        key = HexUtil.hexToBytes(config.getKeyHex());
		this.reader = reader;
        // The reader reports its own state changes to the same listener.
        this.reader.setStateAdapter(stateListener);
    }

    /**
     * Formats the current local time; sendInitCommands appends the result to the identity
     * parameters.
     */
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssMM", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * One read transaction on a worker thread: opens the ID channel, connects the connector, then
     * relays packets between server and reader until a final reply, leaving the outcome in
     * resultCode.
     */
    public class TransThread extends Thread {
        private CardDevice reader;

        /**
         * Stays -6 if the run throws before assigning another code.
         */
        private int resultCode = -6;

        /**
         * Set to the measured server round trip when a 0xA4 reply arrives; -1 means nothing has
         * been measured yet.
         */
        private long deadline = -1;

        /**
         * Seeded from the server's recorded delay and used only as the fallback in getDeadline.
         */
        private long startTime = -1;

        private ReaderConnector config;

        public TransThread(CardDevice reader, ReaderConnector config) {
            super();
            setName("Reader-Trans");
            this.startTime = config.getServer().getDelay();
            this.setDaemon(true);
            this.reader = reader;
            this.config = config;
        }

        /**
         * Returns the measured delay if one was set, otherwise the server's delay plus 150 (delay
         * 40 gives 190), or -1 when that delay is -1. The fallback, once computed, is cached in
         * deadline.
         */
        private long getDeadline() {
            if (deadline == -1) {
                if (startTime == -1)
                    deadline = -1;
                else
                    deadline = startTime + 150;
            }
            return deadline;
        }

        public final void setDeadline(long endTime) {
            deadline = endTime;
        }

        public int getResultCode() {
            return resultCode;
        }

        @Override
        public void run() {
            try {
                stateListener.stateChanged(10);
                // The reader's answer to opening the ID channel becomes the first packet sent to
                // the server; a missing, failed or empty answer ends the read with -8.
                Packet pkg = reader.openId();
                if (pkg == null || pkg.getStatus() != 0 || pkg.getData() == null
                        || pkg.getData().length == 0) {
                    resultCode = -8;
                    ReaderLog.log("打开身份证: 失败");
                    return;
                }

                ReaderLog.log("打开身份证: 成功");

                // A positive connect result is passed through as the result code, a negative one
                // becomes -9, and only 0 proceeds to the relay loop.
                int n = config.connect(IdCardDriver.this.config);
                ReaderLog.log("connect sam result: " + n);
                if (n > 0) {
                    resultCode = n;
                    return;
                } else if (n < 0) {
                    resultCode = -9;
                    return;
                }

                // Each round sends the latest packet to the server, lets the reader answer
                // commands 0xA4 and 0xA5, and then either finishes on 0xF2 or 0xF5 or loops to
                // send the reader's answer back.
                while (!closed) {
                    stateListener.stateChanged(11);

                    long start = System.currentTimeMillis();

                    // 每次把最新的响应包继续交给服务器处理
                    pkg = config.transceive(pkg);

                    ReaderLog.log("CMD:"
                            + Integer.toHexString(pkg.getCmd() & 0xff)
                            + ",SAM resStatus:"
                            + pkg.getStatus());
                    Log.i("ReadIDCardDriver", "CMD:"
                            + Integer.toHexString(pkg.getCmd() & 0xff)
                            + ",SAM resStatus:"
                            + pkg.getStatus());

                    // Any non-zero server status ends the read with -5, and a 0xFF command from
                    // the server also gives -5.
                    if (pkg.getStatus() == 0) {
                        if (pkg.getCmd() == (byte) 0xFF) {
                            resultCode = -5;
                            break;
                        }
                        if (pkg.getCmd() == (byte) 0xA4) {
                            // Time from sending to this reply is the server round trip that
                            // getDeadline later reports.
                            long delay = System.currentTimeMillis() - start;
                            setDeadline(delay);
                            ReaderLog.log("服务器延迟："
                                    + delay + "ms");
                            stateListener
                                    .stateChanged(12);

                            ReaderLog.log("服务器处理：STATE_AUTH_ID");

                            // The reader's answer replaces pkg, so every check below looks at the
                            // reader's reply rather than the server's.
                            pkg = reader.authId(pkg);
                        }

                        // Can run straight after the 0xA4 step when the reader's answer to authId
                        // is itself a 0xA5 packet.
                        if (pkg.getCmd() == (byte) 0xA5) {// 讀身份證
                            stateListener
                                    .stateChanged(14);

                            ReaderLog.log("服务器处理：STATE_READ_INFO");

                            pkg = reader.readInfo(pkg);
                        }

                        // 0xF2 and 0xF5 are both final replies: status 0 hands the packet to
                        // onCardRead and sets 0, any other status sets -5.
                        if (pkg.getCmd() == (byte) 0xF2) {
                            stateListener.stateChanged(16);
                            if (pkg.getStatus() == 0) {
                                ReaderLog.log("身份证识别成功");
                                onCardRead(pkg);
                                resultCode = 0;
                            } else {
                                ReaderLog.log("身份证识别失败:SAM处理失败");
                                resultCode = -5;
                            }
                            break;
                        } else if (pkg.getCmd() == (byte) 0xF5) {
                            stateListener.stateChanged(16);
                            if (pkg.getStatus() == 0) {
                                ReaderLog.log("识别成功");
                                onCardRead(pkg);
                                resultCode = 0;
                            } else {
                                ReaderLog.log("识别失败:SAM处理失败");
                                resultCode = -5;
                            }
                            break;
                        }

                        ReaderLog.log(HexUtil.toHex(pkg.toBytes(), 0, 0,
                                pkg.toBytes().length));

                        // A status-0 packet loops back and is sent to the server in the next
                        // round; a failed reader reply ends with -6.
                        if (pkg.getStatus() == 0) {
                            ReaderLog.log("CMD:"
                                    + Integer.toHexString(pkg.getCmd() & 0xff)
                                    + ",Reader resStatus:"
                                    + pkg.getStatus());

                            Log.i("ReadIDCardDriver", "CMD:"
                                    + Integer.toHexString(pkg.getCmd() & 0xff)
                                    + ",Reader resStatus:"
                                    + pkg.getStatus());

                            if (pkg.getCmd() == (byte) 0xA4) {
                                ReaderLog
                                        .log("服务器处理：STATE_AUTH_ID_SAM");
                                stateListener
                                        .stateChanged(13);
                            }

                            if (pkg.getCmd() == (byte) 0xA5) {// 讀身份證
                                ReaderLog
                                        .log("服务器处理：STATE_READ_INFO_SAM");
                                stateListener
                                        .stateChanged(15);
                            }
                            continue;
                        }

                        resultCode = -6;
                        ReaderLog.log("其他阅读器错误");
                        break;
                    } else {
                        resultCode = -5;
                        ReaderLog.log("服务器处理失败：ERR_SAM_ERROR");
                        break;
                    }

                }

            } catch (Exception e) {
                // An exception leaves resultCode at whatever it last held.
                e.printStackTrace();
            } finally {
                // Runs on every exit, including early returns and exceptions, so runTransaction is
                // always woken.
                synchronized (readerLock) {
                    readerLock.notifyAll();
                }
            }
        }
    }

    /**
     * Runs readCard on a new thread and waits at most watchDog milliseconds. Returns -5 if the
     * timeout passes first, -7 if interrupted, otherwise readCard's result; the worker keeps
     * running after a timeout and may still report a delay later.
     */
    public int checkNetDelay(long watchDog) throws IOException {
    	strReaderModel = "";
    	closed = false;
    	ReaderManager.getInstance().setBusy(true);
        final Object lock = new Object();
        // Slot 0 carries the worker's result back; it starts at -5, so a timeout returns that
        // value.
        final int[] result = new int[] {
                -5, 0
        };
        // The lock is held before the worker starts and wait releases it, so the worker's notify
        // cannot arrive before the wait begins.
        synchronized (lock) {
            netDelay = -1;
            new Thread() {

                @Override
                public void run() {
                    try {
                        result[0] = readCard();
                        readerCallback.onNetDelayChange(netDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            try {
                lock.wait(watchDog);
            } catch (InterruptedException e) {
                result[0] = -7;
                e.printStackTrace();
            }

        }

        ReaderManager.getInstance().setBusy(false);
        return result[0];
    }

    /**
     * Closes the ID channel and then the reader, printing any failure of either, then reattaches
     * the listener and returns the reader's open result; -2 when there is no reader.
     */
    public int reopen() {
        if (reader == null)
            return -2;

        try {
            reader.closeId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        reader.setStateAdapter(stateListener);
        return reader.open();
    }

    public void close() {
        if (reader != null)
            reader.close();

        closed = true;
    }

    /**
     * Powers the SIM card and returns the reader's data; a missing reply or a non-zero status
     * throws.
     */
    public byte[] cardPowerOn() throws IOException {
        checkReaderReady();
        Packet packet = reader.cardPowerOn();
        if (packet == null || packet.getStatus() != 0)
            throw new IOException("SIM卡上电失败");
        return packet.getData();
    }

    /**
     * Wraps the APDU in command 0x12 and returns the reply data. Throws on no reply, a non-zero
     * status or empty data; the raw reply frame is logged only when it carries data.
     */
    public byte[] transmitApdu(byte[] bytes) throws IOException {
        checkReaderReady();
        Packet packet = new Packet();
        packet.setCmd((byte) 0x12);
        packet.setStatus((byte) 0);
        packet.setData(bytes);
        packet = reader.transmitAPDU(packet);
        if (packet == null) {
            throw new IOException("TransmitCard失败pkg null");
        }


        if (packet.toBytes() != null && packet.getData() != null && packet.getData().length > 0) {
            Logger2.debug("ReadIDCardDriver", "transmitCard receive:" + HexUtil.toHex(packet.toBytes(), 0, 0, packet.toBytes().length));
        }
        if (packet.getStatus() != 0) {
            throw new IOException("TransmitCard失败status:" + packet.getStatus());
        }
        if (packet.getData() == null || packet.getData().length <= 0) {
            throw new IOException("TransmitCard失败data null");
        }
        return packet.getData();
    }

    /**
     * Sends command 0x13 and ignores any reply.
     */
    public void sendResetCommand() throws IOException {
        checkReaderReady();
        Packet packet = new Packet();
        packet.setCmd((byte) 0x13);
        packet.setStatus((byte) 0);
        packet.setTrailer((byte) 0x13);
        reader.transCmd(packet);
    }

    /**
     * Throws unless the reader exists and reports state 3; the message names cardPowerOn whichever
     * method called.
     */
    public final void checkReaderReady() throws IOException {
        // 3: 阅读器已连接
        if (reader == null || reader.state() != 3)
        {
            String msg = reader != null ? "reader state: " + reader.state() : "reader null";
            ReaderLog.log(msg);
            throw new IOException("阅读器未连接，请先连接阅读器再执行cardPowerOn");
        }
    }

    /**
     * Runs one TransThread for the given connector and blocks until it signals completion, then
     * interrupts it, closes the ID channel and copies the thread's delay into netDelay. Returns -1
     * when there is no reader.
     */
    public final int runTransaction(ReaderConnector config) {
        if (reader == null)
            return -1;

        TransThread trans = new TransThread(reader, config);
        try {
            synchronized (readerLock) {
                // Started while readerLock is held, so its notifyAll can only come after the wait.
                trans.start();
                readerLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            trans.interrupt();
            reader.closeId();
        }

        netDelay = trans.getDeadline();
        return trans.getResultCode();
    }

    /**
     * Performs a full read with server failover and returns 0 on success, otherwise an error code.
     */
    private int readCard() {
        int serverIndex = 0;
        int tryCount = 0;
        int result = -1;
        int failCount = 0;
        // Each read gets a fresh GUID, which is passed to config as the reader model.
        DeviceGuid.getInstance().generateGuid();
        String serial = DeviceGuid.getInstance().getGuid();
        ReaderLog.log("正在读取,流水号:" + serial);
        config.setReaderModel(serial);
        
        try {
            checkReaderReady();

            // Only the host value unicom_china triggers the frame setup in sendInitCommands.
            if (config.resolveHost().equals("unicom_china")) {
                sendInitCommands();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReadIDCardDriver",
                    "", e);
            ReaderLog.log(e.getMessage());
            return -1;
        }

        final ReaderConnector readerConfig = new ReaderConnector(stateListener);
        try {
            // Blocks until manager is set; a manager still null after the wait returns -10.
            synchronized (stateLock) {
                if (manager == null)
                    stateLock.wait();
            }
            
            if (manager == null)
                return -10;

            // A non-zero identity fetch result is returned as the read result.
            int ret = AuthServerClient.INSTANCE.fetchIdentity(config);
            if (ret != 0) {
                Logger2.error("ReadIDCardDriver", "reqAuth : " + ret);
                return ret;
            }

            if (manager == null) {
                return -10;
            }
            // Copies the manager's list so the attempts below work on a fixed snapshot.
            List<ServerInfo> servers = new ArrayList<ServerInfo>(
                    manager.getServers());

            boolean needRedo = false;
            // needRedo is true when the server store holds a non-empty serial number; combined
            // with an empty list it returns -10.
            if (manager.getServerStore().getSerialNumber() != null
                    && (!manager.getServerStore().getSerialNumber()
                    .equals(""))) {
                needRedo = true;
            }

            if (needRedo && servers.size() == 0) {
                return -10;
            }

            // 取数据
            serverIndex = manager.getSavedServerIndex();

            // last is the server just before the starting one, wrapping round: with 3 servers,
            // saved index 1 gives last 0 and saved index 0 gives last 2.
            int last = serverIndex > 0 ? serverIndex - 1 : servers.size() - 1;
            
            // The first attempt always runs; later ones run only while retryPolicy allows attempt
            // tryCount + 1. After maxFailCount attempts on a server the next one is used, and the
            // loop stops once the server at last has had its attempts, so 3 servers starting at
            // index 1 are tried in the order 1, 1, 2, 2, 0, 0.
            while (tryCount == 0
                    || (retryPolicy != null && retryPolicy.tryAgain(tryCount + 1))) {
                if (tryCount == 0) {
                    
                    // The first attempt uses the saved index.
                    readerConfig.setServer(servers.get(serverIndex % servers.size()));
                } else if (failCount >= maxFailCount) {
                    if (serverIndex == last) {
                        break;
                    }
                    failCount = 0;
                    serverIndex++;
                    if (serverIndex >= servers.size()) {
                        serverIndex = 0;
                    }
                    // Logs the server being left, since setServer has not been called yet.
                    ReaderLog.log("服务器 ["
                            + readerConfig.getServer()
                            + "] 已经连续 2 次失败，切换到下一个服务器");

                    Logger2.debug("ReadIDCardDriver", "服务器 ["
                            + readerConfig.getServer()
                            + "] 已经连续 2 次失败，切换到下一个服务器");
                    readerConfig.setServer(servers.get(serverIndex
                            % servers.size()));
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }

                ReaderLog.log("使用服务器 ["
                        + readerConfig.getServer() + "]进行解析");
                ReaderLog.log("正在读取:" + (tryCount + 1) + "次");

                // failCount counts every attempt on the current server, because a success returns
                // at once.
                result = runTransaction(readerConfig);
                failCount++;
                tryCount++;
                
                // These codes and any positive code end the read at once without trying further
                // servers.
                if (result == -8 ||
                        result == -10 ||
                        result == -11 ||
                        result > 0) {
                    return result;
                }

                if (result == 0) {
                    return result;
                }
            }

            // Once the main servers are exhausted, and only when the host is not china_telecom and
            // a serial number is set, each backup server gets one try until one succeeds; the last
            // result is returned.
            if(!config.resolveHost().equals("china_telecom")){
                if (manager.getServerStore().getSerialNumber() != null
                        && !manager.getServerStore().getSerialNumber().equals("")) {
                    ArrayList<ServerInfo> backupServers = new ArrayList<>(manager.getServerStore().getBackupServers());
                    for (int i = 0; i < backupServers.size(); i++) {
                        readerConfig.setServer(backupServers.get(i));
                        result = runTransaction(readerConfig);
                        if (result == 0) {
                            break;
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("ReadIDCardDriver", "",
                    e);
            ReaderLog.log(e.getMessage());
            result = -5;
        } finally {
            // Disconnects on every exit path, including the early returns above.
            readerConfig.disconnect();
        }

        return result;
    }

    public String getIdInfoText() {
        return idInfoData;
    }

    /**
     * Fills the static FrameCodec settings before a read: flags, card serial from
     * readSerialNumber, terminal serial and identity parameters. Any failure is printed and
     * otherwise ignored, leaving later settings unset.
     */
    public final void sendInitCommands() {
        try {
            FrameCodec.setInitFlag((byte) 1);
            FrameCodec.setLinkFlag((byte) 1);
            FrameCodec.setCheckFlag((byte) 0);
            FrameCodec.setModeFlag((byte) 0x01);
            FrameCodec.setIdType((byte) 6);

            String serialNumber = readSerialNumber();
            byte[] sn = HexUtil.hexToBytes(serialNumber);
            FrameCodec
                    .setCardSerial(sn);

            // An odd-length hex serial gets a trailing 0 so it decodes to whole bytes, e.g. ABC
            // becomes ABC0 and yields two bytes.
            byte[] params = HexUtil
                    .hexToBytes(this.serialNumber.length() % 2 != 0
                            ? this.serialNumber + "0" : this.serialNumber);
            FrameCodec.setTerminalSerial(params);

            // Identity parameters are 06, then the card serial hex, then the timestamp digits, all
            // decoded together as hex.
            byte[] idParams = HexUtil.hexToBytes("06" + serialNumber
                    + currentTimestamp());
            FrameCodec.setIdentityParams(idParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends command 0x28 and returns a 32-character hex string: six zero bytes followed by the
     * first ten bytes of the reply data. Returns null when there is no reply.
     */
    public String readSerialNumber() throws IOException {
        checkReaderReady();
        Packet packet = new Packet();
        packet.setCmd((byte) 0x28);
        packet.setStatus((byte) 0);
        packet.setTrailer((byte) 40);
        Packet cmdRes = reader.transCmd(packet);
        if (cmdRes == null)
            return null;

        byte[] baseInfo = cmdRes.getData();
        byte[] infoBytes = new byte[16];
        System.arraycopy(baseInfo, 0, infoBytes, 6, 10);
        return HexUtil.toHex(infoBytes, 0, 0, infoBytes.length);
    }

    /**
     * Parses the final packet through IdCardReadTask; its callback stores text in idInfoData and
     * forwards a card object to readerCallback.
     */
    private void onCardRead(Packet pkg) {
        IdCardReadTask task = new IdCardReadTask();
        
        task.setCallback(new IdCardCallback() {

            @Override
            public void onResult(IdentityCardZ idInfo, String errorText) {
                if (StringUtil2.isEmpty(errorText)) {
                    idInfoData = IdCardParser.toText(idInfo);
                    if (readerCallback != null)
        				readerCallback.idInfo(idInfo);
                } else {
                    // On error the error text itself is stored and then converted back into a card
                    // object for the callback.
                    idInfoData = errorText;
                    if (readerCallback != null)
        				readerCallback.idInfo(IdCardParser.fromText(idInfoData));
                }

            }
        });
        
        task.process(pkg, config);
    }

    /**
     * Attaches config to the manager singleton and keeps the returned manager; the listener then
     * hears state 0 followed by state 4.
     */
    public final void loadServers() {
        manager = ReaderManager.getInstance().setServerStore(config);
        
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * Reads the card data (the SIM ATR) with command 0x11. Throws when the reader does not answer
     * with status 0.
     */
    public byte[] readCardData() throws IOException {
        checkReaderReady();
        Packet packet = new Packet();
        packet.setCmd((byte) 0x11);
        packet.setStatus((byte) 0);
        packet.setTrailer((byte) 0x11);
        Packet pkg = reader.transCmd(packet);
        if (pkg != null && pkg.getStatus() == 0) {
            return pkg.getData();
        }
        throw new IOException("读取卡片数据失败");
    }
}
