/*
 * Connects the app's customer-service messaging to the native MCM layer through IMCMMessageNative.
 * init creates the instance and registers onMCMMessageServiceCallback with the native side by name
 * and JNI signature. Native events then arrive there and are routed by event code: send results
 * and commands go to the ICustomerServiceCallback, and pushed messages go to the YuntxPushCore
 * callback or out as a broadcast. Outgoing methods build small JSON payloads, call sendMCMMessage
 * with a numeric event code from MCMEventDefInner, and return the native result string. Some send
 * paths first wrap that result with RetValueSerialNumber.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.melvera.rtcsdk.ECDeskManager;
import com.melvera.rtcsdk.ECMcmCmdMessage;
import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.base.im.IMNativeObject;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.IFilter;
import com.melvera.rtcsdk.core.jni.IMCMMessageNative;
import com.melvera.rtcsdk.core.network.IServiceCallback;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.ICustomerServiceCallback;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.im.ECFileMessageBody;
import com.melvera.rtcsdk.im.ECLocationMessageBody;
import com.melvera.rtcsdk.im.ECTextMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MCM 消息服务
 */
public class NativeCustomerServiceImpl extends IService {
    private static final String TAG = ECLogger.getLogger(NativeCustomerServiceImpl.class);
    /**
     * 发送MCM类型消息得到结果事件
     */
    public static final int EVENT_SEND_MCM_MESSAGE = 1;
    /**
     * 接收到MCM类型消息事件
     */
    public static final int EVENT_RECEIVE_MCM_MESSAGE = 2;
    /**
     * 接收MCM类型指令消息事件
     */
    public static final int EVENT_RECEIVE_MCM_CMD_MESSAGE = 3;
    /**
     * 回调接口
     */
    private ICustomerServiceCallback mServiceCallBack;
    /**
     * 消息Filter
     */
    private IFilter mFilter;


    /**
     * Private, so instances come only from init, which also does the native registration.
     */
    private NativeCustomerServiceImpl(Context context) {
        super(context);
    }

    /**
     * 设置消息过滤委托
     *
     * @param filter the filter
     */
    public void setMessageFilter(IFilter filter) {
        // The stored filter is not consulted here when messages are handled; destroy releases it.
        this.mFilter = filter;
    }

    /**
     * After this, send results and commands are dropped because the callback is null. The
     * broadcast path in onPushMessage also relies on mContext, which is cleared here.
     */
    public void destroy() {
        if (mFilter != null) {
            mFilter.destroy();
        }
        mServiceCallBack = null;
        mContext = null;
    }

    /**
     * With no callback, send results and command messages are logged but not forwarded anywhere.
     */
    public static NativeCustomerServiceImpl init(Context context) {
        return init(context, null);
    }

    /**
     * startService mcm callback 回调接口
     *
     * @param cb       ICustomerServiceCallback
     * @param context  the Context
     * @return NativeCustomerServiceImpl
     */
    public static NativeCustomerServiceImpl init(Context context, ICustomerServiceCallback cb) {

        NativeCustomerServiceImpl me = new NativeCustomerServiceImpl(context);
        // The callback is stored before the instance is handed to native. The registration names
        // this object's onMCMMessageServiceCallback with signature (int, String, int, int)
        // returning void, so renaming that method or changing its parameters breaks the link.
        me.mServiceCallBack = cb;
        //设置mcm message 回调
        IMCMMessageNative.setMcmMessageCallBackParams(me, "onMCMMessageServiceCallback",
                "(ILjava/lang/String;II)V");
        return me;
    }

