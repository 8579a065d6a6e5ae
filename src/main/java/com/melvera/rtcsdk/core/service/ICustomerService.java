/*
 * Declares the customer-service operations: starting and finishing a consultation for a user,
 * submitting satisfaction, reading and saving the agent id, sending messages and commands to a
 * desk or agent, and setting an account. Listeners are attached with setCallback and removed with
 * unregisterCallback.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.ECMessage;

public interface ICustomerService {

    public abstract void setCallback(ICustomerServiceCallback callback);

    public abstract void unregisterCallback(ICustomerServiceCallback callback);

    public abstract String startConsultation(String userId,int type, int limit, String content, String skill);

    public abstract String finishConsultation(String userId);

    public abstract String submitSatisfaction(String param);

    public abstract String getAgentId();

    public abstract String sendToDeskMessage(ECMessage msg, String accId, boolean defaultFalse);

    public abstract String sendAgentCommand(String customerId, String message, int len, int starLevel, String collectInfo);

    public abstract String sendMCMMessage(int type, String callId,String agentId, String text, String picname, String picurl, String extra);

    public abstract void saveAgentId(String agentId);

    int setMcmOsUintAccount(String accountId);

}
