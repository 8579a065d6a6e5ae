/*
 * Reads an identity card through an OTG reader. readCardId authenticates, then walks the
 * configured server list. For each attempt, runTransaction starts a TransmitThread that opens the
 * card on the reader and relays packets between the reader channel and a ReaderConnector session
 * until a result packet arrives. processCardPacket parses that result, stores the text in strInfo
 * and hands the card to delayListener. waitReadId runs readCardId on a worker thread with a
 * timeout, and netDelay carries the last transaction's server delay out to delayListener. The
 * single-command methods all call checkReaderReady first, except sendPacket; checkReaderReady
 * passes only at channel state 3, which checkReaderStatus sets.
 */
package com.renletro.reader2;

import android.content.Context;

import com.renletro.util.HexUtil;
import com.renletro.idcard.IdCardCallback;
import com.renletro.idcard.IdCardParser;
import com.renletro.idcard.IdCardReadTask;
import com.renletro.codec.FrameCodec;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.packet.Packet;
import com.renletro.reader.IDecodeIDServerListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * OTG读卡器驱动层 - OtgReaderDriver
 *
 * <p>职责：管理 USB OTG 读卡器与服务器之间的读证流程，包括：
 * <ul>
 *   <li>读卡器初始化与状态管理</li>
 *   <li>身份证信息读取（含服务器切换、优选服务器补读）</li>
 *   <li>读卡器硬件操作（复位、透传卡数据、读取卡数据）</li>
 *   <li>读卡器电量检测与型号识别</li>
 * </ul>
 *
 * <p><b>线程模型：</b>单次读卡事务由 {@link TransmitThread} 在后台线程执行，
 * 调用方通过 {@code runTransaction()} 阻塞等待其结束；{@code waitReadId()} 则以超时等待整个读证流程。
 */
public class OtgReaderDriver {

    /**
     * Created in the constructor and released by close. runTransaction returns -10102 without
     * starting a thread when this is null.
     */
    public ReaderChannel     channel   = null;   // 读卡器通信通道
    /**
     * Guards TransmitThread.done. runTransaction waits on it, and every TransmitThread notifies on
     * it when it ends.
     */
    public Object            stateLock = new Object();
    public Object            waitLock  = new Object();

    public String            errorMsg   = "";
    public ReaderCallback         delayListener;  // 网络延时与身份证信息回调
    public StateListener stateListener;  // 读卡器状态监听
    public RetryPolicy             retryPolicy;    // 重试策略：决定失败后是否继续尝试
    /**
     * Overwritten by each runTransaction in readCardId. It is what readCardId returns once the
     * server loop and the preferred-server pass finish.
     */
    public int               returnCode = -7;    // 最近一次读卡的返回码
    /**
     * When true, TransmitThread stops forwarding SAM packets to the reader, and runTransaction
     * ends the channel transaction with an empty byte array.
     */
    public boolean           bCancel    = false;
    public String            serialNo   = "";
    public String[]          field      = { "", "", "", "", "" };
    public ReaderConfig          readParams;      // 读卡参数
    public IDecodeIDServerListener serverListener;

    /**
     * readCardId compares serverSearchCount with this value. A server is left after this many
     * attempts on it.
     */
    public int               failTimes  = 2;            // 同一服务器连续失败多少次后切换
    public int               maxFailures = 2;           // 读卡失败最大重试次数
    public byte[]            key;

    public ReaderManager           reader;

    public long              lastTime   = 0;
    public long              startTime  = 0;
    public String            strInfo    = "";
    /**
     * waitReadId resets this to -1. Each runTransaction then overwrites it with its thread's
     * getTimeout, so the listener receives the value from the last transaction.
     */
    public long              netDelay;           // 网络延时（单位 ms）
    public Context           context;


    // =========== 内部类：发报文线程 ===========

    /**
     * TransmitThread (线程) - 读卡事务执行线程
     *
     * <p>在后台线程中执行完整的读卡流程：打开身份证 → 连接 SAM → 在 SAM 与读卡器之间转发报文 → 解析。
     * 结束时通过 stateLock.notifyAll() 唤醒 runTransaction()。
     */
    public class TransmitThread extends Thread {