    /**
     * mcm msg callback
     *
     * @param event        回调事件类型
     * @param message      服务指令信息
     * @param state        服务指令状态
     * @param serialNumber 消息序列号
     */
    public void onMCMMessageServiceCallback(int event, String message, int state, int serialNumber) {
        // Entry point for the native layer. The meaning of message, state and serialNumber depends
        // on the event code.
        ECLogger.d(TAG, "[onCustomerServiceCallback] event:" + event + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + message);
        // Only codes 1 (send result), 2 (pushed message) and 3 (command) are handled; any other
        // code is logged and ignored.
        switch (event) {
            case EVENT_SEND_MCM_MESSAGE:
                // mcm message sends results of the callback.
                onSendMessage(state, serialNumber);
                break;
            case EVENT_RECEIVE_MCM_MESSAGE:
                // mcm 接收到消息
                ECPushMsgInner pushMsg = ECHandlePushMessageLogic.handlePushMsg(message);
                // handlePushMsg returns null when it cannot parse the payload, and the message is
                // then dropped.
                if (pushMsg == null) {
                    ECLogger.e(TAG, "[onReceiveMessage] parser pushMsg error , then ignore.");
                    return;
                }
                onPushMessage(pushMsg.getMessage());
                break;
            case EVENT_RECEIVE_MCM_CMD_MESSAGE:
                // mcm 接收到指令消息
                onReceiveCommand(serialNumber, message);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards in the order (serialNumber, state), the reverse of this method's parameters.
     * Exceptions from the callback are logged and not rethrown back into the native callback.
     */
    private void onSendMessage(int state, int serialNumber) {
        try {
            if (mServiceCallBack != null) {
                mServiceCallBack.onCustomerBatch(serialNumber, state);
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException onCustomerServiceCallback");
        }
    }

    /**
     * 接收到服务端mcm 指令类型消息后，会调用此接口
     *
     * @param serialNumber 消息序列号
     * @param message      消息内容
     */
    private void onReceiveCommand(int serialNumber, String message) {
        // The command carries the serial number even if parsing fails partway. Each JSON key is
        // optional, and a missing key leaves that field unset.
        ECMcmCmdMessage cmdMessage = new ECMcmCmdMessage(serialNumber);
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("msgSender")) {
                cmdMessage.setSender(jsonObject.getString("msgSender"));
            }
            if (jsonObject.has("nickName")) {
                cmdMessage.setNickName(jsonObject.getString("nickName"));
            }
            if (jsonObject.has("msgjsondata")) {
                // The value goes through toBase64Encode, which Base64-decodes it. Invalid Base64
                // throws, is caught by the generic catch below, and no command is delivered.
                cmdMessage.setData(toBase64Encode(jsonObject.getString("msgjsondata")));
            }
            if (jsonObject.has("userAccount")) {
                cmdMessage.setUserAccount(jsonObject.getString("userAccount"));
            }
            if (jsonObject.has("osUnityAccount")) {
                cmdMessage.setOsUnityAccount(jsonObject.getString("osUnityAccount"));
            }
            if (jsonObject.has("queueType")) {
                // getInt throws JSONException when the value is not a number, which drops the
                // whole command.
                cmdMessage.setQueueType(jsonObject.getInt("queueType"));
            }
            if (jsonObject.has("serviceUpgradeQueueType")) {
                cmdMessage.setServiceUpgradeQueueType(jsonObject.getInt("serviceUpgradeQueueType"));
            }
            // Reached only when every present field parsed, so the callback never sees a
            // half-failed command.
            if (mServiceCallBack != null) {
                mServiceCallBack.onPushCommand(serialNumber, cmdMessage);
            }
        } catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException ");
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
        }
    }

    /**
     * 提交评论接口
     *
     * @param message 待发送的消息内容
     * @return the String seq
     */
    public String submitSatisfaction(String message) {
        final String msg = ECSDKUtils.nullAsNil(message);
        // Uses the seven-argument native call: event code 21, the normalized text in the fifth
        // slot, and empty strings elsewhere. The native result string is returned unchanged.
        String result = IMCMMessageNative.sendMCMMessage(MCMEventDefInner.UserEvt_SubmitInvestigate.getEventTypeValue(), "", "", "", msg, "", "");
        ECLogger.d(TAG, "[submitSatisfaction]  message %s , result :%s", msg, result);
        return result;
    }

