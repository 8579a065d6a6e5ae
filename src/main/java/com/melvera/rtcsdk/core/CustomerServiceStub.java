/*
 * Bridges the customer-service API to a native implementation and fans native events back out to
 * registered listeners. The constructor publishes itself in the static INSTANCE and hands the
 * shared static callback proxy to NativeCustomerServiceImpl.init. The proxy reaches listeners only
 * through INSTANCE.mCallbackList, so events arriving while INSTANCE is null are dropped. Requests
 * go straight to mServiceImpl and return its result, except the agent id, which lives in
 * ThirdPluginDataCache. destroy undoes what the constructor set up.
 */
package com.melvera.rtcsdk.core;

import android.os.RemoteException;

import com.melvera.rtcsdk.ECDeskManager;
import com.melvera.rtcsdk.ECMcmCmdMessage;
import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.filter.IFilter;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.ICustomerService;
import com.melvera.rtcsdk.core.service.ICustomerServiceCallback;

import java.util.ArrayList;

public class CustomerServiceStub implements ICustomerService{
    private static final String TAG = ECLogger.getLogger(CustomerServiceStub.class);
    protected NativeCustomerServiceImpl mServiceImpl;

    public CustomerServiceStub(IFilter filter){
        // INSTANCE is set before the native init, so any event delivered during init already finds
        // this stub's listener list.
        INSTANCE = this;
        mServiceImpl = NativeCustomerServiceImpl.init(YuntxPushCore.getContext(), sCallbackProxy);
        mServiceImpl.setMessageFilter(filter);
    }

    protected static CustomerServiceStub INSTANCE;

    /**
     * One proxy is shared by every stub and looks up the current INSTANCE on each event, so a new
     * stub takes over delivery without registering again with native code.
     */
    private static final ICustomerServiceCallback sCallbackProxy = new ICustomerServiceCallback() {
        private synchronized void broadcastCallback(ServiceCallbackWrapper callback){
            ArrayList<ICustomerServiceCallback> callbackList =
                    null == INSTANCE ? null : INSTANCE.mCallbackList;
            if(null != callbackList){
                // Listeners are copied under the list lock and called outside it, so a listener
                // can register or unregister from inside a callback without a
                // ConcurrentModificationException, and setCallback is not blocked during delivery.
                final ArrayList<ICustomerServiceCallback> snapshot;
                synchronized (callbackList){
                    snapshot = new ArrayList<ICustomerServiceCallback>(callbackList);
                }
                final int N = snapshot.size();
                for(int i = 0; i < N; i++){
                    // Each listener is called in its own try, so a RemoteException (ignored) or
                    // RuntimeException (logged) from one still lets the rest receive the event.
                    try{
                        callback.call(snapshot.get(i));
                    }catch (RemoteException ex){

                    }catch (RuntimeException ex){
                        ECLogger.e(TAG,"Caught RuntimeException in broadcast",ex);
                    }
                }
            }
        }

        @Override
        public void onCustomerBatch(final int event, final int type) {
            broadcastCallback(new CustomerServiceStub.ServiceCallbackWrapper() {
                @Override
                public void call(ICustomerServiceCallback callback) throws RemoteException {
                    callback.onCustomerBatch(event, type);
                }
            });

        }

        @Override
        public void onPushCommand(final int e, final ECMcmCmdMessage msg) {
            broadcastCallback(new CustomerServiceStub.ServiceCallbackWrapper() {
                @Override
                public void call(ICustomerServiceCallback callback) throws RemoteException {
                    callback.onPushCommand(e, msg);
                }
            });
        }
    };
    /**
     * Guarded by its own monitor in setCallback, unregisterCallback and the broadcast snapshot.
     */
    private final ArrayList<ICustomerServiceCallback> mCallbackList =  new ArrayList<ICustomerServiceCallback>();
    private interface ServiceCallbackWrapper{
        void call(ICustomerServiceCallback callback) throws RemoteException;
    }

    public void destroy(){
        if(null != mCallbackList){
            mCallbackList.clear();
        }
        if(null != mServiceImpl){
            mServiceImpl.destroy();
        }
        // INSTANCE is cleared only when it still points here, so destroying an older stub does not
        // detach a newer stub's listeners.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }

    @Override
    public String startConsultation(String agentId, int type, int agentType, String message, String sourceSystem) {
        return mServiceImpl.startConsultation(agentId, type, agentType, message, sourceSystem);
    }

    @Override
    public int setMcmOsUintAccount(String accountOsUnitId) {
        return mServiceImpl.setMcmOsUintAccount(accountOsUnitId);
    }


    @Override
    public String finishConsultation(String userData) {
        return mServiceImpl.finishConsultation(userData);
    }


    @Override
    public void saveAgentId(String agentId) {
        // Stored only in the local plugin cache under the key agentId and not sent to the native
        // service; getAgentId reads the same key.
        ThirdPluginDataCache.putValue("agentId",agentId);
    }

    @Override
    public String getAgentId() {
        return ThirdPluginDataCache.getValue("agentId");
    }

    @Override
    public String sendToDeskMessage(ECMessage msg, String sessionId, boolean isOffline) {
        return mServiceImpl.sendToDeskMessage(msg,sessionId,isOffline);
    }


    @Override
    public String sendAgentCommand(String type, String jsonData, int flag, int agentId, String sessionId) {
        // The type string must match an ECAgentManagerType constant name exactly, or valueOf
        // throws IllegalArgumentException (NullPointerException for null).
        return mServiceImpl.sendAgentCommand(ECDeskManager.ECAgentManagerType.valueOf(type), ECSDKUtils.nullAsNil(jsonData), flag, agentId, ECSDKUtils.nullAsNil(sessionId));
    }

    @Override
    public String sendMCMMessage(int what, String content, String info, String from, String nickName, String type, String sessionId) {
        return mServiceImpl.sendMCMMessage(what, content, info, from, nickName, type, sessionId);
    }

    @Override
    public String submitSatisfaction(String json) {
        return mServiceImpl.submitSatisfaction(json);
    }


    @Override
    public void setCallback(ICustomerServiceCallback callback) {
        synchronized (mCallbackList){
            // There is no duplicate check, so a callback registered twice gets each event twice,
            // and one unregisterCallback removes only its first copy.
            mCallbackList.add(callback);
        }
    }

    @Override
    public void unregisterCallback(ICustomerServiceCallback callback) {
        synchronized (mCallbackList){
            mCallbackList.remove(callback);
        }
    }

}
