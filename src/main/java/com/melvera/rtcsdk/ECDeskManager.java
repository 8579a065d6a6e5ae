package com.melvera.rtcsdk;

import com.melvera.rtcsdk.core.IListener;
import com.melvera.rtcsdk.core.ISubListener;

import java.util.HashMap;

/**
 * Agent desk and customer-service operations. Results come back through listeners, except for the
 * account and agent-id calls, which return at once.
 */
public interface ECDeskManager {
    /**
     *服务身份认证
     *@param kfNumber 坐席号码
     *@return 0成功，其他为失败。
     **/
    int setMcmOsUintAccount(String kfNumber);

    /**
     *获取当前坐席的工号
     *@return 返回坐席工号。
     **/
    String getCurrentAgentId();

    /**
     *设置坐席的工号
     *@param agentId 坐席工号
     **/
    void setCurrentAgentId(String agentId);

    /**
     * Each constant carries a fixed event code between 23 and 77, with gaps, read through event().
     * The command is identified by that code and not by ordinal(), so inserting or reordering
     * constants does not change any code.
     */
    enum ECAgentManagerType
    {
        MANAGER_UPDATE(23),//AE上线
        KF_ON_WORK(47),//坐席上线
        KF_OFF_WORK(49),//坐席下线
        TRANS_KF(55),//转移呼叫
        NEW_USER_ASK(59),//用户咨询
        USER_END_ASK(60),//用户挂断
        READY(65),//状态READY
        NOT_READY(66),//状态NOT_READY
        START_IM_WITH_USER(67), //开启IM_TEXT服务窗口
        STOP_IM_WITH_USER(68), //关闭IM_TEXT服务窗口
        TRANSFER_QUEUE(69), //转移队列
        ENTER_IM_CONF(70), //进入多方会话

        MAKE_CALL(71), //发起外呼,
        ANSWER_CALL(72), //振铃/接听,
        RELEASE_CALL(73), //挂断/完成通话,
        NEW_USER_CALL_IN(76), //用户呼入,
        USER_RELEASE_CALL(77); //用户挂断
        /**
         * The field is package-private and not final, so code in this package can change a
         * constant's code.
         */
        int mValue;
        ECAgentManagerType(int value){
            mValue = value;
        }
        public int event(){
            return mValue;
        }
    }

    /**
     *发送坐席指令
     *@param type 消息类型，值参考枚举类型
     *@param desc 消息账号 可选
     *@param appID appID
     *@param callID callID
     *@param callType 呼叫类型
     **/
    void sendAgentCommand(ECDeskManager.ECAgentManagerType type, String desc, int appID, int callID, String callType, OnSendAgentCommandListener listener);

    /**
     *开始会话服务
     **/
    void startConsultation(String userId, int retry, int usedata, String tabId, String userPhone, OnStartConsultationListener listener);

    /**
     * Java picks this overload by its parameter types, (String, int, String, String), against
     * (String, int, int, String, String) above.
     */
    void startConsultation(String ani, int mediatype, String called, String workorder, OnStartConsultationListener listener);

    /**
     * Deprecated form that takes only the user id.
     */
    @Deprecated
    void startConsultation(String userId, OnStartConsultationListener listener);

    /**
     *结束会话
     **/
    void finishConsultation(String consid, OnFinishConsultationListener listener);

    /**
     *发送消息到用户端
     **/
    void sendtoUserMessage(ECMessage messageKey, OnSendUserMessageListener listener);

    /**
     * Like sendtoUserMessage, but the consultation id is passed explicitly.
     */
    void sendtoUserMessageCom(ECMessage message, String consultionid, OnSendUserMessageListener listener);

    /**
     *发送消息到坐席端
     **/
    void sendtoDeskMessage(ECMessage message, OnSendDeskMessageListener listener);

    /**
     * Like sendtoDeskMessage, but the consultation id is passed explicitly.
     */
    void sendtoDeskMessageCom(ECMessage messageKey, String consultionid, OnSendDeskMessageListener listener);

    /**
     *坐席对当前IM用户升级服务
     **/
    void userUpGradeService(OnUpGradeServiceListener listener);

    /**
     *用户评价
     *@param agentId 服务人ID或者服务对象ID
     **/
    void submitSatisfaction(String agentId, OnSubmitSatisfactionListener listener);

    //--------------------------------AE方法---------------------------------------

    /**
     *坐席登录
     *@param extensionNumber 分机号
     *@param groupId 组ID
     *@param workNumber 坐席ID
     *@param extras 扩展参数
     **/
    void agentLogin(String extensionNumber, int groupId, String workNumber, HashMap extras , OnAgentEventListener listener);