    /**
     * native渠道客服消息通知回调
     *
     * @param msg　消息
     */
    private void onPushMessage(ECMessage msg) {
        // If a push service callback is registered, it gets the message directly. Otherwise the
        // message goes out as a broadcast that only receivers holding PERMISSION_RECEIVE_MSG can
        // get.
        IServiceCallback serviceCallback = YuntxPushCore.getServiceCallback();
        if (serviceCallback == null) {
            ECLogger.v(TAG, "dispatch receive message on Broadcast");
            Intent intent = new Intent(ECPacketDefineAction.ACTION_MESSAGE);
            intent.putExtra("sdk_notify_option_type", 2);
            intent.putExtra("sdk_notify_message_type", 18);
            intent.putExtra("sdk_im_message", msg);
            mContext.sendBroadcast(intent, ECPacketDefineAction.PERMISSION_RECEIVE_MSG);
        } else {
            try {
                serviceCallback.onReceiveDeskMessage(msg);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
            }
        }
    }

    /**
     * Despite its name, this decodes: Base64 text becomes bytes, and those become a String in the
     * platform default charset. Input that isNullOrNil reports as empty yields null.
     */
    private String toBase64Encode(String message) {
        if (!ECSDKUtils.isNullOrNil(message)) {
            byte[] bytes = Base64.decode(message.getBytes(), Base64.DEFAULT);
            return new String(bytes);
        }
        return null;
    }

    /**
     * native渠道发起对话接口
     *
     * @param agent       客服账号
     * @param queueType   引擎排队类型
     * @param serviceType 坐席侧技能队列
     * @param userData    用户自定义数据
     * @param accessId    跨企业使用的接入码
     * @return the String result
     */
    public String startConsultation(String agent, int queueType, int serviceType, String userData, String accessId) {
        // Example: queueType 2, serviceType 5, accessId "a1" give jsonData
        // {"queueType":2,"serviceUpgradeQueueType":5} and msgData {"accessId":"a1"}. These are
        // sent with event code 1 as (agent, "", userData, msgData, jsonData, "").
        String jsonData = buildJsonStr(queueType, serviceType);
        String msgData = buildMsgData(accessId);
        String result = IMCMMessageNative.sendMCMMessage(MCMEventDefInner.UserEvt_StartAsk.getEventTypeValue(), agent, "", ECSDKUtils.nullAsNil(userData), msgData, jsonData, "");

        ECLogger.d(TAG, "[startConsultation] agent: %s , queueType %d , userData %s , accessId %s , result :%s",
                agent, queueType, userData, accessId, result);
        return result;
    }

