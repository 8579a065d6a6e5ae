/*
 * Acts as the customer-service desk front end: each request method forwards an agent,
 * consultation, messaging or satisfaction call to an ICustomerService and reports the outcome to a
 * caller-supplied listener. The service returns an int that RetValueSerialNumber wraps. When
 * isRetTrue() holds, the listener is parked in CallBackMgr under that serial number, and the final
 * result comes back later through mCustomerServiceCallback.onCustomerBatch, which finds the entry
 * and picks a handler by listener type that posts to the UI thread. Otherwise the listener is told
 * the error right away. Pushed MCM commands go to the listener set by setOnChatReceiveListener,
 * and destroy detaches everything from the service.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.ECChatManager;
import com.melvera.rtcsdk.ECDeskManager;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.ECMcmCmdMessage;
import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.OnChatReceiveListener;
import com.melvera.rtcsdk.OnCustomChatListener;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.base.im.IMNativeObject;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.model.CallBackMgr.ServiceCallbackEntry;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.ICustomerService;
import com.melvera.rtcsdk.core.service.ICustomerServiceCallback;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ECDeskManager by delegating to one ICustomerService held in mService. Results for
 * accepted requests arrive asynchronously on mCustomerServiceCallback. Immediate failures are
 * reported in one of two ways: the consultation and satisfaction methods post them to the UI after
 * 500 ms, while the messaging and agent-event methods call the listener directly on the caller's
 * thread.
 */