        /**
         * -1 means not yet computed; getTimeout fills it on first use.
         */
        public long timeout = -1;
        public int returnCode = -99;   // 本次事务的返回码，不与仍在运行的前一次读卡共用
        public boolean done = false;   // 本次事务已结束
        /**
         * Copied from the session server's delay at construction. A value of -1 keeps getTimeout
         * at -1.
         */
        public long transmitTime;
        public ReaderChannel channel;
        /**
         * Connector whose server readCardId selected. run connects it to SAM and relays packets
         * through it.
         */
        public ReaderConnector session;

        /**
         * Constructor (构造函数)
         *
         * <p>守护线程，线程名 "Reader-Trans"；channel 与 session 由外部传入，transmitTime 取 session 服务器的延时。
         */
        public TransmitThread(ReaderChannel channel, ReaderConnector session) {
            // A daemon thread does not keep the JVM alive if it is still running after
            // runTransaction has returned.
            setName("Reader-Trans");
            setDaemon(true);
            this.channel = channel;
            this.session = session;
            this.transmitTime = session.getServer().getDelay();
        }
        
        /**
         * Method getTimeout (方法) - 计算网络延时
         *
         * <p>timeout 为 -1 时：transmitTime 为 -1 则保持 -1，否则取 transmitTime + 150ms。
         */
        public final long getTimeout()
        {
            // Worked values: a delay of 200 gives 350, which is cached. A delay of -1 leaves
            // timeout at -1, so it is recomputed on each call.
            if (timeout == -1)
            {
                if (transmitTime == -1)
                {
                    timeout = -1;
                } else
                {
                    timeout = transmitTime + 150;
                }
            }
            return timeout;
        }

        public int getResultCode() {
            return returnCode;
        }