    /**
     * 构建m 消息内容。 设置別名接入码数据
     *
     * @param accessId 跨企业使用的接入码
     * @return 构建json 字符串
     */
    private String buildMsgData(String accessId) {
        // org.json removes a key when put with a null value, so a null accessId yields "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessId", accessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 构建 payload 数据{queueType : "", serviceUpgradeQueueType:""}
     *
     * @param queueType   引擎排队类型
     * @param serviceType 坐席侧技能队列，为 38388 时不写入
     * @return 构建后的数据
     */
    private String buildJsonStr(int queueType, int serviceType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("queueType", queueType);
            // Example: serviceType 38388 gives {"queueType":2}; any other value, such as 5, adds
            // "serviceUpgradeQueueType":5.
            if (serviceType != 38388) {
                jsonObject.put("serviceUpgradeQueueType", serviceType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 结束与客服的对话。
     *
     * @return the String result
     */
    public String finishConsultation(String agent) {
        ECLogger.d(TAG, "[finishConsultation] agent :" + agent);
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo(agent);
        // Sends event code 2 with empty content to the agent and returns the RetValueSerialNumber
        // string form.
        return sendCustomerMessage(MCMEventDefInner.UserEvt_EndAsk, agent, "").from();
    }

    /**
     * native渠道消息发送接口
     *
     * @param message          组装好的ECMessage对象
     * @param userAccount      用户账户
     * @param mcmType          用户侧还是坐席侧
     * @return 一个序列号 or 错误码
     */
    public String sendToDeskMessage(ECMessage message, String userAccount, boolean mcmType) {
        ECMessage.Type type = message.getType();
        // This is a provisional id built from a random number. The branches below replace it with
        // one built from the native serial number when the send is accepted.
        message.setMsgId(IMNativeObject.getUniqueID(String.valueOf(ECSDKUtils.getIntRandom(2048,1))));
        message.setMsgStatus(ECMessage.MessageStatus.SENDING);
        message.setDirection(ECMessage.Direction.SEND);
        message.setFrom(UserAgent.getUserid());
        message.setMsgTime(ECSDKUtils.nowMilliSecond());
        // The session is keyed by the recipient, so replies from that agent share the session.
        message.setSessionId(message.getTo());

        String dataStr = null;

        // Checked in order: text, location, then any multimedia body. Every other type returns
        // TYPES_WRONG without calling native.
        if (type == ECMessage.Type.TXT) {
            dataStr = pretreatmentTextMessage(message, userAccount, mcmType);
        } else if (type == ECMessage.Type.LOCATION) {
            dataStr = pretreatmentLocationMessage(message, mcmType);
        } else if (message.isMultimediaBody()) {
            // Assumes every multimedia body is an ECFileMessageBody; any other body type throws
            // ClassCastException here.
            ECFileMessageBody body = (ECFileMessageBody) message.getBody();
            // true means user side and false means channel side, matching the event choice in the
            // text and location paths.
            IMNativeObject.MCMType imType = mcmType ? IMNativeObject.MCMType.MCUSERSIDE : IMNativeObject.MCMType.MCCHANNELSIDE;
            // type.ordinal() is sent as the numeric message type, so reordering ECMessage.Type
            // changes what native receives.
            RetValueSerialNumber result = IMNativeObject.upLoadMsgFile(body.getLocalUrl(), message.getTo(), "", type.ordinal(), imType, message.getOpenId());
            if (result.isRetTrue()) {
                message.setMsgStatus(ECMessage.MessageStatus.SENDING);
                message.setMsgId(IMNativeObject.getUniqueID(result.getSerialNum()));
            }
            // Returned whether or not the upload was accepted; the string carries either the
            // serial number or the error.
            dataStr = result.from();
        } else {
            dataStr = RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
            ECLogger.e(TAG, "[sendMessage]handle unknown message type. " + message.getType());
        }
        return dataStr;
    }

    /**
     * 地理信息消息消息组装
     */
    private String pretreatmentLocationMessage(ECMessage message, boolean mcmType) {
        if (message == null || !(message.getBody() instanceof ECLocationMessageBody)) {
            ECLogger.e(TAG, "ECMessage can't be without ECLocationMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }
        ECLocationMessageBody body = (ECLocationMessageBody) message.getBody();
        // true selects UserEvt_SendMSG (3) and false selects AgentEvt_SendMCM (53).
        MCMEventDefInner eventType = mcmType ? MCMEventDefInner.UserEvt_SendMSG : MCMEventDefInner.AgentEvt_SendMCM;
        // An empty userAccount is passed, so no companyId ext is attached to location messages.
        RetValueSerialNumber retValueSerialNumber = sendCustomerMessageEXt(eventType, message.getTo(), ECHandlePushMessageLogic.toLocation(body), message.getType().ordinal(), "");

        if (retValueSerialNumber.isRetTrue()) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(retValueSerialNumber.getSerialNum()));
        }
        return retValueSerialNumber.from();
    }

    /**
     * 文本消息消息组装
     */
    private String pretreatmentTextMessage(ECMessage message, String userAccount, boolean mcmType) {
        // A null body also fails instanceof and returns TYPES_WRONG.
        if (!(message.getBody() instanceof ECTextMessageBody)) {
            ECLogger.e(TAG, "ECMessage be without ECTextMessageBody .");
            return RetValueSerialNumber.from(SdkErrorCode.TYPES_WRONG);
        }

        ECTextMessageBody body = (ECTextMessageBody) message.getBody();
        // Whitespace-only text such as "   " counts as empty and returns PARAMETER_EMPTY.
        if (body.getMessage() == null || body.getMessage().trim().length() == 0) {
            return RetValueSerialNumber.from(SdkErrorCode.PARAMETER_EMPTY);
        }
        // The limit uses the untrimmed length in UTF-16 chars: 4096 passes and 4097 returns
        // SDK_TEXT_LENGTH_LIMIT.
        if (body.getMessage().length() > 4096) {
            return RetValueSerialNumber.from(SdkErrorCode.SDK_TEXT_LENGTH_LIMIT);
        }
        MCMEventDefInner eventType = mcmType ? MCMEventDefInner.UserEvt_SendMSG : MCMEventDefInner.AgentEvt_SendMCM;
        RetValueSerialNumber retValueSerialNumber = sendCustomerMessageEXt(eventType, message.getTo(), body.getMessage(), message.getType().ordinal(), userAccount);
        if (retValueSerialNumber.isRetTrue()) {
            message.setMsgStatus(ECMessage.MessageStatus.SENDING);
            message.setMsgId(IMNativeObject.getUniqueID(retValueSerialNumber.getSerialNum()));
        }
        return retValueSerialNumber.from();
    }

    /**
     * mcm message
     *
     * @param EventType native 事件类型
     * @param agent     接收方
     * @param message   消息内容
     * @return the seq
     */
    public static RetValueSerialNumber sendCustomerMessage(MCMEventDefInner EventType, String agent, String message) {

        message = ECSDKUtils.nullAsNil(message);
        // Static and stateless. It uses the three-argument native call with no JSON payload.
        String result = IMCMMessageNative.sendMCMMessage(EventType.getEventTypeValue(), agent, message);
        ECLogger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", agent, message, result);
        return RetValueSerialNumber.from(result);
    }

    /**
     * mcm message
     *
     * @param EventType   native 事件类型
     * @param agent       接收方
     * @param message     消息内容
     * @param msgType     消息类型
     * @param userAccount 企业标识，非空时写入扩展字段
     * @return the seq
     */
    public static RetValueSerialNumber sendCustomerMessageEXt(MCMEventDefInner EventType, String agent, String message, int msgType, String userAccount) {

        message = ECSDKUtils.nullAsNil(message);
        // jsondata always carries msgType. ext is filled only when a companyId is added: with
        // msgType 0 and userAccount "c1", both are {"msgType":0,"companyId":"c1"}; with no
        // account, jsondata is {"msgType":0} and ext is "".
        JSONObject jsonObject = new JSONObject();
        String ext = "";
        try {
            jsonObject.put("msgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!ECSDKUtils.isNullOrNil(userAccount)) {
            try {
                jsonObject.put("companyId", userAccount);
                ext = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String result = IMCMMessageNative.sendMCMMessage(EventType.getEventTypeValue(),
                agent, message, "", "", jsonObject.toString(), ext);
        ECLogger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", agent, message, result);
        return RetValueSerialNumber.from(result);
    }

    /**
     * @param EventType：             事件类型
     * @param contentline：         内容行
     * @param dstOsUnityAccountArg: 目标OS账号唯一标示符 不填“”
     * @param dstUserAccountArg:    目标客服账号 不填“”
     * @param mcmDataSetArg:        应用服务消息内容(json string) 不填“”
     * @param jsondataArg:          应用服务消息(json string) 不填“”
     * @return the String seq
     * @Description: mcm message
     */
    public static String sendCustomerMessage(int EventType, String contentline, String dstOsUnityAccountArg, String dstUserAccountArg, String mcmDataSetArg, String jsondataArg, String contentType) {
        contentline = ECSDKUtils.nullAsNil(contentline);
        String dstOsUnityAccount = ECSDKUtils.nullAsNil(dstOsUnityAccountArg);
        String dstUserAccount = ECSDKUtils.nullAsNil(dstUserAccountArg);
        //应用服务消息(json string)
        String mcmDataSet = ECSDKUtils.nullAsNil(mcmDataSetArg);
        String jsondata = ECSDKUtils.nullAsNil(jsondataArg);
        String ext = ECSDKUtils.nullAsNil(contentType);

        // For event codes 65, 66, 67 and 49, the caller's jsondataArg is discarded and replaced by
        // {"agentId": cached value}. A null cached value yields "{}".
        if (EventType == MCMEventDefInner.AgentEvt_Ready.getEventTypeValue()
                || EventType == MCMEventDefInner.AgentEvt_NotReady.getEventTypeValue()
                || EventType == MCMEventDefInner.AgentEvt_StartIMWithUser.getEventTypeValue()
                || EventType == MCMEventDefInner.AgentEvt_KFOffWork.getEventTypeValue()) {
            JSONObject object = new JSONObject();
            try {
                object.put("agentId", ThirdPluginDataCache.getValue("agentId"));
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "buildAgentId value");
            }
            jsondata = object.toString();
        }
        String result = IMCMMessageNative.sendMCMMessage(EventType, contentline, dstOsUnityAccount, dstUserAccount,
                mcmDataSet, jsondata, ext);
        ECLogger.d(TAG, "[sendMCMMessage] to: %s , message %s , result :%s", contentline, dstOsUnityAccount, result);
        return result;
    }

    /**
     * 发送指令给坐席结果回执
     *
     * @param EventType     指令类型
     * @param sender        发送者
     * @param agentId       坐席账户ID
     * @param CCSType       0x1B01 表示坐席懈怠状态通知、0x1B02 警告通知、0x1B03 结束通知、0x1B04老板干预通知
     * @param msgjsondataEx Base64 编码 减少外部编码 底层使用明文导致编码错误
     * @return seq String
     */
    public String sendAgentCommand(ECDeskManager.ECAgentManagerType EventType, String sender, int agentId, int CCSType, String msgjsondataEx) {

        JSONObject object = new JSONObject();
        try {
            // agentId is sent as a string and CCSType as a number: agentId 7 with CCSType 0x1B01
            // gives {"agentId":"7","CCSType":6913}. msgjsondataEx is passed unchanged in the
            // dataset slot.
            object.put("agentId", agentId + "");
            object.put("CCSType", CCSType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsondata = object.toString();
        return IMCMMessageNative.sendMCMMessage(EventType.event(), sender, "", "", msgjsondataEx, jsondata, "");

    }

    /**
     * mcm message
     *
     * @param EventType：             自定义类型
     * @param strDstOsAccountName:    目标OS账号
     * @param contentline:            自定义内容
     * @param jsondata:               自定义Jsondata
     * @param mcmDataSetArg:          自定义DataSet
     * @param ContentType:            目标 ->user / !user
     * @return the String seq
     */
    public String sendMCMMessage(int EventType, String strDstOsAccountName,
                                 String contentline, String jsondata, String mcmDataSetArg, String ContentType, String authKey) {
        // Forwards the seven arguments in the same positions to the static sendCustomerMessage, so
        // the agentId replacement for agent events applies here too.
        return sendCustomerMessage(EventType, strDstOsAccountName, contentline,
                jsondata, mcmDataSetArg, ContentType, authKey);
    }

    public int setMcmOsUintAccount(String arg) {
        // Passes the argument straight to native and returns its int result unchanged.
        return IMCMMessageNative.setMcmOsUintAccount(arg);
    }

    /**
     * MCM event 枚举
     */
    public enum MCMEventDefInner {

        /**
         * 用户发送会话请求消息
         */
        UserEvt_StartAsk(1),
        /**
         * 用户终止会话通知消息
         */
        UserEvt_EndAsk(2),
        /**
         * 用户发送消息至客服侧
         */
        UserEvt_SendMSG(3),
        /**
         * 用户发送邮件
         */
        UserEvt_SendMail(4),
        /**
         * 发送微信群组消息
         */
        UserEvt_SendWXMsg(5),
        /**
         * 用户获取坐席列表
         */
        UserEvt_GetAGList(6),
        /**
         * 客服回复坐席列表给用户
         */
        UserEvt_RespAGList(7),
        /**
         * 用户进入iRCN业务
         */
        UserEvt_IRCN(8),
        /**
         * 接入侧发送给用户信息
         */
        UserEvt_SendMCM(9),

        /**
         * 跨企业提交满意度评价
         */
        UserEvt_SubmitInvestigate(21),

        /**
         * 坐席上班
         */
        AgentEvt_KFOnWork(47),
        /**
         * 坐席上班回复
         */
        AgentEvt_KFOnWorkResp(48),
        /**
         * 坐席下班
         */
        AgentEvt_KFOffWork(49),
        /**
         * 坐席下班回复
         */
        AgentEvt_KFOffWorkResp(50),
        /**
         * 坐席状态修改
         */
        AgentEvt_KFStateOpt(51),
        /**
         * 坐席状态修改回复
         */
        AgentEvt_KFStateResp(52),
        /**
         * 坐席回复MCM消息
         */
        AgentEvt_SendMCM(53),
        /**
         * 坐席手动结束会话
         */
        AgentEvt_EndUserSession(54),
        /**
         * 座席转客服
         */
        AgentEvt_TransKF(55),
        /**
         * 坐席转客服回复
         */
        AgentEvt_TransKFResp(56),
        /**
         * 坐席进入多方咨询
         */
        AgentEvt_EnterCallService(57),
        /**
         * 坐席进入多方咨询回复
         */
        AgentEvt_EnterCallSerResp(58),

        /**
         * 客服新用户接入消息
         */
        NotifyAgent_NewUserAsk(59),
        /**
         * 客服侧用户终止会话通知
         */
        NotifyAgent_UserEndAsk(60),

        /**
         * 用户会话通知
         */
        NotifyCM_UserAgentSession(61),
        /**
         * 消息回调通知
         */
        NotifyUser_IRMsg(62),
        /**
         * 坐席端收用户消息
         */
        NotifyAgent_ImHistory(63),
        /**
         * 用户端收到结束回话消息
         */
        NotifyUser_EndAsk(64),

        /**
         * 坐席就绪
         */
        AgentEvt_Ready(65),
        /**
         * 坐席示忙
         */
        AgentEvt_NotReady(66),
        /**
         * 坐席主动发起Im请求
         */
        AgentEvt_StartIMWithUser(67),

        /**
         * 坐席主动结束Im请求
         */
        AgentEvt_StopIMWithUser(68),
        /**
         * 坐席主动发起转技能组排队
         */
        AgentEvt_TransferQueue(69),
        /**
         * 坐席主动发起进入三方。
         */
        AgentEvt_EnterImConf(70),

        /**
         * 坐席外呼（与IM中的坐席内呼类似，用于坐席给用户回拨电话等行为）
         */
        AgentEvt_MakeCall(71),

        /**
         * 坐席接听
         */
        AgentEvt_AnswerCall(72),

        /**
         * 挂断电话
         */
        AgentEvt_ReleaseCall(73),

        /**
         * 发送队列通知（邀评、征求客户同意转语音、图文引导等）
         */
        AgentEvt_SendNotify(74),

        /**
         * 坐席退出三方
         */
        AgentEvt_ExitImConf(75);

        /**
         * The numeric code sent to native for this event; each constant has a distinct code.
         */
        private int authType;

        MCMEventDefInner(int authType) {
            this.authType = authType;
        }

        /**
         * 获取事件类型对应的数值
         */
        public int getEventTypeValue() {
            return this.authType;
        }

        /**
         * Linear scan over all constants. An unknown code such as 10 returns UserEvt_StartAsk,
         * which callers cannot tell apart from fromId(1).
         */
        public static MCMEventDefInner fromId(int code) {
            for (MCMEventDefInner item : values()) {
                if (item.authType == code) {
                    return item;
                }
            }
            return UserEvt_StartAsk;
        }


    }
}
