/*
 * Declares what a connection dispatcher must offer. It opens and closes the connection, with
 * YuntxAuthParameters to connect and a reason string to disconnect, and reports its state. It
 * tunes transport settings such as keep-alive, ports, proxy, internal DNS and secure transport. It
 * queries or updates presence and person info, most of which come back as String results. It also
 * hands out the chat, group, call, call-setup, video-capture, meeting, share-meeting and customer
 * service interfaces, and accepts an IServiceCallback.
 */
package com.melvera.rtcsdk.core.network;

import com.melvera.rtcsdk.ECNotifyOptions;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.core.service.ICallService;
import com.melvera.rtcsdk.core.service.IChatService;
import com.melvera.rtcsdk.core.service.ICustomerService;
import com.melvera.rtcsdk.core.service.IGroupService;
import com.melvera.rtcsdk.core.service.IMeetingService;
import com.melvera.rtcsdk.core.service.IShareMeetingProxy;
import com.melvera.rtcsdk.core.service.IVoIPService;
import com.melvera.rtcsdk.core.service.IVoIPSetupService;
import com.melvera.rtcsdk.core.setup.YuntxAuthParameters;

public interface IDispatcher {

    public void setKeepAliveTimeout(int freq, int failCount);

    public void reportDeviceTokenForce(String deviceToken);

    public int setCycleKeepAlive(boolean enable);

    public String getUserState(String[] userName);

    public String buildRedPacketData();

    public void androidFrontToBack(boolean isFront);

    public int setHttpsPort(int type, int httpPort, int httpsPort);

    public String setPresenceType(String presenceType);

    public String getOnlineMultiDevice();

    public String setOnlineSubState(int type);

    public void reportHuaWeiToken(String token);

    public String getPersonInfo(String id);

    public String setPersonInfo(PersonInfo person);

    public void setPullAllVersionRule(boolean pullAllVersionRule);

    public String Disturb(String account, boolean isDis);

    public void setMediaPacketTimeout(int second);

    public String setPushDisplayDetail(int type);

    public int enableSecureTansport(boolean enable, boolean syncConfServer, boolean pushServer);

    public void initNotifyOptions(ECNotifyOptions options);

    public void setPrivateCloud(String type, String ip);

    public boolean connect(YuntxAuthParameters authparams);

    public boolean isAvailable();

    public void setMode(int mode);

    public void setCLog(boolean set, int type);

    public void disConnect(String reason);

    public boolean isOnline();


    public boolean isSupportMeeting();

    public boolean isSupportVideo();

    public boolean isSupportMedia();

    public IMeetingService getMeetingService();

    public int setNetworkProxy(String type, int protocol, int port, String username, String password, int option);

    /**
     * Registration and removal both take the IServiceCallback instance itself, so a caller has to
     * keep its reference in order to unregister it later.
     */
    public void unregisterCallback(IServiceCallback callback);

    public void setServiceCallback(IServiceCallback callback);

    public IChatService getChatService();

    public IGroupService getGroupService();

    /**
     * The names do not follow the return types: getCallService returns IVoIPService, while
     * getVideoCaptureService further down returns ICallService.
     */
    public IVoIPService getCallService();

    public IVoIPSetupService getCallSetupService();

    public ICallService getVideoCaptureService();

    public IShareMeetingProxy getShareMeetingService();

    public ICustomerService getCustomerService();

    public int setInternalDNS1(final int type, final String ip, int port, final boolean useDns);

    public String getKey();

    public boolean hasValue(String key);

    public void setServerAddr();

    public String getInitError();

    public String queryErrorDescribe(int errorCode);

    public void setCurrentDeviceType(String type);

    public void switchServerEvn(boolean value);

}
