/*
 * Wraps a single IM client session for a customer-service chat. It initialises the client once,
 * only in the app's main process, then handles login and logout. It sends event messages whose
 * kind is read back from the ext attribute "event", and routes incoming messages by that attribute
 * to callbacks, EventBus posts and a human-agent state. initIM must run first, because it sets the
 * context, the init and user beans and the chat peer that every later send and receive uses. The
 * message listener is added only when login succeeds and removed in logout. While an agent is
 * attached, a handler loop sends a keep-alive text every minute.
 */
package com.melvera.cmallmediaimlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melvera.cmallmediaimlib.beans.AuthEvent;
import com.melvera.cmallmediaimlib.beans.CMNotifier;
import com.melvera.cmallmediaimlib.beans.CheckPhotoPwdVerify;
import com.melvera.cmallmediaimlib.beans.IMExtMessage;
import com.melvera.cmallmediaimlib.beans.PwdVerify;
import com.melvera.cmallmediaimlib.im.CMMsgListenerMgr;
import com.melvera.cmallmediaimlib.utils.CMEventUtil;
import com.melvera.cmallmediaimlib.utils.CMImCommonUtil;
import com.melvera.cmallmediaimlib.utils.Md5Util;
import com.melvera.cmallmediaimlib.utils.RSAUtils;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.GsonUtil;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmedialib.utils.glide.disklrucache.CMLogUtils;
import com.melvera.cmallmedialib.utils.gson.CMGson;
import com.melvera.coreim.EMCallBack;
import com.melvera.coreim.EMMessageListener;
import com.melvera.coreim.chat.EMClient;
import com.melvera.coreim.chat.EMConversation;
import com.melvera.coreim.chat.EMMessage;
import com.melvera.coreim.chat.EMOptions;
import com.melvera.coreim.chat.EMTextMessageBody;
import com.melvera.coreim.util.EMLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enum singleton, so all callers share one session state. It is registered as the client's message
 * listener on a successful login and unregistered in logout.
 */
public enum CMIMInstance implements EMMessageListener {
    INSTANCE;

    private static final String TAG = "CMALLMEDIA.CMIMInstance:";
    /**
     * SDK是否初始化
     */
    private boolean sdkInited = false;

    /**
     * Set by initIM; every SPUtil read or write, toast and process lookup here uses it.
     */
    private Context context;

    //主动注册IM时的要注册的用户
    private CMUserBean cmUserBean;
    private CMInitBean cmInitBean;

    /**
     * Id of the last message whose send callback reported success; it is overwritten on each
     * success and used to remove that message from the local conversation.
     */
    private String messageId;
    /**
     * Fixed to 1 by initIM and always turned into a conversation type through
     * CMImCommonUtil.getConversationType.
     */
    private int chatType;
    /**
     * Chat peer. initIM fills it only while it is empty, so the first platform code stays in place
     * across later initIM calls.
     */
    private String toChatUsername;
    /**
     * Looked up lazily in sendMessage's success callback; the receive and commit paths call it
     * directly.
     */
    protected EMConversation conversation;
    /**
     * Kept from the latest login so that a later remote-callout reply can report
     * remoteMakeCallSuccess.
     */
    private CMIMLoginCallBack loginCallBack;