        /**
         * Method run (方法) - 读卡事务核心执行逻辑
         *
         * <ol>
         *   <li>发送打开身份证指令(0x90)，失败则设置 -10106 / -10104</li>
         *   <li>连接 SAM，失败则以连接结果作为返回码</li>
         *   <li>最多 21 轮在 SAM 与读卡器之间转发报文，直到收到结果报文或出错</li>
         * </ol>
         *
         * <p>finally 块中 notifyAll() 通知 runTransaction() 返回。
         */
        @Override
        public void run() {
            try {
                // Any exit that sets no other code reports -99. That includes using all relay
                // rounds without reaching a result packet.
                returnCode = -99;
                stateListener.stateChanged(10);

                // 发送打开身份证指令
                Packet protocol = new Packet();
                // -112 is 0x90. The open counts as failed on no response, a non-zero status, or
                // data that is empty or exactly two bytes long.
                protocol.setCmd((byte) -112).setStatus((byte) 0);
                Packet resProtocol = channel.transceive(protocol);
                if (resProtocol == null || resProtocol.getStatus() != 0
                         || resProtocol.getData() == null || resProtocol.getData().length == 0 || resProtocol.getData().length == 2)
                {
                    Logger2.error("OTGReaderDrvier", "打开身份证: 失败");
                    // -10106 means the reader answered with a frame; -10104 means no frame came
                    // back. readCardId returns either code at once, but only on its first attempt.
                    if (resProtocol != null && resProtocol.toBytes().length > 0)
                    {
                        returnCode = -10106;
                        Logger2.error("OTGReaderDrvier", HexUtil.toHexString(resProtocol.toBytes(), 0, 0, resProtocol.toBytes().length));
                    } else
                    {
                        Logger2.error("OTGReaderDrvier", "OPENID REUTN NULL");
                        returnCode = -10104;
                    }
                    return;
                }
                Logger2.info("打开身份证: 成功");

                // 连接 SAM
                int cd = session.connect(readParams);
                Logger2.info("connect sam result: " + cd);
                if (cd != 0)
                {
                    returnCode = cd;
                    return;
                }

                // 在 SAM 与读卡器之间来回转发报文
                int failCount = 0;
                // failCount counts rounds, not failures. It is incremented before each round while
                // it is at most 20, so at most 21 rounds run.
                while (failCount <= 20)
                {
                    failCount++;
                    stateListener.stateChanged(11);
                    System.currentTimeMillis();
                    // In round one, the reader's open-card response is sent to SAM. Later rounds
                    // send the reader's reply to the previous SAM packet. With bCancel set, SAM's
                    // own previous reply is sent back to it instead.
                    resProtocol = session.transceive(resProtocol);
                    Logger2.info("OTGReaderDrvier", "CMD:" + Integer.toHexString(resProtocol.getCmd() & 0xFF) + ",SAM resStatus:" + resProtocol.getStatus() + ",pkgLen:" + resProtocol.getDataLength());
                    // A non-zero SAM status ends the transaction with -10317 before the command
                    // byte is examined.
                    if (resProtocol.getStatus() != 0)
                    {
                        returnCode = -10317;
                        break;
                    }
                    if (resProtocol.getCmd() == -1)
                    {
                        returnCode = -10316;
                        break;
                    }
                    // -92 (0xA4) and -91 (0xA5) only report progress states 12 and 14, then fall
                    // through to forwarding.
                    if (resProtocol.getCmd() == -92)
                    {
                        stateListener.stateChanged(12);
                        ReaderLog.log("");
                    }
                    if (resProtocol.getCmd() == -91)
                    {
                        stateListener.stateChanged(14);
                        ReaderLog.log("");
                    }
                    // -14 (0xF2) and -11 (0xF5) end the relay. The packet is parsed and the code
                    // becomes 0.
                    if (resProtocol.getCmd() == -14 || resProtocol.getCmd() == -11) // 结果报文
                    {
                        stateListener.stateChanged(16);
                        if (resProtocol.getStatus() == 0)
                        {
                            ReaderLog.log("");
                            processCardPacket(resProtocol); // 解析最终报文，提取身份证信息
                            returnCode = 0;
                            break;
                        }
                        ReaderLog.log("");
                        returnCode = -10331;
                        break;
                    }
                    if (!bCancel)
                    {
                        // The reader's reply becomes the next round's input to session.transceive.
                        resProtocol = channel.transceive(resProtocol);
                        // A non-zero reader status stops the loop. The code becomes -10115 or
                        // -10121 only when the reply's command is 0xA4 or 0xA5; any other command
                        // keeps -99.
                        if (resProtocol != null && resProtocol.getStatus() != 0)
                        {
                            Logger2.error(HexUtil.toHexString(resProtocol.toBytes(), 0, 0, resProtocol.toBytes().length));
                            if (resProtocol.getCmd() == -92)
                            {
                                returnCode = -10115;
                            }
                            if (resProtocol.getCmd() == -91)
                            {
                                returnCode = -10121;
                            }
                            break;
                        }
                        if (resProtocol == null)
                        {
                            returnCode = -10113;
                            break;
                        }
                    }
                }
            } catch (Exception e)
            {
                Logger2.debug("OTGReaderDrvier", "readerId exception", e);
                // An exception anywhere in the steps above reports -99.
                returnCode = -99;
            } finally
            {
                // done is set and notified under stateLock, so runTransaction's check-then-wait
                // cannot miss the signal.
                synchronized (stateLock)
                {
                    done = true;
                    stateLock.notifyAll(); // 通知 runTransaction 返回
                }
            }
        }
    }

    /**
     * Constructor (构造函数) - OTG 读卡器驱动构造
     *
     * <ol>
     *   <li>保存各回调接口与读卡参数</li>
     *   <li>创建 ReaderChannel 通信通道</li>
     *   <li>初始化 ReaderManager</li>
     *   <li>将 appKey 由十六进制字符串转为字节</li>
     * </ol>
     */
    public OtgReaderDriver(Context context, ReaderCallback listener, StateListener stateListener, RetryPolicy retryPolicy, ReaderConfig params) {
        // readParams and stateListener must be assigned before initReader. It hands readParams to
        // ReaderManager and reports states 0 and 4 to stateListener.
        this.delayListener = listener;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.readParams = params;
        this.context = context;
        this.channel  = new ReaderChannel(context);
        initReader();
        // The app key is kept as bytes decoded from the hex string in the config.
        this.key = HexUtil.hexToBytes(params.getAppKey());
    }