    /**
     *坐席功能登出
     *@param groupId 组ID
     **/
    void agentLogout(int groupId, OnAgentEventListener listener);

    /**
     *坐席置READY
     *@param listener 只有结果回调
     **/
    void agentReady(OnReadyOrNotListener listener);

    /**
     *坐席置NOT_READY
     *@param listener 只有结果回调
     **/
    void agentNotReady(OnReadyOrNotListener listener);

    /**
     *坐席与用户IM服务
     *@param deal_data 用户ID
     *@param ser_id 服务ID
     **/
    void agentStartWithUser(String deal_data, String ser_id, OnAgentWithUserListener listener);

    /**
     * Adds userData. OnAgentWithUserListener hands a userData string back in onResult.
     */
    void agentStartWithUser(String deal_data, String ser_id, String userData, OnAgentWithUserListener listener);

    /**
     *坐席拒绝IM服务
     *@param deal_data 用户ID，可选
     **/
    void agentRejectWithUser(String deal_data, OnAgentWithUserListener listener);

    /**
     *结束坐席IM服务
     *@param ser_id 服务ID
     **/
    void agentStopWithUser(String ser_id, OnAgentWithUserListener listener);

    /**
     *坐席查询ACD信息
     *@param serId 服务ID,可选
     **/
    void agentQueryQueue(int serId, OnQueryQueueListener listener);

    /**
     *坐席查询相关信息
     *@param userId 用户ID，可选
     **/
    void agentQueryAgentInfo(String userId, OnGetAgentInfoListener listener);

    /**
     *设置回复语言
     **/
    void SetReplyLanguage(int agentId, int imUserId, String serId, OnSetReplyListener listener);

    //--------------------------------AE方法结束---------------------------------------

    //--------------------------------listener begin---------------------------------------
    interface OnStartConsultationListener extends IListener {
        /**
         *开始会话服务
         *@param consid 当前会话ID
         **/
        void onStartConsultation(ECError error, String consid);
    }

    interface OnFinishConsultationListener extends IListener {
        /**
         *结束会话服务
         *@param consid 当前会话ID
         **/
        void onFinishConsultation(ECError error, String consid);
    }

    /**
     * Declares no method of its own and inherits the callback from
     * ECChatManager.OnSendMessageListener, as OnSendDeskMessageListener does. An object
     * implementing both cannot tell user sends from desk sends by the callback alone.
     */
    interface OnSendUserMessageListener extends ECChatManager.OnSendMessageListener {
        /**
         *发送消息到用户端
         *@see ECChatManager.OnSendMessageListener
         **/
    }

    interface OnSendDeskMessageListener extends ECChatManager.OnSendMessageListener {
        /**
         *发送消息到坐席端
         *@see ECChatManager.OnSendMessageListener
         **/
    }

    interface OnSendAgentCommandListener extends IListener {
        /**
         *发送坐席指令结果
         *@param ECError 发送结果
         *@param eventType 事件类型
         **/
        void onSendAgentCommand(ECError ECError, ECAgentManagerType eventType);
    }

    interface OnUpGradeServiceListener extends IListener {
        /**
         *升级服务
         **/
        void onResult(ECError  errorCode);
    }

    interface OnSubmitSatisfactionListener extends IListener {
        /**
         *评价结果
         *@param ECError 接口调用结果
         *@param json 评价结果
         **/
        void onSubmitSatisfaction(ECError ECError, String json);
    }

    //-------------------------------AE回调-----------------------------------
    interface OnAgentEventListener extends IListener {
        /**
        *坐席事件结果
         **/
        void onAgentResult(ECError ECError);
    }

    /**
     * agentReady and agentNotReady share this listener, so the result alone does not say which
     * state was requested.
     */
    interface OnReadyOrNotListener extends IListener {
        /**
         *坐席状态设置结果
         **/
        void onResult(ECError ECError);
    }


    interface OnAgentWithUserListener extends IListener {
        /**
         *坐席IM服务结果
         **/
        void onResult(ECError ECError, String userData);
    }

    interface OnQueryQueueListener extends IListener {
        /**
         *查询结果回调
         **/
        void onResult(ECError ECError, String acddata, String requestId);
    }

    interface OnGetAgentInfoListener extends IListener {
        /**
         *查询结果回调
         **/
        void onResult(ECError ECError , HashMap info);
    }

    /**
     * Extends ISubListener instead of IListener and declares no callback of its own.
     */
    interface OnSetReplyListener extends ISubListener {
    }
    //-------------------------------listener end-----------------------------------

}