public class CustomerServiceController
        implements
        ECDeskManager {

    private static final String TAG = ECLogger.getLogger(CustomerServiceController.class);

    /**
     * Receives pushed MCM commands in onPushCommand. It is replaced by setOnChatReceiveListener
     * and cleared by destroy.
     */
    private OnChatReceiveListener mReceiveListener;

    /**
     * The field initializer for mCustomerServiceCallback runs before this body, so the callback
     * handed to setCallback is already built. A null service is stored first and then rejected
     * with IllegalArgumentException, so no instance is returned for it.
     */
    public CustomerServiceController(ICustomerService mService) {
        this.mService = mService;

        if (mService == null) {
            throw new IllegalArgumentException("ICustomerService null");
        }

        // An exception from setCallback is only logged, and construction still completes.
        try {
            mService.setCallback(mCustomerServiceCallback);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException setCallback ");
        }
    }

    /**
     * starting consultation
     *
     * Start a chat session with a specified customer service Agent.
     *
     * @param agentId
     *            Consulting destination account ID
     * @param serviceCap
     *            Service ability / service classification.
     * @param targetAgent
     *            Specify the target for the session
     * @param replyWord
     *            Reply content
     * @param chanType
     *            Specify the shunt channel parameter
     */
    @Override
    public void startConsultation(String agentId, int serviceCap, int targetAgent, String replyWord,
            String chanType, final ECDeskManager.OnStartConsultationListener listener) {
        // retCode is assigned on both failure paths below, so it is always set before the listener
        // is notified.
        int retCode;
        try {
            // The wrapped return value decides the path. When isRetTrue() holds, the request was
            // handed off and the answer arrives later. Any other value is itself the error code.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.startConsultation(agentId, serviceCap, targetAgent, replyWord, chanType));
            if (retValue.isRetTrue()) {
                // The entry keeps agentId with the listener. onCustomerBatch later reads it back
                // as callEntry.arg and passes it to onStartConsultation, so the caller sees the
                // same id it sent.
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(agentId, listener));
                // Returns without touching the listener. The only notification for an accepted
                // request comes through onCustomerBatch.
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startConsultation");
            // Any exception from the service call, including the NullPointerException after
            // destroy has cleared mService, is reported as SDK_INTERFACE_ACCESS_ERROR.
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        // With a null listener, an immediate failure is only visible in the log.
        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(retCode);
            // The failure is delivered on the UI thread 500 ms later, never synchronously inside
            // this call.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onStartConsultation(error, agentId);
                }
            }, 500);
            ECLogger.e(TAG, "notify ui success");
        }

    }

    @Override
    public void startConsultation(String agentId, OnStartConsultationListener listener) {

    }

    /**
     * starting consultation
     *
     * Start a chat session with a specified customer service Agent, using 38388 as the session target.
     *
     * @param agentId
     *            Consulting destination account ID
     * @param serviceCap
     *            Service ability / service classification.
     * @param replyWord
     *            Reply content
     * @param chanType
     *            Specify the shunt channel parameter
     */
    @Override
    public void startConsultation(String agentId, int serviceCap, String replyWord, String chanType,
            final ECDeskManager.OnStartConsultationListener listener) {
        int retCode;
        try {
            // Same flow as the overload above, except targetAgent is always 38388.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.startConsultation(agentId, serviceCap, 38388, replyWord, chanType));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(agentId, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on startConsultation");
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
        }
        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(retCode);
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onStartConsultation(error, agentId);
                }
            }, 500);
            ECLogger.e(TAG, "notify ui success");
        }
    }

    /**
     * Sets the MCM OS unit account.
     *
     * @return the service result, or -1 if the service call failed
     */
    @Override
    public int setMcmOsUintAccount(String agentId) {
        // Returns the service's own result directly. It has no listener and no CallBackMgr entry.
        // -1 is returned only when the call throws.
        try {
            return mService.setMcmOsUintAccount(agentId);
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMcmOsUintAccount");
        }
        return -1;
    }

    /**
     * set Agent ID
     *
     * @param agentId
     *            Agent account ID to save
     */
    @Override
    public void setCurrentAgentId(String agentId) {
        // A failure here is only printed, and the caller gets no indication that the id was not
        // saved.
        try {
            mService.saveAgentId(agentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get Agent ID
     *
     * @return the saved agent ID, or null if the service call failed
     */
    @Override
    public String getCurrentAgentId() {
        // Returns null when the service call throws, so callers must handle null even if an id was
        // saved earlier.
        try {
            return mService.getAgentId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The single callback registered with the service in the constructor and unregistered in
     * destroy. It turns serial-number completions into listener calls and forwards pushed
     * commands.
     */
    protected final ICustomerServiceCallback mCustomerServiceCallback = new ICustomerServiceCallback() {
        @Override
        public void onCustomerBatch(int retValueSerialNumber, int retValue) {
            // retValueSerialNumber is the serial carried by the RetValueSerialNumber that a
            // request method stored with CallBackMgr.putServiceCallback. retValue is the final
            // result code.
            ServiceCallbackEntry callEntry = CallBackMgr.getServiceCallback(retValueSerialNumber);
            // A completion whose serial has no stored entry is logged and dropped, and no listener
            // is called.
            if (null == callEntry) {
                ECLogger.e(TAG, "notify UI error callback null");
                return;
            }
            // The first matching instanceof wins. Desk and user message listeners land in the
            // OnSendMessageListener branch, since sendKFMessage accepts them as that type.
            // OnReadyOrNotListener covers both ready and not-ready, OnAgentEventListener covers
            // login and logout, and OnAgentWithUserListener covers start, stop and reject. A
            // listener matching none of the branches is silently ignored.
            if (callEntry.listener instanceof ECDeskManager.OnStartConsultationListener) {
                onStartCallback(retValue, callEntry.arg, ((ECDeskManager.OnStartConsultationListener) callEntry.listener));
            } else if (callEntry.listener instanceof ECDeskManager.OnFinishConsultationListener) {
                onFinishCallback(retValue, callEntry.arg, ((ECDeskManager.OnFinishConsultationListener) callEntry.listener));
            } else if (callEntry.listener instanceof ECChatManager.OnSendMessageListener) {
                onSendCallback(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnSubmitSatisfactionListener) {
                onSubmitSatisfactionCallback(retValue, callEntry.arg, ((ECDeskManager.OnSubmitSatisfactionListener) callEntry.listener));
            } else if (callEntry.listener instanceof ECDeskManager.OnSendAgentCommandListener) {
                onSendAgentCallback(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnReadyOrNotListener) {
                onReadyOrNot(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnAgentEventListener) {
                onAgentEvent(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnAgentWithUserListener) {
                onAgentWithUser(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnUpGradeServiceListener) {
                onUpGradeService(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnSetReplyListener) {
                onSet(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnGetAgentInfoListener) {
                onGetAgentInfo(retValue, callEntry);
            } else if (callEntry.listener instanceof ECDeskManager.OnQueryQueueListener) {
                onQueryQueue(retValue, callEntry);
            }
        }

        // type is not used. Only the message is forwarded.
        @Override
        public void onPushCommand(int type, ECMcmCmdMessage message) {
            // A push is delivered only when the registered listener is an OnCustomChatListener. A
            // plain OnChatReceiveListener only produces an error log, and a null listener drops
            // the push silently. The call runs on whatever thread the service uses, with no UI
            // post.
            if (mReceiveListener != null) {
                if (mReceiveListener instanceof OnCustomChatListener) {
                    ((OnCustomChatListener) mReceiveListener).onReceiveMcmCmdMessage(message);
                } else {
                    ECLogger.e(TAG, "onPushCommand error cast class");
                }
            }
        }
    };

    /**
     * end consultation
     *
     * End the current conversation.
     *
     * @param targetId
     *            Account whose consultation is finished
     */
    @Override
    public void finishConsultation(String targetId, OnFinishConsultationListener listener) {
        // Same accept-or-fail pattern as startConsultation, keyed by targetId. onFinishCallback
        // later echoes targetId back to the listener.
        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.finishConsultation(targetId));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(targetId, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            // The error code is set before logging here, but the effect is the same as in the
            // other methods.
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on finishConsultation");
        }

        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(retCode);
            // A failure is delivered on the UI thread after 500 ms.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onFinishConsultation(error, targetId);
                }
            }, 500);
            ECLogger.e(TAG, "notify ui success");
        }
    }

    /**
     * Public interface of sending customer information
     */
    @Override
    public void sendtoDeskMessage(ECMessage message, final ECDeskManager.OnSendDeskMessageListener listener) {
        // Sends to the desk (toDesk true) with empty plus info.
        sendKFMessage(message, "", true, listener);
    }

    /**
     * Customer information sending interface with plus info
     */
    @Override
    public void sendtoDeskMessageCom(ECMessage message, String plus, OnSendDeskMessageListener listener) {
        // Sends to the desk with caller-supplied plus info.
        sendKFMessage(message, plus, true, listener);
    }

    /**
     * Public interface for sending agent information
     */
    @Override
    public void sendtoUserMessage(ECMessage message, final ECDeskManager.OnSendUserMessageListener listener) {
        // Sends to the user (toDesk false) with empty plus info.
        sendKFMessage(message, "", false, listener);
    }

    /**
     * Agent information sending interface with plus info
     */
    @Override
    public void sendtoUserMessageCom(ECMessage message, String plus, OnSendUserMessageListener listener) {
        // Sends to the user with caller-supplied plus info.
        sendKFMessage(message, plus, false, listener);
    }

    /**
     * Send message
     *
     * @param msg
     *            IM message body
     * @param plusInfo
     *            Plus info
     * @param toDesk
     *            True: sent to the desk, false: sent to the user
     */
    private void sendKFMessage(ECMessage msg, String plusInfo, final boolean toDesk, final ECChatManager.OnSendMessageListener listener) {
        // This is the only request path that throws for bad input instead of reporting through the
        // listener. A null message, or one with no receiver, never reaches the service.
        if (msg == null || msg.getTo() == null) {
            ECLogger.e(TAG, "[sendKFMessage]send ECMessage is " + msg);
            throw new IllegalArgumentException("ECMessage is null or msg receiver null");
        }

        int retCode;

        try {
            // One service method handles both directions. The toDesk flag selects the direction.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.sendToDeskMessage(msg, plusInfo, toDesk));
            if (retValue.isRetTrue()) {
                // The message object itself is stored in the entry. onSendCallback casts
                // callback.obj back to ECMessage and updates its status when the result arrives.
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(msg, listener));
                return;
            }
            retCode = retValue.getRetvalue();

        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
            // Only the exception path assigns a new message id, computed by getUniqueIdForLongKey
            // from the current millisecond time plus 170013. A rejected return value leaves msg's
            // existing id unchanged.
            msg.setMsgId(IMNativeObject.getUniqueIdForLongKey(170013 + ECSDKUtils.nowMilliSecond()));
        }

        // Both failure paths reach this line, so the caller's message is marked FAILED before the
        // listener sees it.
        msg.setMsgStatus(ECMessage.MessageStatus.FAILED);

        if (listener != null) {
            // Unlike the consultation methods, the failure is reported synchronously on the
            // calling thread with no delay.
            listener.onSendMessageComplete(ECSDKUtils.buildError(retCode), msg);
        }
    }

    /**
     * Send control instructions
     */
    @Override
    public void sendAgentCommand(ECAgentManagerType type, String forword, int nServiceType, int targetType, String strToTypeID,
            final OnSendAgentCommandListener listener) {
        // A null type returns before any work, and the listener is never called.
        if (null == type) {
            return;
        }

        int retCode;

        try {
            // The enum is sent by its constant name, so renaming a constant changes what the
            // service receives.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.sendAgentCommand(type.name(), forword, nServiceType, targetType, strToTypeID));
            if (retValue.isRetTrue()) {
                // The entry keeps type, which onSendAgentCallback casts back from callback.obj and
                // passes to the listener.
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(type, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on sendMessage");
        }

        if (listener != null) {
            // Immediate failures are delivered synchronously on the caller's thread.
            listener.onSendAgentCommand(ECSDKUtils.buildError(retCode), type);
        }
    }

    /**
     * Runs on the service callback thread. It updates the message status first, then posts the
     * listener call to the UI thread.
     */
    private void onSendCallback(final int retValue, ServiceCallbackEntry callback) {
        final ECChatManager.OnSendMessageListener cb = (ECChatManager.OnSendMessageListener) callback.listener;
        final ECMessage msg = (ECMessage) callback.obj;
        if (msg != null) {
            // Only a result of exactly 200 counts as success. For example, 200 gives SUCCESS, and
            // any other code gives FAILED and is also turned into the error passed below.
            msg.setMsgStatus(retValue == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
        }

        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onSendMessageComplete(ECSDKUtils.buildError(retValue), msg);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Completion handler for SetReplyLanguage requests. It reports only the error built from the
     * result code.
     */
    private void onSet(final int retValue, ServiceCallbackEntry callback) {

        final ECDeskManager.OnSetReplyListener cb = (OnSetReplyListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(retValue));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Completion handler for agentQueryAgentInfo. Only retValue arrives here, so the info argument
     * is always null and the error is the only payload.
     */
    private void onGetAgentInfo(final int retValue, ServiceCallbackEntry callback) {

        final ECDeskManager.OnGetAgentInfoListener cb = (OnGetAgentInfoListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(retValue), null);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Completion handler for agentQueryQueue. It always reports two empty strings alongside the
     * error, because only the result code arrives here.
     */
    private void onQueryQueue(final int retValue, ServiceCallbackEntry callback) {

        final ECDeskManager.OnQueryQueueListener cb = (OnQueryQueueListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(retValue), "", "");
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * The command type stored by sendAgentCommand is read back from the entry and echoed to the
     * listener.
     */
    private void onSendAgentCallback(final int retValue, ServiceCallbackEntry callback) {

        final ECDeskManager.OnSendAgentCommandListener cb = (OnSendAgentCommandListener) callback.listener;
        final ECAgentManagerType type = (ECAgentManagerType) callback.obj;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onSendAgentCommand(ECSDKUtils.buildError(retValue), type);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Shared completion handler for agentReady and agentNotReady. The listener cannot tell the two
     * apart from this call.
     */
    private void onReadyOrNot(final int retValue, ServiceCallbackEntry callback) {

        final ECDeskManager.OnReadyOrNotListener cb = (OnReadyOrNotListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(retValue));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * objectId is the agentId stored when the consultation was accepted.
     */
    private void onStartCallback(final int retValue, final String objectId, final ECDeskManager.OnStartConsultationListener listener) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                listener.onStartConsultation(ECSDKUtils.buildError(retValue), objectId);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * objectId is the targetId stored by finishConsultation. This handler logs nothing after
     * notifying.
     */
    private void onFinishCallback(final int retValue, final String objectId, final ECDeskManager.OnFinishConsultationListener listener) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                listener.onFinishConsultation(ECSDKUtils.buildError(retValue), objectId);
            }
        });
    }

    /**
     * objectId is the satisfaction string stored by submitSatisfaction.
     */
    private void onSubmitSatisfactionCallback(final int retValue, final String objectId, final ECDeskManager.OnSubmitSatisfactionListener listener) {
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                listener.onSubmitSatisfaction(ECSDKUtils.buildError(retValue), objectId);
            }
        });
    }

    /**
     * Completion handler for userUpGradeService. It reports only the error.
     */
    private void onUpGradeService(final int retValue, final ServiceCallbackEntry callback) {
        final ECDeskManager.OnUpGradeServiceListener cb = (OnUpGradeServiceListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(retValue));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Shared by the start, stop and reject calls. The account id stored with the request is read
     * from callback.obj as a String and returned with the result.
     */
    private void onAgentWithUser(final int retValue, final ServiceCallbackEntry callback) {
        final ECDeskManager.OnAgentWithUserListener cb = (OnAgentWithUserListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onResult(ECSDKUtils.buildError(retValue), (String) callback.obj);
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Shared completion handler for agentLogin and agentLogout. It reports only the error.
     */
    private void onAgentEvent(final int retValue, final ServiceCallbackEntry callback) {
        final ECDeskManager.OnAgentEventListener cb = (OnAgentEventListener) callback.listener;
        ECHandlerHelper.postRunnOnUI(new Runnable() {

            @Override
            public void run() {
                cb.onAgentResult(ECSDKUtils.buildError(retValue));
                ECLogger.d(TAG, "notify UI success");
            }
        });
    }

    /**
     * Submit Satisfaction
     *
     * @param satisfaction
     *            Satisfaction to submit; null or empty fails with error 170002
     * @param listener
     */
    @Override
    public void submitSatisfaction(final String satisfaction, final OnSubmitSatisfactionListener listener) {
        // A null or empty satisfaction fails synchronously with PARAMETER_EMPTY, and the service
        // is not called. The listener receives the same empty value back.
        if (ECSDKUtils.isNullOrNil(satisfaction)) {
            ECLogger.e(TAG, "[submitSatisfaction] submitSatisfaction is null or empty");
            if (listener != null) {
                listener.onSubmitSatisfaction(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY), satisfaction);
            }
            return;
        }
        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(mService.submitSatisfaction(satisfaction));
            if (retValue.isRetTrue()) {
                // The satisfaction text is kept as the entry's arg so it can be echoed to the
                // listener on completion.
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(satisfaction, listener));
                return;
            }
            retCode = retValue.getRetvalue();

        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on submitSatisfaction");
        }

        if (listener != null) {
            final ECError error = ECSDKUtils.buildError(retCode);
            // Other failures are delivered on the UI thread after 500 ms, unlike the empty-input
            // check above.
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {

                @Override
                public void run() {
                    listener.onSubmitSatisfaction(error, satisfaction);
                }
            }, 500);
        }
    }

    /**
     * Marks the agent as ready.
     *
     * @param listener
     */
    @Override
    public void agentReady(final OnReadyOrNotListener listener) {
        int retCode;
        try {
            // Agent-state requests all go through sendMCMMessage. The first argument is an event
            // code, the second a target account, the sixth a JSON body and the seventh plus info.
            // Unused slots are empty strings. Ready sends no body at all.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(ReadyOrNotEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                // An empty string is stored as the entry argument. The ready/not-ready handler
                // does not read it.
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentReady");
        }
        if (listener != null) {
            // Immediate failures are reported synchronously, with no UI post and no delay.
            listener.onResult(ECSDKUtils.buildError(retCode));
        }
    }

    /**
     * Filler value for every sendMCMMessage slot a request does not use.
     */
    private static final String EMPTY_UTF8 = "";
    /**
     * Event code used by agentReady.
     */
    private static final int ReadyOrNotEvent = 65;

    /**
     * Marks the agent as not ready.
     *
     * @param listener
     */
    @Override
    public void agentNotReady(final OnReadyOrNotListener listener) {
        int retCode;
        try {
            // Same as agentReady, but uses the not-ready event code.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(NotReadyOrNotEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentNotReady");
        }
        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode));
        }
    }

    /**
     * Event codes for sendMCMMessage: login and logout use 47 and 49; start, stop and reject with
     * a user use 67, 68 and 81; upgrade uses 22; the agent-info and queue queries use 112 and 97;
     * the chanType start overload uses 114; and reply language uses 133. Changing a value changes
     * the request the service receives.
     */
    private static final int NotReadyOrNotEvent = 66;
    private static final int AgentLoginEvent = 47;
    private static final int AgentLogoutEvent = 49;
    private static final int StartWithUserEvent = 67;
    private static final int StopWithUserEvent = 68;
    private static final int REJECTWithUserEvent = 81;
    private static final int UPGradeServiceUserEvent = 22;
    private static final int GetAgentInfoEvent = 112;
    private static final int GetQueueEvent = 97;
    private static final int StartWithUserEventForRobot = 114;
    /**
     * Shares its name with the SetReplyLanguage method. Inside that method the bare identifier
     * used as a value resolves to this int field.
     */
    private static final int SetReplyLanguage = 133;

    /**
     *
     * Get agent information
     *
     * @param agentID
     */
    @Override
    public void agentQueryAgentInfo(String agentID, final OnGetAgentInfoListener listener) {
        // The body is a one-field JSON object. For example, agentID "a1" gives {"agentId":"a1"}.
        // With org.json, putting a null value removes the key, so a null agentID sends {}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("agentId", agentID);
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever the object holds is still sent.
            e.printStackTrace();
        }
        final String msgbody = obj.toString();

        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(GetAgentInfoEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, msgbody, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentQueryAgentInfo");
        }

        if (listener != null) {
            // The immediate-failure path also passes null info, matching onGetAgentInfo.
            listener.onResult(ECSDKUtils.buildError(retCode), null);
        }

    }

    /**
     * Get queue ID to query
     *
     * @param queueType
     */
    @Override
    public void agentQueryQueue(int queueType, final OnQueryQueueListener listener) {
        JSONObject obj = new JSONObject();
        try {
            // The queue type is sent as a string. For example, 2 gives {"queueType":"2"}.
            obj.put("queueType", String.valueOf(queueType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msgbody = obj.toString();

        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(GetQueueEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, msgbody, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentQueryQueue");
        }
        if (listener != null) {
            // Immediate failures report two empty strings, the same as the asynchronous
            // onQueryQueue path.
            listener.onResult(ECSDKUtils.buildError(retCode), "", "");
        }
    }

    /***
     * Set reply type and language
     *
     * @param replyType
     * @param queueType
     * @param replyLang
     */
    @Override
    public void SetReplyLanguage(int replyType, int queueType, String replyLang, final OnSetReplyListener listener) {
        JSONObject obj = new JSONObject();
        try {
            // Both numeric values are turned into strings by concatenation. For example, replyType
            // 1, replyLang "en" and queueType 3 give replyType "1", replyLanguage "en" and
            // queueType "3".
            obj.put("replyType", replyType + "");
            obj.put("replyLanguage", replyLang);
            obj.put("queueType", queueType + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msgbody = obj.toString();

        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(SetReplyLanguage, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, msgbody, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on SetReplyLanguage");
        }
        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode));
        }

    }

    /**
     * Agent sign-in
     *
     * @param agentID
     *            Agent account ID
     * @param serviceCap
     *            Service capability
     * @param serviceType
     *            Queue type
     * @param ext
     *            Extension information
     */
    @Override
    public void agentLogin(String agentID, int serviceCap, String serviceType, HashMap ext, final OnAgentEventListener listener) {
        JSONObject obj = new JSONObject();
        // Extension entries are copied in first, so the agentId, serviceCap and queueType puts
        // below overwrite any ext keys with those names. For example, ext
        // {"agentId":"x","skill":"a"} with agentID "42" sends agentId "42" plus skill "a".
        if (null != ext) {
            Set set = ext.keySet();

            for (Object key : set) {
                try {

                    // Each key is cast to String. A non-String key raises ClassCastException,
                    // which this JSONException catch does not handle, so it propagates to the
                    // caller.
                    obj.put((String) key, ext.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            obj.put("agentId", agentID);
            // serviceCap is sent as a string, while serviceType is already a String and is put
            // as-is.
            obj.put("serviceCap", String.valueOf(serviceCap));
            obj.put("queueType", serviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msgbody = obj.toString();

        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(AgentLoginEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, msgbody, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentLogin");
        }
        if (listener != null) {
            listener.onAgentResult(ECSDKUtils.buildError(retCode));
        }
    }

    /**
     * sign out for agent
     */
    @Override
    public void agentLogout(int serviceType, final OnAgentEventListener listener) {
        JSONObject obj = new JSONObject();
        try {
            // Unlike the other requests, the queue type goes in as a JSON number. For example, 3
            // gives {"queueType":3}.
            obj.put("queueType", serviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msgbody = obj.toString();

        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(AgentLogoutEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, msgbody, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentLogout");
        }
        if (listener != null) {
            listener.onAgentResult(ECSDKUtils.buildError(retCode));
        }
    }

    /**
     * Start call or session
     *
     * @param strToID
     *            Account to start with
     * @param plusInfo
     *            Plus information
     * @param listener
     */
    @Override
    public void agentStartWithUser(String strToID, String plusInfo, OnAgentWithUserListener listener) {
        int retCode;
        try {
            // The target account goes in the second slot and plusInfo in the seventh. No JSON body
            // is sent.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(StartWithUserEvent, strToID, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, plusInfo));
            if (retValue.isRetTrue()) {
                // strToID is stored in the entry so onAgentWithUser can return it with the result.
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(strToID, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentStartWithUser");
        }

        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode), strToID);
        }
    }

    /**
     * Start call or session
     *
     * @param strToID
     *            Account to start with
     * @param plusInfo
     *            Plus information (not sent)
     * @param chanType
     *            Specify the shunt channel parameter
     * @param listener
     */
    @Override
    public void agentStartWithUser(String strToID, String plusInfo, String chanType, OnAgentWithUserListener listener) {
        // This overload uses the 114 event code and carries chanType in the JSON body, in the
        // sixth slot.
        JSONObject obj = new JSONObject();
        try {
            obj.put("chanType", chanType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msgbody = obj.toString();

        int retCode;
        try {
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(StartWithUserEventForRobot, strToID, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, msgbody, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(strToID, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentStartWithUser");
        }

        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode), strToID);
        }
    }

    /**
     * Stop call or session
     *
     * @param strToID
     *            Account to stop with
     * @param listener
     */
    @Override
    public void agentStopWithUser(String strToID, OnAgentWithUserListener listener) {

        int retCode;
        try {
            // Stop sends only the target account, with all other slots empty.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(StopWithUserEvent, strToID, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(strToID, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentStopWithUser");
        }

        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode), strToID);
        }
    }

    /**
     * Agent Reject user call invitation
     *
     * @param strToID
     *            Account to reject
     * @param listener
     */
    @Override
    public void agentRejectWithUser(String strToID, OnAgentWithUserListener listener) {
        int retCode;
        try {
            // Reject sends only the target account under the 81 event code.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(REJECTWithUserEvent, strToID, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry(strToID, listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on agentRejectWithUser");
        }

        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode), strToID);
        }
    }

    /**
     * Tendency to upgrade service
     *
     * @param listener
     */
    @Override
    public void userUpGradeService(final OnUpGradeServiceListener listener) {
        int retCode;
        try {
            // Upgrade sends the 22 event code with every other slot empty.
            RetValueSerialNumber retValue = RetValueSerialNumber.from(
                    mService.sendMCMMessage(UPGradeServiceUserEvent, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8, EMPTY_UTF8));
            if (retValue.isRetTrue()) {
                CallBackMgr.putServiceCallback(retValue, new ServiceCallbackEntry("", listener));
                return;
            }
            retCode = retValue.getRetvalue();
        } catch (Exception e) {
            retCode = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
            ECLogger.printErrStackTrace(TAG, e, "get RemoteException on userUpGradeService");
        }
        if (listener != null) {
            listener.onResult(ECSDKUtils.buildError(retCode));
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops delivery of pushed commands.
     */
    public void setOnChatReceiveListener(OnChatReceiveListener listener) {
        mReceiveListener = listener;
    }

    public void destroy() {
        // A second destroy does nothing because mService is already null. Afterwards, request
        // methods that call the service fail inside their try blocks and report
        // SDK_INTERFACE_ACCESS_ERROR.
        if (null != mService) {
            try {
                // The fields are cleared only after unregisterCallback returns. If it throws,
                // mService and mReceiveListener stay set.
                mService.unregisterCallback(mCustomerServiceCallback);
                mReceiveListener = null;
                mService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Not final, because destroy nulls it. Set once in the constructor and never reassigned to a
     * non-null value.
     */
    private ICustomerService mService;

}