    /**
     * 读身份证流程：认证、按服务器列表轮询读卡，必要时再尝试优选服务器。
     */
    public final int readCardId()
    {
        // A fresh GUID is generated for every read. It is logged as the serial number and set as
        // the reader model.
        DeviceGuid.getInstance().generateGuid();
        String readerId = DeviceGuid.getInstance().getGuid();
        Logger2.info("OTG正在读取,流水号:" + readerId);
        readParams.setReaderModel(readerId);
        readParams.setMode(2);
        readParams.setCardType("");
        readParams.setPhone(ReaderUtil.INSTANCE.getDeviceSN(context));
        // Auth fields are set only for this host value. configureAuth catches its own exceptions,
        // so reading continues even if they fail.
        if (readParams.resolveHost().equals("unicom_china"))
        {
            configureAuth();
        }
        ReaderConnector connector = new ReaderConnector(stateListener);
        try
        {
            int code = 0;
            // This early return still passes through the finally block, which disconnects the
            // unused connector.
            if (reader == null)
            {
                return -10010;
            }
            //第一步：请求认证
            code = AuthServerClient.INSTANCE.fetchIdentity(readParams);
            if (code != 0)
            {
                Logger2.error("OTGReaderDrvier", "reqAuth : " + code);
                return code;
            }
            List<ServerInfo> servers = readParams.getServerList();
            if (servers == null || servers.size() == 0)
            {
                return -10010;
            }
            int serverIdx = reader.getSavedServerIndex(); // 起始服务器索引
            // 轮询到此位置时停止切换
            int saveIdx = serverIdx;
            if(saveIdx > 0){
                saveIdx--;
            }else{
                saveIdx = servers.size() - 1;
            }
            int totalCount = 0;        // 已尝试的总次数
            int serverSearchCount = 0; // 当前服务器已尝试的次数
            boolean isFirst = true;
            //第二步：按服务器列表依次尝试读卡
            do
            {
                // The first pass uses the starting server. Later passes switch only after
                // failTimes attempts on the current server.
                if (totalCount == 0)
                {
                    connector.setServer(servers.get(serverIdx));
                } else
                {
                    // 若当前服务器连续失败达到阈值即切换
                    if (serverSearchCount >= failTimes)
                    {
                        // The current server is the one just before the start, so every server has
                        // had failTimes attempts.
                        if (serverIdx == saveIdx)
                        {
                            //没有可切换的服务器
                            break;
                        }
                        serverIdx++;
                        if (serverIdx >= servers.size())
                        {
                            serverIdx = 0;
                        }
                        Logger2.debug("OTGReaderDrvier", "" + connector.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                        connector.setServer(servers.get(serverIdx % servers.size()));
                        serverSearchCount = 0;
                    }
                }
                try
                {
                    // Sleeps 50 ms before every attempt, the first included. An interrupt only
                    // cuts the pause short.
                    Thread.sleep(50);
                } catch (InterruptedException e)
                {
                }
                Logger2.debug("" + connector.getServer() + "");
                int attempt = totalCount + 1;
                Logger2.debug("" + attempt + "");
                // Reports the server's address and priority, plus a 1-based attempt number on this
                // server.
                if (null != serverListener){
                    serverListener.getThisServer(connector.getServer().getAddress(), connector.getServer().getPriority(), serverSearchCount + 1);
                }
                returnCode = runTransaction(connector);
                // Disconnected after every attempt; the finally block disconnects once more on
                // exit.
                connector.disconnect();
                serverSearchCount++;//记录当前服务器尝试次数
                // Open-card failures are final only on the first attempt. Later ones fall through
                // to retryPolicy like other negative codes.
                if (isFirst)
                {
                    if (returnCode == -10106 || returnCode == -10104)
                    {
                        return returnCode;
                    }
                }
                // -10010, any positive code and success end readCardId immediately and skip the
                // preferred-server pass. Other negative codes go to retryPolicy.
                if (returnCode == -10010 || returnCode > 0)
                {
                    return returnCode;
                } else if (returnCode == 0)//读卡成功
                {
                    return returnCode;
                } else
                {
                    if (retryPolicy == null)
                    {
                        break;
                    }
                    // tryAgain receives the number the next attempt would carry, so after attempt
                    // 1 it gets 2. Without a policy no retry happens.
                    if (retryPolicy.tryAgain(totalCount + 2) == false)
                    {
                        break;
                    }
                }
                totalCount = attempt;
                isFirst = false;
            } while (true);
            //第三步：非电信且存在服务器密钥时，依次尝试优选服务器
            if (readParams.resolveHost().equals("china_telecom") == false && reader.getServerStore().getServerKey() != null && !reader.getServerStore().getServerKey().equals(""))
            {
                List<ServerInfo> preferredServers = new ArrayList<ServerInfo>(reader.getServerStore().getPreferredServers());
                for (int i = 0; i < preferredServers.size(); i++)
                {
                    connector.setServer(preferredServers.get(i));
                    returnCode = runTransaction(connector);
                    if (returnCode == 0)
                    {
                        break; // 成功即刻结束
                    }
                }
            }
            return returnCode;
        } catch (Exception e)
        {
            // Any exception gives -99, and the finally block disconnects the connector on every
            // exit.
            Logger2.debug("OTGReaderDrvier", "driverReaderId e", e);
            return -99;
        } finally
        {
            connector.disconnect();
        }
    }

    /**
     * initReader (方法) - 获取 ReaderManager 并通知状态监听器初始化状态
     */
    public final void initReader()
    {
        // The returned manager supplies the saved server index, server store and network listener
        // used later.
        reader = ReaderManager.getInstance()
                .setServerStore(readParams);
        if (stateListener != null)
        {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * Method checkReaderStatus (方法) - 检查读卡器通道状态并同步通道状态
     *
     * <p><b>返回值：</b>0 通道就绪, -1 通道未就绪
     */
    public int checkReaderStatus()
    {
        // State 3 is what checkReaderReady demands, so this should run before the hardware
        // commands. Setting 0 when not ready makes those commands throw IOException.
        if (channel.isReady())
        {
            channel.setState(3);
            return 0; //通道就绪
        } else
        {
            channel.setState(0);
            return -1; //通道未就绪
        }
    }

    /**
     * Method configureAuth (方法) - 联通场景下设置帧编码所需的认证字段
     * <ul>
     *   <li>写入版本、类型、标志、模式、代码字段</li>
     *   <li>写入读卡器序列号、设备标识（奇数长度补 "0"）及时间戳字段</li>
     *   <li>异常仅打印，不中断读卡流程</li>
     * </ul>
     */
    public final void configureAuth() {
        try {
            // These static FrameCodec setters run before readCardId creates its connector.
            FrameCodec.setVersion((byte) 1);
            FrameCodec.setType((byte) 1);
            FrameCodec.setFlags((byte) 0);
            FrameCodec.setMode((byte)3);
            FrameCodec.setCode((byte)6);
            // readSerialNumber throws if the channel is not ready. The catch below then swallows
            // it, and the remaining fields stay unset.
            String sn = readSerialNumber();
            String token = ReaderUtil.getDeviceId2(context);
            FrameCodec.setSerial(HexUtil.hexToBytes(sn));
            // hexToBytes needs digit pairs, so an odd-length id is padded, e.g. "ABC" becomes
            // "ABC0".
            if(token.length() % 2 != 0){
                token += "0";
            }
            FrameCodec.setExtra(HexUtil.hexToBytes(token));
            // The timestamp field is "06", the serial hex and currentTimestamp's text, decoded
            // together as hex.
            FrameCodec.setTimestamp(HexUtil.hexToBytes("06"+sn+currentTimestamp()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time with the default locale.
     */
    public static String currentTimestamp() {
        SimpleDateFormat smf = new SimpleDateFormat("", Locale.getDefault());
        return smf.format(new Date());
    }

    /**
     * Runs readCardId on a worker thread and waits up to timeout ms. It returns the read's code,
     * -5 if time runs out first, or -7 if the wait is interrupted. On a timeout the read keeps
     * running in the background.
     */
    public int waitReadId(long timeout) throws IOException {
        errorMsg = "";
        Object lock = new Object();
        // A one-element array lets the anonymous thread write the result back. It stays -5 if the
        // wait ends first.
        int[] ret = new int[] { -5, 0 };// -5: 超时
        // The worker starts while this lock is held. Its notify needs the lock, so it cannot fire
        // before wait releases it.
        synchronized (lock) {
            netDelay = -1;
            new Thread() {
                @Override
                public void run() {
                    ret[0] = readCardId();
                    if (delayListener != null) {
                        delayListener.onNetDelayChange(netDelay);              // 通知网络延时
                    }
                    try {
                        synchronized (lock) {
                            lock.notify(); // 通知 waitReadId 读卡结束
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
            try {
                // Under Object.wait semantics a timeout of 0 waits without limit.
                lock.wait(timeout);
            } catch (InterruptedException e) {
                ret[0] = -7; // 等待被中断
                e.printStackTrace();
            }
        }
        return ret[0];
    }

    /* 运行传输事务线程并等待其结束 */
    public final int runTransaction(ReaderConnector session) {
        if (channel == null) {
            return -10102;
        }

        // The thread receives the shared channel and the caller's session; its result is read back
        // after done is seen.
        TransmitThread transmitThread = new TransmitThread(channel, session);
        try {
            synchronized (stateLock) {
                // The thread's final notify needs stateLock, and stateLock is held until wait
                // releases it.
                transmitThread.start();// 启动独立读卡线程，持锁启动，其通知只能在等待之后
                while (!transmitThread.done) {
                    stateLock.wait(); // 另一次读卡的事务结束也会唤醒，只等本次事务结束
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an interrupted wait, which leaves the loop before done. The thread
            // is interrupted and the channel transaction is closed.
            transmitThread.interrupt();
            if (!bCancel)
            {
                channel.endTransaction();
            } else
            {
                channel.endTransactionWith(new byte[]{});
            }
        }
        // If the wait was interrupted, the code is whatever the thread held at that moment.
        netDelay = transmitThread.getTimeout();
        return transmitThread.getResultCode();
    }

    /**
     * Method sendReset (方法) - 发送读卡器重置指令 CMD=0x13
     *
     * <ul>
     *   <li>构造重置帧：CMD=0x13, STATUS=0x00, TRAILER=0x13</li>
     *   <li>通道未就绪时抛出 IOException</li>
     * </ul>
    */
    public void sendReset() throws IOException {
        checkReaderReady();
        Packet protocol = new Packet();
        // Reset frame 0x13; the reader's reply is not examined.
        protocol.setCmd((byte) 19).setStatus((byte) 0).setTrailer((byte) 19);

        channel.transceive(protocol);
    }

    /**
     * Method processCardPacket (方法) - 解析读卡器返回的报文并提取身份证信息
     *
     * <ol>
     *   <li>创建 IdCardReadTask 实例并设置回调</li>
     *   <li>回调 onResult：
     *        - 无错误信息：保存解析文本，通知 delayListener.idInfo()
     *        - 有错误信息：保存错误信息，并以其构造结果通知</li>
     *   <li>task.read(packet, readParams) 执行解析</li>
     * </ol>
     */
    public final void processCardPacket(Packet packet)
    {
        IdCardReadTask task = new IdCardReadTask();
        task.setCallback(new IdCardCallback() {
            @Override
            public void onResult(IdentityCardZ info, String originalPackage) {
                // An empty originalPackage means the parsed card is formatted to text. Otherwise
                // the raw package is stored and parsed back into a card for the listener.
                if (StringUtil2.isEmpty(originalPackage))
                {
                    setCardInfo(IdCardParser.toText(info));
                    if (null != delayListener)
                    {
                        delayListener.idInfo(info);
                    }
                } else
                {
                    setCardInfo(originalPackage);
                    if (null != delayListener)
                    {
                        // strInfo was just set to originalPackage, so this parses the raw package.
                        delayListener.idInfo(IdCardParser.fromText(strInfo));
                    }
                }
            }
        });
        // The callback is registered before read starts.
        task.read(packet, readParams);
    }

    /**
     * Method setServerListener (方法) - 设置服务器切换监听器
     *
     * <p>每次尝试服务器前回调 getThisServer()。
     */
    public void setServerListener(IDecodeIDServerListener serverListener)
    {
        this.serverListener = serverListener;
    }

    /**
     * Each parse overwrites this; getCardInfoValue returns the latest value.
     */
    public void setCardInfo(String info) {
        this.strInfo = info;
    }

    /**
     * Method transmitCard (方法) - 向读卡器透传数据 CMD=0x12
     *
     * <ol>
     *   <li>构造 CMD=0x12 帧，将 data 字节放入数据域</li>
     *   <li>检查响应：pkg 为 null、status != 0 或 data 为空时抛 IOException</li>
     * </ol>
     *
     * <p><b>返回值：</b>读卡器返回的数据
     */
    public byte[] transmitCard(byte[] data) throws IOException {
        checkReaderReady();
        Packet protocol = new Packet();
        // Passthrough frame 0x12 carrying the caller's bytes as data.
        protocol.setCmd((byte) 18).setStatus((byte) 0).setData(data);
        Packet pkg = channel.transceive(protocol);
        if (pkg == null) {
            throw new IOException("TransmitCard失败pkg null");
        }
        // The raw reply is logged only when it has data.
        if(pkg.toBytes() != null && pkg.getData() != null && pkg.getData().length > 0){
            Logger2.debug("OTGReaderDrvier", "transmitCard receive:" + HexUtil.toHexString(pkg.toBytes(), 0, 0, pkg.toBytes().length));
        }
        if(pkg.getStatus() != 0){
            throw new IOException("TransmitCard失败status:" + pkg.getStatus());
        }
        if(pkg.getData() == null || pkg.getData().length <= 0){
            throw new IOException("TransmitCard失败data null");
        }
        return pkg.getData();
    }

    public Packet sendPacket(Packet packet) {
    	// Unlike the other commands, this skips checkReaderReady and returns the channel's reply
    	// as is.
    	return channel.transceive(packet);
    }


    /**
     * Method readCardData (方法) - 读取读卡器中的卡片数据 CMD=0x11
     *
     * <p><b>返回值：</b>读取到的数据字节；若失败抛出 IOException
     */
    public byte[] readCardData() throws IOException {
        checkReaderReady();
        Packet protocol = new Packet();
        protocol.setCmd((byte) 17).setStatus((byte) 0)
                .setTrailer((byte) 17);

        Packet pkg = channel.transceive(protocol);
        // A zero status returns the data as is. Otherwise the raw frame, if any, is logged and
        // IOException is thrown.
        if (pkg != null && pkg.getStatus() == 0) {
            return pkg.getData();
        }
        if (pkg!=null){
            ReaderLog.log("" + HexUtil.toHexString(pkg.toBytes(), 0, 0, pkg.toBytes().length));
        }
        throw new IOException("");
    }

    /**
     * Method checkReaderReady (方法) - 验证读卡器通道存在且状态为就绪(3)
     *
     * <p>不满足时记录状态信息并抛出 IOException。
     */
    public final void checkReaderReady() throws IOException {
        // The state must be exactly 3; checkReaderStatus sets it.
        if (channel == null || channel.getState() != 3) {
            Logger2.info(channel != null ? "reader state: " + channel.getState() : "reader null");
            throw new IOException("");
        }
    }

    public void close() {
        // Uses the ReaderManager obtained in the constructor and releases the channel.
        reader.unregisterNetworkListener();
        channel.release();
    }

    /**
     * 返回最近一次保存的解析结果。
     */
    public String getCardInfoValue() {
        return strInfo;
    }

    /**
     * Method readBattery (方法) - 读取读卡器电池电量 CMD=0xF4
     *
     * <p><b>返回值：</b>(电压 - 3.4) / 1.3，即 3.4V 对应 0，4.7V 对应 1
     *
     * <p>响应为空或状态错误时记录信息并抛出 IOException。
     */
    public double readBattery() throws IOException {
        checkReaderReady();
        Packet protocol = new Packet();
        // Battery frame 0xF4. Unlike the other commands, no status byte is set.
        protocol.setCmd((byte) 0xF4).setTrailer((byte) 0xF4);

        Packet pkg = channel.transceive(protocol);
        if (pkg != null && pkg.getStatus() == 0) {
            // Maps 3.4 V to 0 and 4.7 V to 1. Example: a reading of 4.05 gives 0.65 / 1.3 = 0.5.
            // Values outside that range give results below 0 or above 1.
            return (ReaderUtil.readFloat(pkg.getData(), 0) - 3.4) / 1.3000000000000003;
        }
        String msg;
        if (pkg!=null){
            Logger2.debug("OTGReaderDrvier", "" + HexUtil.toHexString(pkg.toBytes(), 0, 0, pkg.toBytes().length));
            msg = "" + HexUtil.toHexString(pkg.toBytes(), 0, 0, pkg.toBytes().length);
        } else {
            msg = "电量返回为空 ";
            Logger2.debug("OTGReaderDrvier", "电量返回为空 ");
        }
        ReaderLog.log(msg);
        throw new IOException("");
    }

    /**
     * Method readReaderName (方法) - 读取读卡器型号标识 CMD=0x2E/0x28
     *
     * <ol>
     *   <li>先尝试 CMD=0x2E</li>
     *   <li>无数据则尝试 CMD=0x28</li>
     *   <li>两个指令都无数据则返回空字符串</li>
     * </ol>
     *
     * <p><b>拼接方式：</b>
     * <pre>
     * [0]  : 原样字符
     * [1-3]: 16进制转十进制
     * [4]  : 原样字符
     * [5]  : 16进制转十进制
     * [6-] : 16进制转十进制，不足 5 位前补 0
     * </pre>
     */
    public String readReaderName() throws IOException {
        checkReaderReady();
        StringBuffer subString= new StringBuffer("");
        String subStr = "";
        try {
            Packet pkg = null;
            // Tries 0x2E, then 0x28 when the reply has no data. Bytes are decoded with the
            // platform default charset. Example: data "R01AX101F" gives "R", 26 from "01A", "X", 1
            // from "1", then 31 from "01F" padded to "00031", so the result is "R26X100031".
            pkg = channel.transceive(new Packet().setCmd((byte) 0x2E).setStatus((byte) 0).setTrailer((byte) 0x2E));

            if (pkg != null && pkg.getData() != null && pkg.getData().length >= 1) {
                subStr = new String(pkg.getData());
            } else {
                pkg = channel.transceive(new Packet().setCmd((byte) 0x28).setStatus((byte) 0).setTrailer((byte) 0x28));

                if (pkg != null && pkg.getData() != null && pkg.getData().length >= 1) {
                    subStr = new String(pkg.getData());
                } else {
                    return "";
                }
            }
            Logger2.info("OTGReaderDrvier", "getReaderName success " + subStr);
            byte[] subStrBytes = pkg.getData();
            subStr = new String(subStrBytes);
            //第 0 位原样保留
            subString.append(subStr.charAt(0));
            //第 1-3 位转十进制
            subString.append(String.valueOf(Integer.parseInt(subStr.substring(1,4),16)));
            //第 4 位原样保留
            subString.append(String.valueOf(subStr.charAt(4)));
            //第 5 位转十进制
            subString.append(String.valueOf(Integer.parseInt(String.valueOf(subStr.charAt(5)),16)));
            //剩余部分转十进制，不足 5 位前补 0
            String sn = String.valueOf(Integer.parseInt(subStr.substring(6, subStr.length()),16));
            // Pads the decimal tail to at least five digits; longer numbers stay as they are.
            while(sn.length() < 5){
                sn = "0" + sn;
            }
            subString.append(sn);
        } catch (Exception e) {
            // A too-short string or a non-hex digit ends parsing here. The method then returns
            // whatever was appended before the failure, possibly "".
            Logger2.debug("OTGReaderDrvier", "getReaderName err", e);
        }
        subStr = "" + subString.toString();
        return subStr;
    }

    /**
     * Method readSerialNumber (方法) - 读取读卡器序列号 CMD=0x28
     *
     * <p><b>返回值：</b>16 字节的 16 进制字符串；无响应时返回 null
     *
     * <ol>
     *   <li>响应数据前 10 字节拷贝到 serial[6-15]</li>
     *   <li>前 6 字节保留为 0</li>
     * </ol>
     */
    public String readSerialNumber() throws IOException {
        checkReaderReady();
        // 0x28 is the same command readReaderName uses as its fallback.
        Packet pkg = channel.transceive(new Packet().setCmd((byte) 40).setStatus((byte) 0).setTrailer((byte) 40));

        if (pkg == null) {
            return null;
        }

        byte[] snData = pkg.getData();
        byte[] serial = new byte[16];
        // The first six bytes of the 16-byte buffer stay zero. The reply's first ten bytes fill
        // positions 6 to 15, and the whole buffer is returned as hex.
        System.arraycopy(snData, 0, serial, 6, 10);

        return HexUtil.toHexString(serial, 0, 0, 16);
    }
}