    public boolean isinitIM = false;
    /**
     * Previous human state, used by keepImState so that the keep-alive loop starts only when the
     * state goes from false to true.
     */
    private boolean preIsHuman = false;
    private boolean isHuman;
    /**
     * Agent-wait timeout in seconds. With 30, a PROCEEDING event times out after 30 s and a
     * QUEUING event after 40 s.
     */
    private int gotoHumanTimeOutInterval = 30;
    private String keepIMStateStr = "保持连接";
    /**
     * Keep-alive period: 1000 * 60 * 1 = 60000 ms.
     */
    private static final int keepIMInterval = 1000 * 60 * 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads INSTANCE. Queue
     * timeouts and the business confirm run there.
     */
    private Handler handler = new Handler();
    /**
     * True while waiting for an agent after PROCEEDING or QUEUING. The timeout runnables fire
     * magentCallFailure only if it is still true, so any path that clears it turns a pending
     * timeout into a no-op.
     */
    private boolean isQueuing = false;
    /**
     * Token passed to postAtTime, so removeCallbacksAndMessages(queueTimeoutToken) cancels only
     * the pending queue timeout and leaves other posts alone.
     */
    private final Object queueTimeoutToken = new Object();
    /**
     * Message what==1 sends one keep-alive text, and sendKeepIMMessage then schedules the next
     * one. removeMessages(1) anywhere stops the loop.
     */
    private Handler keepIMHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CMLogUtils.e(TAG + "keepIMHandler", "发送消息");
                    sendKeepIMMessage(keepIMStateStr);
                    break;
            }

        }
    };

    /**
     * Resets keep-alive and queue state, then builds client options from the two beans. cmUserBean
     * must be non-null, because the server and port lines dereference it on both branches. Returns
     * whether init succeeded; isinitIM is only ever set to true here.
     */
    public boolean initIM(Context context, CMInitBean cmInitBean, CMUserBean cmUserBean, int gotoHumanTimeOutInterval, String keepIMStateStr, String appBaseUrl) {
        // Stops any running keep-alive loop before the session is reconfigured.
        clear();
        this.gotoHumanTimeOutInterval = gotoHumanTimeOutInterval;
        this.keepIMStateStr = keepIMStateStr;
        keepIMHandler.removeMessages(1);
        isQueuing = false;
        this.context = context;
        preIsHuman = false;
        this.cmInitBean = cmInitBean;
        this.cmUserBean = cmUserBean;
        chatType = 1;
        if (TextUtils.isEmpty(toChatUsername))
            toChatUsername = cmInitBean.getPlatformCode();
        // Passes the peer and conversation type to the listener manager before the client is
        // configured.
        CMMsgListenerMgr.getInstance().setChatInfo(toChatUsername, CMImCommonUtil.getConversationType(chatType));
        String restServUrl = null;
        EMOptions options = initChatOptions();
        if (appBaseUrl.startsWith("https")) {
            options.setUseHttps(true);
            restServUrl = "https://" + cmUserBean.getRestServUrl() + ":" + cmUserBean.getRestServPort();
        } else {
            restServUrl = cmUserBean != null ? cmUserBean.getRestServUrl() + ":" + cmUserBean.getRestServPort() : null;
        }
        options.setRestServer(restServUrl);
        options.setIMServer(cmUserBean.getMsyncServUrl());
        // Integer.parseInt throws NumberFormatException if the stored port is not numeric, and
        // initIM then fails with an exception instead of returning false.
        options.setImPort(Integer.parseInt(cmUserBean.getMsyncServPort()));
        options.setAppKey(cmInitBean.getImAppKey());
        options.enableDNSConfig(false);
        // init returns false outside the main process, and then debug mode and isinitIM are left
        // untouched.
        if (init(context, options)) {
            EMClient.getInstance().setDebugMode(true);
            isinitIM = true;
            return true;
        }
        return false;
    }


    /**
     * 初始化聊天相关设置
     */
    private EMOptions initChatOptions() {
        // Base options: auto-accept invitations off, read acks on, delivery acks off, and messages
        // ordered by local time rather than server time. init also uses this as a fallback when it
        // is given no options.
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);
        options.setSortMessageByServerTime(false);
        return options;
    }

    /**
     * 初始化 EMClient，仅在主进程中执行
     *
     * @param context
     * @param options
     * @return
     */
    private synchronized boolean init(Context context, EMOptions options) {
        // synchronized together with sdkInited means that when two threads race, only the first
        // runs the client init.
        if (sdkInited) {
            return true;
        }
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // Only the process whose name equals the package name passes; a secondary process named
        // "pkg:push" would return false here. A null name, when the pid was not matched, also
        // returns false.
        if (processAppName == null || !processAppName.equalsIgnoreCase(context.getPackageName())) {
            return false;
        }
        // initIM always passes options, so this branch only matters for other callers of init.
        if (options == null) {
            EMClient.getInstance().init(context, initChatOptions());
        } else {
            EMClient.getInstance().init(context, options);
        }
        EMClient.getInstance().setDebugMode(true);

        // The notifier is created only after the client init, and because of sdkInited it is
        // created once.
        initNotifier();

        sdkInited = true;
        return true;
    }

    /**
     * 根据进程id查找进程名
     *
     * @param pID
     * @return
     */
    private String getAppName(int pID) {
        // Walks the running processes and returns the name of the one whose pid matches. The label
        // lookup's result is discarded. If getApplicationInfo throws for the matching entry, the
        // exception is swallowed, no later entry has that pid, and the method returns null.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Replaces the notifier field and initialises it with the current context.
     */
    void initNotifier() {
        notifier = createNotifier();
        notifier.init(context);
    }

    protected CMNotifier createNotifier() {
        return new CMNotifier();
    }

    /**
     * Stays null until init succeeds, so getNotifier returns null before that.
     */
    private CMNotifier notifier = null;

    public CMNotifier getNotifier() {
        return notifier;
    }


    /**
     * Stops the keep-alive loop and clears the queue flag. A queue timeout that is still pending
     * then does nothing when it runs.
     */
    public void clear() {
        keepIMHandler.removeMessages(1);
        isQueuing = false;
    }

    /**
     * Order matters. exitIm first sends HANGUP while the session is still logged in. Then the
     * keep-alive is stopped, and keepImState, with isHuman cleared, resets preIsHuman so a later
     * agent session restarts the loop. The listener is removed and the client logs out, with b
     * passed straight through. If the SDK was never initialised, the callback simply gets
     * onSuccess.
     */
    public void logout(boolean b, final EMCallBack callback) {
        isQueuing = false;
        exitIm();
        keepIMHandler.removeMessages(1);
        keepImState();
        if (sdkInited) {
            EMClient.getInstance().chatManager().removeMessageListener(this);
            EMClient.getInstance().logout(b, new EMCallBack() {
                @Override
                public void onSuccess() {
                    CMLogUtils.e(TAG + "logout onSuccess", "im logout");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onProgress(int i, String s) {
                    if (callback != null) {
                        callback.onProgress(i, s);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (callback != null) {
                        callback.onError(i, s);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }

    }


    /**
     * With no network it shows a toast and returns without calling either loginCallBack method. On
     * success it loads groups and conversations before adding the listener, and only then do
     * incoming messages reach onMessageReceived.
     */
    public void login(CMUserBean cmUserBean, final CMIMLoginCallBack loginCallBack) {
        isQueuing = false;
        if (!CMCommonUtil.isNetWorkConnected(context)) {
            Toast.makeText(context,"当前网络不可用!",Toast.LENGTH_SHORT).show();
            return;
        }
        this.loginCallBack = loginCallBack;

        final long imloginStart = System.currentTimeMillis();
        EMClient.getInstance().login(cmUserBean.getUserName(), cmUserBean.getPassword(), new EMCallBack() {

            @Override
            public void onSuccess() {
                long imloginEnd = System.currentTimeMillis();
                System.out.println("zhuce time=" + (imloginEnd - imloginStart));
                CmosLog.d("imlogininfo", "login: onSuccess");
                EMLog.e("imlogininfo", "login: onSuccess");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().chatManager().addMessageListener(CMIMInstance.this);
                if (loginCallBack != null) {
                    loginCallBack.success();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                CmosLog.d("imlogininfo", "login: onProgress");

            }

            @Override
            public void onError(final int code, final String message) {
                CmosLog.d("imlogininfo", "login: onError: " + code);
                if (loginCallBack != null) {
                    loginCallBack.failed(code + "", message);
                }
            }
        });
    }


    /**
     * Set by sendHumanEventMessage and kept until the next call. The agent queue events and both
     * timeout runnables report through it.
     */
    private CMIMCMDEventCallBack cmimcmdEventCallBack;


    /**
     * 发送INIT指令
     */
    public void sendInitEventMessage(CMIMInitiEventCallBack callBack) {
        // sendMessage's callbacks report initSuccess or initFailure only because this callback is
        // a CMIMInitiEventCallBack.
        EMMessage message = sendEventMessage("INIT");
        sendMessage(message, "INIT", callBack);
    }


    /**
     * The callback is also stored so that the later MAGENT_CALL_* replies, which arrive as
     * received messages, can reach it.
     */
    public void sendHumanEventMessage(CMIMCMDEventCallBack callBack) {
        this.cmimcmdEventCallBack = callBack;
        EMMessage message = sendEventMessage("MAGENT_CALL_CMD");
        sendMessage(message, "MAGENT_CALL_CMD", callBack);
    }

    /**
     * 发送Hangup指令
     * 人工挂机指令
     */
    private void sendHangupEventMessage(CMIMEventCallBack callBack) {
        // Sent by exitIm with a null callback.
        EMMessage message = sendEventMessage("HANGUP");
        sendMessage(message, "HANGUP", callBack);
    }

    /**
     * 业务二次确认
     *
     * @param message
     */
    private void sendBusinessEventMessage(EMMessage message, CMIMEventCallBack callBack) {
        // The message is built by commitBusinessData, and this method only adds the action name.
        sendMessage(message, "BUSINESS_SECOND_CONFIRM_BACK", callBack);
    }

    private void sendVerifyEventMessage(CMIMEventCallBack callBack) {
        // sendMessage attaches the stored pwdVerifySubmit and then clears it.
        EMMessage message = sendEventMessage("MEDIA_PWD_VERIFY");
        sendMessage(message, "MEDIA_PWD_VERIFY", callBack);
    }


    /**
     * 创建对象
     * 创建不同action的Message对象
     *
     * @param action
     * @return
     */
    private EMMessage sendEventMessage(String action) {
        if (cmInitBean == null) {
            return null;
        }
        EMMessage message;
        if (action.equals("CMD_QUERY_TRAFFIC"))//流量查询
        {
            message = EMMessage.createTxtSendMessage("查流量", cmInitBean.getPlatformCode());
        } else if (action.equals("CMD_QUERY_TELEPHONE_FARE"))//话费查询
        {
            message = EMMessage.createTxtSendMessage("查话费", cmInitBean.getPlatformCode());
        } else if (action.equals("SATISFACTION_SUBMIT"))
        {
            message = EMMessage.createTxtSendMessage(" ", cmInitBean.getInterfaceServiceNumber());
        } else if (action.equals("MAGENT_NGCS_IMCALLOUT_BACK"))//遥控外呼回复
        {
            message = EMMessage.createTxtSendMessage(" ", cmInitBean.getPlatformCode());
        } else if (action.equals("INIT")) {
            // ent is attached only when user info is stored; otherwise INIT goes without it.
            InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(context, "interfaceServiceUserInfo");
            message = EMMessage.createTxtSendMessage(" ", cmInitBean.getPlatformCode());
            if (interfaceServiceUserInfo != null)
                message.setAttribute("ent", interfaceServiceUserInfo.getEnt());

        } else if (action.equals("CLICK_INTERACTIVE_EVENT")) {//交互点击
            InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(context, "interfaceServiceUserInfo");
            // Returns null when no ent is stored, so no click event is sent.
            if (interfaceServiceUserInfo == null || TextUtils.isEmpty(interfaceServiceUserInfo.getEnt())) {
                return null;
            }
            message = EMMessage.createTxtSendMessage("交互点击", cmInitBean.getPlatformCode());
            message.setAttribute("q", "@@点击交互@@");//标志位，统一跟q是一样的
            message.setAttribute("ent", interfaceServiceUserInfo.getEnt());
        } else if (action.equals("MAGENT_CALL_CMD")) {
            message = EMMessage.createTxtSendMessage(" ", cmInitBean.getPlatformCode());
            // isEncodeCheck defaults to true. The encode value is md5 of the body " ", which is
            // the same check onMessageReceived applies to incoming text.
            boolean isEncodeCheck = SPUtil.getBoolean(context, "isEncodeCheck", true);
            if (isEncodeCheck) {
                message.setAttribute("isEncode", "true");
                String s = Md5Util.md5(" ");
                message.setAttribute("encode", s);
            }
        } else {
            message = EMMessage.createTxtSendMessage(" ", cmInitBean.getPlatformCode());
        }
        message.setIsCustomUploadAttichments(false);
        return message;
    }


    /**
     * 自定义发送事件消息到云客服服务器：区别于sendTextMessage，由于服务器端业务处理要求
     * 事件消息需要在EMMessage.createTxtSendMessage生成的对象里通过setAttribute附加事件参数
     *
     * @param message
     */
    private void sendMessage(EMMessage message, String action, final CMIMEventCallBack callBack) {
        if (message == null) {
            return;
        }
        InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(context, "interfaceServiceUserInfo");
        String content = SPUtil.getString(context, "content");
        String pwdVerifySubmit = SPUtil.getString(context, "pwdVerifySubmit");
        if (!TextUtils.isEmpty(action)) {
            // When content is null the first setEvent call is skipped, and only the
            // action-specific branches below add event data.
            if (content != null)
                CMEventUtil.setEvent(message, action, cmUserBean, interfaceServiceUserInfo, content); //非空情况必须有这个参数，不能为空
            if (action.equals("BUSINESS_SECOND_CONFIRM_BACK"))//确定
            {
                CMEventUtil.setEvent(message, action, cmUserBean, interfaceServiceUserInfo, "");
            } else if (action.equals("MEDIA_PWD_VERIFY"))//密码|验证
            {
                // The password payload is used once and cleared after it is attached. A second
                // MEDIA_PWD_VERIFY with no new commitData gets nothing from this branch.
                if (!TextUtils.isEmpty(pwdVerifySubmit)) {
                    CMEventUtil.setEvent(message, action, cmUserBean, interfaceServiceUserInfo, pwdVerifySubmit);
                    SPUtil.putString(context, "pwdVerifySubmit", "");
                }
            } else if (action.equals("VIDEO_CLIENT_IDENTITY_CHECK")) {//身份验证
                // authData is written by commitAuthData just before it sends this action.
                String authData = SPUtil.getString(context, "authData");
                CMEventUtil.setEvent(message, action, cmUserBean, interfaceServiceUserInfo, authData);
            }
        } else {
            CMEventUtil.setEvent(message, null, cmUserBean, interfaceServiceUserInfo, null);
        }
        //send message
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                CMGson gson = new CMGson();
                String ext = gson.toJson(message.ext());
                Log.e("ext", ext);


                // The event is read back from ext "event". MEDIA_PWD_VERIFY and
                // VIDEO_CLIENT_IDENTITY_CHECK are not in the list below, so they stay in the local
                // conversation.
                messageId = message.getMsgId();
                if ("HANGUP".equals(message.ext().get("event"))
                        || "INIT".equals(message.ext().get("event"))
                        || "MAGENT_CALL_CMD".equals(message.ext().get("event"))
                        || "SATISFACTION_SUBMIT".equals(message.ext().get("event"))
                        || "MAGENT_NGCS_IMCALLOUT_BACK".equals(message.ext().get("event"))
                        || "CLICK_INTERACTIVE_EVENT".equals(message.ext().get("event"))
                        || "BUSINESS_SECOND_CONFIRM_BACK".equals(message.ext().get("event"))) {
                    // Looked up with create=true, so it is non-null after this line.
                    if (conversation == null)
                        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMImCommonUtil.getConversationType(chatType), true);
                    conversation.removeMessage(messageId);
                    if (callBack != null) {
                        // The instanceof checks mean a callback of the wrong type for the event
                        // gets no call. A remote call success goes to loginCallBack, and only when
                        // callBack is non-null.
                        if ("INIT".equals(message.ext().get("event")) && callBack instanceof CMIMInitiEventCallBack) {
                            ((CMIMInitiEventCallBack) callBack).initSuccess();
                        } else if ("MAGENT_CALL_CMD".equals(message.ext().get("event")) && callBack instanceof CMIMCMDEventCallBack) {
                            ((CMIMCMDEventCallBack) callBack).cmdSuccess();
                        } else if (CMIMInstance.this.loginCallBack != null && "MAGENT_NGCS_IMCALLOUT_BACK".equals(message.ext().get("event"))) {
                            CMIMInstance.this.loginCallBack.remoteMakeCallSuccess();
                        }
                    }
                }
                // Custom agent greeting texts are sent with isArtificalMsg true, so they are also
                // removed locally once sent.
                if (message.getBooleanAttribute("isArtificalMsg", false)) {
                    if (conversation == null)
                        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMImCommonUtil.getConversationType(chatType), true);
                    conversation.removeMessage(messageId);
                }
            }

            @Override
            public void onError(int code, String error) {
                // Failures are reported only for INIT and MAGENT_CALL_CMD; other events fail
                // silently.
                if (callBack != null) {
                    if ("INIT".equals(message.ext().get("event")) && callBack instanceof CMIMInitiEventCallBack) {
                        ((CMIMInitiEventCallBack) callBack).initFailure(code, error);
                    } else if ("MAGENT_CALL_CMD".equals(message.ext().get("event")) && callBack instanceof CMIMCMDEventCallBack) {
                        ((CMIMCMDEventCallBack) callBack).cmdFailure(code, error);
                    }
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (final EMMessage message : list) {
            String userName = message.getFrom();
            EMLog.e("onMessageReceived", " direction=" + message.ext().get("direction") + " from=" + message.getFrom() + " to=" + message.getTo() + " ext=" + message.ext().toString());
            if (message.getBody() instanceof EMTextMessageBody) {
                EMLog.e(TAG + "onMessageReceived", " getBody   =" + ((EMTextMessageBody) message.getBody()).toString());
                String body = ((EMTextMessageBody) message.getBody()).getMessage();
                String isEncode;
                // A missing isEncode counts as "false", so only messages that explicitly say
                // "true" are checked.
                if (message.ext().get("isEncode") == null) {
                    isEncode = "false";
                } else {
                    isEncode = (String) message.ext().get("isEncode");
                }
                String encode = (String) message.ext().get("encode");
                // For body "hi" with isEncode "true", encode must equal md5("hi"). On a mismatch a
                // toast is shown and the message gets no further handling. An empty encode skips
                // the check.
                if (isEncode != null && isEncode.equals("true")) {
                    if (!TextUtils.isEmpty(encode)) {
                        if (!Md5Util.md5(body).equals(encode)) {
                            Toast.makeText(context, "消息被篡改，已被屏蔽", Toast.LENGTH_LONG).show();
                            continue;
                        }
                    }
                }
                // Posted only when the event attribute is exactly the empty string; a missing
                // (null) event does not match.
                if (!body.isEmpty() && "".equals(message.ext().get("event"))) {
                    CMIMTextMessage imMessage = new CMIMTextMessage(body);
                    EventBus.getDefault().post(imMessage);
                }
            }

            // The sender is rewritten and saved, and userName is re-read so the peer comparison
            // below uses the new value.
            if (userName.equals("10086666")) {
                message.setFrom("10086");
                EMClient.getInstance().chatManager().updateMessage(message);
                userName = message.getFrom();
            }
            // A status of "agent" marks the session human; any other value clears it.
            if ("CURRENT_STATUS".equals(message.ext().get("event"))) {
                onConversationInit((String) message.ext().get("status"), message);
            }
            // Cancels the previous queue timeout, then schedules a new one at uptime + interval *
            // 1000. With 30 that is 30000 ms. postAtTime needs an uptimeMillis base.
            if ("MAGENT_CALL_PROCEEDING".equals(message.ext().get("event"))) {
                isQueuing = true;
                handler.removeCallbacksAndMessages(queueTimeoutToken);
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (isQueuing) {
                            isQueuing = false;
                            if (cmimcmdEventCallBack != null)
                                cmimcmdEventCallBack.magentCallFailure();
                        }

                    }
                }, queueTimeoutToken, SystemClock.uptimeMillis() + gotoHumanTimeOutInterval * 1000);
                if (cmimcmdEventCallBack != null)
                    cmimcmdEventCallBack.magentCallProceeding();
            }
            // Clearing isQueuing also makes any pending timeout do nothing.
            if ("MAGENT_CALL_FAILED".equals(message.ext().get("event"))) {
                isQueuing = false;
                if (cmimcmdEventCallBack != null)
                    cmimcmdEventCallBack.magentCallFailure();
            }
            // Queuing waits 10 s longer than proceeding: with 30 the timeout lands 40000 ms from
            // now.
            if ("MAGENT_CALL_QUEUING".equals(message.ext().get("event"))) {
                isQueuing = true;
                handler.removeCallbacksAndMessages(queueTimeoutToken);
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        if (isQueuing) {
                            isQueuing = false;
                            if (cmimcmdEventCallBack != null)
                                cmimcmdEventCallBack.magentCallFailure();
                        }
                    }
                }, queueTimeoutToken, SystemClock.uptimeMillis() + (gotoHumanTimeOutInterval + 10) * 1000);
                if (cmimcmdEventCallBack != null)
                    cmimcmdEventCallBack.magentCallQueing();
            }
            // Ends the wait, so the pending timeout will not report a failure.
            if ("MAGENT_CALL_SUCCESS".equals(message.ext().get("event"))) {
                isQueuing = false;
                if (cmimcmdEventCallBack != null)
                    cmimcmdEventCallBack.magentCallSuccess();
            }
            // Only messages from the chat peer, or in its conversation, drive the human state and
            // the events below.
            if (userName.equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                // Stores the agent id and starts the keep-alive. A repeat event while already
                // human does not restart the loop, because preIsHuman is already true.
                if ("MAGENT_CALL_SUCCESS".equals(message.ext().get("event"))
                        || "REPEAT_MAGENT_CALL_CMD".equals(message.ext().get("event"))) {
                    String replyStaffId = (String) message.ext().get("replyStaffId");
                    SPUtil.putString(context, "replyStaffId", replyStaffId);
                    isHuman = true;
                    keepImState();
                    if ("MAGENT_CALL_SUCCESS".equals(message.ext().get("event"))) {
                        InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(context, "interfaceServiceUserInfo");
                        String customArtificialMsg = interfaceServiceUserInfo != null ? interfaceServiceUserInfo.getCustomArtificialMsg() : null;
                        // The custom greeting is sent once, on MAGENT_CALL_SUCCESS only, and
                        // removed locally after it is sent.
                        if (!TextUtils.isEmpty(customArtificialMsg)) {
                            EMMessage emMessage = EMMessage.createTxtSendMessage(customArtificialMsg, toChatUsername);
                            emMessage.setAttribute("isArtificalMsg", true);
                            sendMessage(emMessage, null, null);
                        }
                    }
                }else if ("MAGENT_HANG_UP".equals(message.ext().get("event"))|| "NO_INTERWORKING_EVENT".equals(message.ext().get("event")) || "INTERNET_EXCEPTION_EVENT".equals(message.ext().get("event"))) {
                    isHuman = false;
                    keepImState();
                }
                // direction is compared with equals against the strings "4", "6" and "8", so a
                // non-String value never matches.
                if (message.ext().get("direction") != null
                        && (message.ext().get("direction").equals("4") || message.ext().get("direction").equals("6") || message.ext().get("direction").equals("8"))) {
                    if ("VIDEO_CLIENT_IDENTITY_CHECK".equals(message.ext().get("event"))) {
                        String authContent = (String) message.ext().get("eventDetail");
                        CMGson gson = new CMGson();
                        String extStr = gson.toJson(message.ext());
                        AuthEvent authEvent = new AuthEvent(message, extStr, authContent);
                        EventBus.getDefault().post(authEvent);
                    }
                    // For a JSON body, an empty aBeans.q or any parse or cast failure skips the
                    // rest for this message, so it is not marked read. A non-JSON body passes
                    // through.
                    if ("CLICK_INTERACTIVE_BACK_EVENT".equals(message.ext().get("event"))) {//智能交互，只要回复不为空就可以点击
                        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                        boolean goodJson = GsonUtil.isGoodJson(body.getMessage());
                        if (goodJson) {
                            try {
                                JSONObject jsonObject = new JSONObject(body.getMessage());
                                JSONObject aBeans = (JSONObject) jsonObject.get("aBeans");
                                String q = aBeans.getString("q");
                                if (TextUtils.isEmpty(q)) {
                                    continue;
                                }
                            } catch (Exception e) {
                                continue;
                            }
                        }
                    }
                    // A remote callout makes the session human, drops the request from the local
                    // view and replies with MAGENT_NGCS_IMCALLOUT_BACK.
                    if ("MAGENT_NGCS_IMCALLOUT".equals(message.ext().get("event"))) {
                        String replyStaffId = (String) message.ext().get("replyStaffId");
                        SPUtil.putString(context, "replyStaffId", replyStaffId);
                        isHuman = true;
                        keepImState();
                        conversation.removeMessage(message.getMsgId());
                        EMClient.getInstance().chatManager().updateMessage(message);
                        sendMessage(sendEventMessage("MAGENT_NGCS_IMCALLOUT_BACK"), "MAGENT_NGCS_IMCALLOUT_BACK", null);
                    }
                    // The UI receives PwdVerify and answers through commitData.
                    if ("MEDIA_PWD_VERIFY".equals(message.ext().get("event"))) {
                        String content = (String) message.ext().get("pwdVerifyRequest");
                        PwdVerify pwdVerify = new PwdVerify(message, content);
                        EventBus.getDefault().post(pwdVerify);
                        conversation.removeMessage(message.getMsgId());
                        EMClient.getInstance().chatManager().updateMessage(message);
                    }
                    // Reads "result" from the JSON in "other". If the JSON cannot be parsed, only
                    // the stack trace is printed and nothing is posted.
                    if ("XJH_CHECKPWD_RESULT".equals(message.ext().get("event"))) {
                        String other = (String) message.ext().get("other");
                        JSONObject object = null;
                        try {
                            object = new JSONObject(other);
                            String result = (String) object.get("result");
                            CheckPhotoPwdVerify checkPhotoPwdVerify = new CheckPhotoPwdVerify(result);
                            EventBus.getDefault().post(checkPhotoPwdVerify);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    //业务二次确认
                    if ("BUSINESS_SECOND_CONFIRM".equals(message.ext().get("event"))) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showBusinessSecondConfirm(message);
                            }
                        });
                        conversation.removeMessage(message.getMsgId());
                        EMClient.getInstance().chatManager().updateMessage(message);
                    }

                    // WELCOME_EVENT and CONTENT_HOTTOPIC are left unread. A message with no event
                    // skips marking.
                    if (!"WELCOME_EVENT".equals(message.ext().get("event"))
                            && !"CONTENT_HOTTOPIC".equals(message.ext().get("event"))) {
                        if (message.ext().get("event") == null) {
                            continue;
                        }
                        conversation.markMessageAsRead(message.getMsgId());
                    }
                } else if (message.ext().get("direction") == null) {
                    EMClient.getInstance().chatManager().updateMessage(message);
                }
            }
        }

    }

    /**
     * The remaining listener methods are intentionally empty; only onMessageReceived is handled.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    @Override
    public void onAllContactsStatusList(Map<String, String> map) {

    }

    @Override
    public void onContactStatusChanged(Map<String, String> map) {

    }

    @Override
    public void onQueryUserStatusList(Map<String, String> map) {

    }

    @Override
    public void onNoticeList(Map<String, String> affiliateMsgMaps) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onCustomMessageReceived(final List<EMMessage> list) {
    }

    /**
     * Sends a blank message to the peer, carrying the agreement result and the id of the message
     * being confirmed, as BUSINESS_SECOND_CONFIRM_BACK.
     */
    private void commitBusinessData(String messageId, String result) {
        EMMessage message = EMMessage.createTxtSendMessage(" ", toChatUsername);
        message.setAttribute("agreement", result);
        message.setAttribute("msg_id", messageId);
        sendBusinessEventMessage(message, null);
    }

    /**
     * Builds {type, num, ticket, status, checkedPwdNum?}. The ticket is the password bytes
     * RSA-encrypted with the server's publicKey, and the result is stored for sendMessage to
     * attach. If a required key is missing, nothing new is stored, but the verify event is still
     * sent, and the request message is still removed.
     */
    public void commitData(EMMessage message, String password, JSONObject object) {
        try {
            String type = object.getString("type");
            String num = object.getString("num");
            String publickey = object.getString("publicKey");
            // optString with a null fallback means checkedPwdNum is added only when the request
            // carried it.
            String checkedPwdNum = object.optString("checkedPwdNum", null);
            JSONObject submitObject = new JSONObject();
            submitObject.put("type", type);
            submitObject.put("num", num);

            CmosLog.d(TAG, "publickey  : " + publickey);

            // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
            String encode = RSAUtils.encryptByPublicKey(password.getBytes(), publickey);
            CmosLog.d(TAG, "encodeToString  : " + encode);
            submitObject.put("ticket", encode);

            submitObject.put("status", "1"); // 0：取消 1：提交
            if (checkedPwdNum != null) {
                submitObject.put("checkedPwdNum", checkedPwdNum);
            }


            CmosLog.d(TAG, "object.toString()  : " + submitObject.toString());
            SPUtil.putString(context, "pwdVerifySubmit", submitObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendVerifyEventMessage(null);
        conversation.removeMessage(message.getMsgId());
        EMClient.getInstance().chatManager().updateMessage(message);
    }


    /**
     * Tags object with eventDetail=type. For type "4" the content is wrapped as IMExtMessage("1",
     * content) under "message"; for any other type the content must be a JSON object and goes
     * under "clientInfo". On a JSONException authData is set to "", and the identity check is
     * still sent with that empty payload.
     */
    public void commitAuthData(EMMessage message, String content, JSONObject object, String type) {
        try {
            object.put("eventDetail", type);
            if (type.equals("4")) {//人脸验证
                CMGson gson = new CMGson();
                String json = gson.toJson(new IMExtMessage("1", content));
                JSONObject messageObject = new JSONObject(json);
                object.put("message", messageObject);
            } else {
                JSONObject clientInfo = new JSONObject(content);
                object.put("clientInfo", clientInfo);
            }
            CmosLog.d(TAG, "object.toString()  : " + object.toString());
            SPUtil.putString(context, "authData", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            SPUtil.putString(context, "authData", "");
        }
        EMMessage emMessage = sendEventMessage("VIDEO_CLIENT_IDENTITY_CHECK");
        sendMessage(emMessage, "VIDEO_CLIENT_IDENTITY_CHECK", null);
        conversation.removeMessage(message.getMsgId());
        EMClient.getInstance().chatManager().updateMessage(message);
    }

    /**
     * 一定时间内(keepIMInterval)保持im会话，每keepIMInterval 自动发送一次消息，以保持im连接状态
     */
    private void keepImState() {
        if (isHuman) {
            if (!preIsHuman) {
                CMLogUtils.e(TAG + "keepImState", "人工状态");
                preIsHuman = true;
                keepIMHandler.removeMessages(1);
                keepIMHandler.sendEmptyMessage(1);
            }
        } else {
            CMLogUtils.e(TAG + "keepImState", "非人工状态");
            preIsHuman = false;
            keepIMHandler.removeMessages(1);
        }
    }

    /**
     * Removing message 1 before rescheduling keeps exactly one pending tick, even when the loop is
     * restarted.
     */
    private void sendKeepIMMessage(String message) {
        sendTextMessage(message);
        keepIMHandler.removeMessages(1);
        keepIMHandler.sendEmptyMessageDelayed(1, keepIMInterval);
    }

    private void sendTextMessage(String content) {
        sendTextFilterMessage(content);
    }


    /**
     * When isEncodeCheck is on, it adds isEncode "true" and md5(content), which is the same check
     * onMessageReceived applies. It is sent with a null action, so setEvent gets a null event.
     */
    private void sendTextFilterMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setIsCustomUploadAttichments(false);
        boolean isEncodeCheck = SPUtil.getBoolean(context, "isEncodeCheck", true);
        if (isEncodeCheck) {
            message.setAttribute("isEncode", "true");
            String s = Md5Util.md5(content);
            message.setAttribute("encode", s);
        }
        sendMessage(message, null, null);
    }

    private void showPopWinIdentify(String businessType, EMMessage message) {
    }

    /**
     * @param status  agent or robot
     * @param message
     */
    private void onConversationInit(String status, EMMessage message) {
        if (status.equals("agent")) {
            String replyStaffId = (String) message.ext().get("replyStaffId");
            SPUtil.putString(context, "replyStaffId", replyStaffId);
            isHuman = true;
        } else {
            isHuman = false;
        }
    }

    public void addMessageReceiverObserver() {

    }

    public void removeMessageReceiverObserver() {

    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }


    /**
     * Runs only when the SDK is initialised and logged in. It clears isHuman and sends HANGUP with
     * no callback; stopping the keep-alive is left to the caller.
     */
    public void exitIm() {
        if (sdkInited && isLoggedIn()) {
            isHuman = false;
            sendHangupEventMessage(null);
        }
    }


    /**
     * 二次业务确认弹出框
     *
     * @param message
     */
    private void showBusinessSecondConfirm(EMMessage message) {

    }


}
