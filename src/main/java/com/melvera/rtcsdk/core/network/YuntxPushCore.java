/*
 * Holds process-wide SDK state in one lazily created instance reached only through static getters
 * and setters. That state covers the Android Context and package name, the service callback,
 * auto-auth and handler, device state, the service stubs, video renderers keyed by name, and audio
 * helpers. Context and package name must be set first, because the preference, manifest meta-data,
 * audio manager and ring player calls read them. Notify flags go to a SharedPreferences file,
 * while the pull rule, device type and mode go to ConfigFileStorage entries. destroy releases the
 * stubs and clears most fields but keeps the instance for reuse.
 */
package com.melvera.rtcsdk.core.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.booter.CoreServiceHelper;
import com.melvera.rtcsdk.core.CustomerServiceStub;
import com.melvera.rtcsdk.core.ECCoreControlManager;
import com.melvera.rtcsdk.core.base.ECAudioManager;
import com.melvera.rtcsdk.core.base.im.AudioRecordManager;
import com.melvera.rtcsdk.core.base.sound.RingPlayer;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.CCPHandler;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.service.CallSetupServiceStub;
import com.melvera.rtcsdk.core.service.ChatServiceStub;
import com.melvera.rtcsdk.core.service.GroupServiceStub;
import com.melvera.rtcsdk.core.service.IShareMeetingProxy;
import com.melvera.rtcsdk.core.service.MeetingServiceStub;
import com.melvera.rtcsdk.core.service.ShareMeetingProxyImpl;
import com.melvera.rtcsdk.core.service.VideoCaptureStub;
import com.melvera.rtcsdk.core.service.VoIPServiceStub;
import com.melvera.rtcsdk.core.storage.ConfigFileStorage;
import com.melvera.rtcsdk.core.voip.ViESurfaceRenderer;

import java.util.HashMap;

public class YuntxPushCore {

    private static final String TAG = ECLogger.getLogger(YuntxPushCore.class);
    private static boolean hasInit = false;
    /**
     * Created on the first getInstance call and never set back to null in this class, not even by
     * destroy, so every static accessor works on the same object.
     */
    private static YuntxPushCore sInstance;
    public static int connectCode;
    public static boolean mAlarmInit = false;
    /**
     * Keys in the notify_key_pref_no_account file: inNotifyMode reads the first with default true,
     * and getNotifyVer reads the second with a default the caller supplies.
     */
    private static final String KEY_NOTIFY_MODE = "is_in_notify_mode";
    private static final String KEY_NOTIFY_VERSION = "is_in_notify_version";

    private Context mContext;
    private String mPackageName;
    private IServiceCallback mServiceCallback;
    private YuntxAutoAuth mAutoAuth;
    private CCPHandler mhHandler;
    private ECDevice.ECDeviceState mDeviceState;
    private ChatServiceStub mChatService;
    private GroupServiceStub mGroupServiceStub;
    private VoIPServiceStub mCallStub;
    /**
     * Renderers keyed by destination name. destroy sets this to null, which is why the accessors
     * below check for null and why setSurfaceRenderer recreates the map.
     */
    private HashMap<String, ViESurfaceRenderer> mRender;
    private VideoCaptureStub mVideoCaptureStub;
    private CallSetupServiceStub mCallSetupServiceStub;
    private ECAudioManager mAudioManager;
    private AudioRecordManager mRecordManager;
    private RingPlayer mRingPlayer;
    private MeetingServiceStub sMeetingServiceStub;
    private CustomerServiceStub mCustomerServiceStub;
    protected ShareMeetingProxyImpl mShareMeetingProxy;
    protected boolean mCooperInit;

    private PendingIntent mCallIntent;

    /**
     * Starts OFFLINE, so isOnline stays false until setDeviceState passes ONLINE.
     */
    private YuntxPushCore(){
        mDeviceState = ECDevice.ECDeviceState.OFFLINE;
        mRender = new HashMap<String, ViESurfaceRenderer>();
        mCooperInit = false;
    }

    public static void init() {
    }

    /**
     * Its only effect is the getContext call, which forces the singleton into existence; the
     * returned context is discarded.
     */
    public static void initRemote(){
        getContext();
    }

    private static YuntxPushCore getInstance() {
        if (sInstance == null) {
            sInstance = new YuntxPushCore();
        }
        return sInstance;
    }

    /**
     * Appends a suffix to the stored package name, e.g. "com.example.app" gives
     * "com.example.app_preferences"; with no package name set, string concatenation gives
     * "null_preferences".
     */
    public static String getPreferences() {
        return getPackageName() + "_preferences";
    }

    /**
     * Needs a Context from setContext; with none, getContext returns null and this call throws
     * NullPointerException. The file name is the same for every account.
     */
    private static SharedPreferences getDefaultNotifyKeyPref() {
        return getContext().getSharedPreferences("notify_key_pref" + "_no_account", CoreServiceHelper.getSpMode());
    }

    public static SharedPreferences getNotifyKeyPref() {
        return getDefaultNotifyKeyPref();
    }

    public static void markNotifyMode(boolean isNotify) {
        // commit writes synchronously; its boolean result is ignored.
        getNotifyKeyPref().edit().putBoolean(KEY_NOTIFY_MODE, isNotify).commit();
    }

    public static boolean inNotifyMode() {
        // Returns true when markNotifyMode has never been called.
        return getNotifyKeyPref().getBoolean(KEY_NOTIFY_MODE, true);
    }

    public static void markNotifyVer(int ver) {
        getNotifyKeyPref().edit().putInt(KEY_NOTIFY_VERSION, ver).commit();
    }

    public static int getNotifyVer(int defVer) {
        return getNotifyKeyPref().getInt(KEY_NOTIFY_VERSION, defVer);
    }

    /**
     * isServiceCallbackAvailable reports whether a non-null callback was given here; destroy
     * clears it.
     */
    public static void setServiceCallback(IServiceCallback mServiceCallback){
        getInstance().mServiceCallback = mServiceCallback;
    }

    public static IServiceCallback getServiceCallback() {
        return getInstance().mServiceCallback;
    }

    public static boolean isServiceCallbackAvailable(){
        return getInstance().mServiceCallback !=null ;
    }

    public static void setAutoAuth(YuntxAutoAuth mAutoAuth){
        getInstance().mAutoAuth = mAutoAuth;
    }

    public static YuntxAutoAuth getAutoAuth() {
        return getInstance().mAutoAuth;
    }

    public static void setContext(Context mContext){
        getInstance().mContext = mContext;
    }

    public static void setPackageName(String mPackageName){
        getInstance().mPackageName = mPackageName;
    }

    public static void setHandler(CCPHandler mhHandler){
        getInstance().mhHandler = mhHandler;
    }

    public static CCPHandler getHandler() {
        return getInstance().mhHandler;
    }

    public static Context getContext() {
        return getInstance().mContext;
    }

    public static String getPackageName() {
        return getInstance().mPackageName;
    }

    public static boolean isSandbox(){
        // Config entry 32 holds a ServerType constant name. When ECSDKUtils.isNullOrNil accepts
        // the value, the method returns false without parsing. A string that names no constant
        // makes valueOf throw IllegalArgumentException.
        String serverType = (String) ConfigFileStorage.getConfigFileStorage().get(32);
        if(!ECSDKUtils.isNullOrNil(serverType))
            return  ECCoreControlManager.ServerType.valueOf(serverType)== ECCoreControlManager.ServerType.SANDBOX;
        return false;
    }


    public static void setDeviceState(ECDevice.ECDeviceState mDeviceState){
        getInstance().mDeviceState = mDeviceState;
    }

    public static boolean isOnline(){
        return getInstance().mDeviceState == ECDevice.ECDeviceState.ONLINE;
    }

    /**
     * Reads a boolean from the application's manifest meta-data under the given tag.
     * Bundle.getBoolean gives false for a missing key, and no context, no meta-data or an unknown
     * package name also give false.
     */
    public static boolean getTraceSwitch(String tag) {
        if(getInstance().mContext == null){
            return  false;
        }
        Context context = getInstance().mContext;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            if(app != null && app.metaData != null) {
                return app.metaData.getBoolean(tag);
            }
            return  false;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * Same lookup for the LOG_PATH string, passed through ECSDKUtils.nullAsNil; no context, no
     * meta-data or an unknown package gives an empty string.
     */
    public static String getFilePath(){
        if(getInstance().mContext == null){
            return  "";
        }
        Context context = getInstance().mContext;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            if(app != null && app.metaData != null) {
                return ECSDKUtils.nullAsNil(app.metaData.getString("LOG_PATH"));
            }
            return  "";
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  "";
        }
    }

    /**
     * Bundle.getInt yields 0 for a missing key. The int is turned into a string and parsed back,
     * so the result equals it, e.g. meta-data 4 gives "4" and then 4. The failure paths return 0.
     */
    public static int getLogLevel(String tag) {
        if(getInstance().mContext == null){
            return  0;
        }
        Context context = getInstance().mContext;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            if(app != null && app.metaData != null) {
                String logLevel = "" + app.metaData.getInt(tag);
                return Integer.parseInt(logLevel);
            }
            return  0;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  0;
        }
    }

    /**
     * Same logic as getLogLevel; the two differ only in the tag the caller passes.
     */
    public static int getJAVALogLevel(String tag) {
        if(getInstance().mContext == null){
            return  0;
        }
        Context context = getInstance().mContext;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            if(app != null && app.metaData != null) {
                String logLevel = "" + app.metaData.getInt(tag);
                return Integer.parseInt(logLevel);
            }
            return  0;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  0;
        }
    }

    public static ChatServiceStub getChatService(){
        return getInstance().mChatService;
    }

    public static void setChatService(ChatServiceStub chatService) {
        getInstance().mChatService = chatService;
    }

    public static GroupServiceStub getGroupServiceStub() {
        return getInstance().mGroupServiceStub;
    }

    public static void setGroupServiceStub(GroupServiceStub groupServiceStub) {
        getInstance().mGroupServiceStub = groupServiceStub;
    }

    public static VoIPServiceStub getCallServiceStub(){
        return getInstance().mCallStub;
    }

    public static void setCallServiceStu(VoIPServiceStub callStub){
        getInstance().mCallStub =  callStub;
    }



    public static CallSetupServiceStub getCallSetupServiceStub() {
        return getInstance().mCallSetupServiceStub;
    }

    public static void setCallSetupServiceStub(CallSetupServiceStub callSetupServiceStub) {
        ECLogger.d("luhuashan", "setCallSetupServiceStub");
        getInstance().mCallSetupServiceStub = callSetupServiceStub;
    }

    /**
     * Returns null both when destroy has dropped the map and when nothing is stored under the
     * name.
     */
    public static ViESurfaceRenderer getSurfaceRenderer(String name){
        if(getInstance().mRender == null){
            return null;
        }
        return getInstance().mRender.get(name);
    }

    /**
     * Recreates the map after destroy. put replaces any renderer already stored for the
     * destination without calling deleteRender on it.
     */
    public static void setSurfaceRenderer(String destination, ViESurfaceRenderer renderer){
        if(getInstance().mRender == null){
            getInstance().mRender = new HashMap<String, ViESurfaceRenderer>();
        }
        getInstance().mRender.put(destination, renderer);
    }

    /**
     * Calls deleteRender on the stored renderer but leaves the entry in the map, so
     * getSurfaceRenderer still returns that renderer afterward; only clearRender and destroy empty
     * the map.
     */
    public static void deleteRender(String destination){
        if(getInstance().mRender == null){
            return;
        }
        if(!getInstance().mRender.containsKey(destination)) {
            return;
        }
        ViESurfaceRenderer render = getInstance().mRender.get(destination);
        if (render != null) {
            render.deleteRender();
        }
    }

    /**
     * Calls deleteRender on every non-null renderer before clearing the map, so no stored renderer
     * leaves the map without that call.
     */
    public static void clearRender(){
        if(getInstance().mRender == null){
            return;
        }
        for(ViESurfaceRenderer render : getInstance().mRender.values()) {
            if (render != null) {
                render.deleteRender();
            }
        }
        getInstance().mRender.clear();
    }


    public static VideoCaptureStub getVideoCaptureStub() {
        return getInstance().mVideoCaptureStub;
    }

    public static void setVideoCaptureStub(VideoCaptureStub videoCaptureStub) {
        getInstance().mVideoCaptureStub = videoCaptureStub;
    }

    public static AudioRecordManager getRecordManager() {
        return getInstance().mRecordManager;
    }

    public static void setRecordManager(AudioRecordManager audioRecordManager) {
        getInstance().mRecordManager = audioRecordManager;
    }

    public static MeetingServiceStub getMeetingService(){
        return getInstance().sMeetingServiceStub;
    }

    public static void setMeetingServiceStub(MeetingServiceStub meetingServiceStub) {
        ECLogger.d("luhuashan", "setCallmeetingServiceStub");
        getInstance().sMeetingServiceStub =  meetingServiceStub;
    }

    public static CustomerServiceStub getCustomerServiceStub() {
        return getInstance().mCustomerServiceStub;
    }

    public static void setCustomerServiceStub(CustomerServiceStub customerServiceStub) {
        getInstance().mCustomerServiceStub = customerServiceStub;
    }

    public static PendingIntent getCallIntent(){
        return getInstance().mCallIntent;
    }

    public static void setCallIntent(PendingIntent callIntent) {
        getInstance().mCallIntent = callIntent;
    }

    /**
     * Built on the first call with whatever context is current at that moment and then kept.
     * destroy does not reset it, so it outlives a later setContext.
     */
    public static ECAudioManager getAudioManager() {
        if(getInstance().mAudioManager == null){
            getInstance().mAudioManager = new ECAudioManager(getContext());
        }
        return getInstance().mAudioManager;
    }

    /**
     * Built lazily like the audio manager and also untouched by destroy. setRingPlayer(null) makes
     * the next call here build a fresh one from the current context.
     */
    public static RingPlayer getRingPlayer() {
        if(getInstance().mRingPlayer == null){
            getInstance().mRingPlayer = new RingPlayer(getContext());
        }
        return getInstance().mRingPlayer;
    }

    public static void setRingPlayer(RingPlayer ringPlayer) {
        getInstance().mRingPlayer = ringPlayer;
    }

    /**
     * Logs an error and returns when no instance was ever created. Nulling mDeviceState makes
     * isOnline false until setDeviceState runs again. Stubs with a destroy method are released
     * before their field is nulled, while call setup, video capture and the record manager are
     * only dropped. The renderer map is cleared and nulled without deleteRender calls; clearRender
     * is the path that makes them. mAudioManager, mRingPlayer, mCallIntent and mCooperInit keep
     * their values.
     */
    public static void destroy(){
        if(sInstance == null) {
            ECLogger.e(TAG,"Push Core already released.");
            return;
        }
        hasInit = false;
        sInstance.mContext = null;
        sInstance.mPackageName = null;
        sInstance.mAutoAuth = null;
        sInstance.mhHandler = null;
        sInstance.mServiceCallback = null;
        sInstance.mDeviceState = null;
        if(sInstance.mChatService != null) {
            sInstance.mChatService.destroy();
            sInstance.mChatService = null;
        }
        if(sInstance.mGroupServiceStub != null) {
            sInstance.mGroupServiceStub.destroy();
            sInstance.mGroupServiceStub = null;
        }
        if(sInstance.mCallStub != null) {
            sInstance.mCallStub.destroy();
            sInstance.mCallStub = null;
        }
        sInstance.mCallSetupServiceStub = null;
        if(sInstance.mRender != null) {
            sInstance.mRender.clear();
            sInstance.mRender = null;
        }
        sInstance.mVideoCaptureStub = null;
        sInstance.mRecordManager = null;
        if(sInstance.sMeetingServiceStub != null) {
            sInstance.sMeetingServiceStub.destroy();
            sInstance.sMeetingServiceStub = null;
        }

        if(sInstance.mCustomerServiceStub != null) {
            sInstance.mCustomerServiceStub.destroy();
            sInstance.mCustomerServiceStub = null;
        }
        if(sInstance.mShareMeetingProxy != null) {
            sInstance.mShareMeetingProxy.destory();
            sInstance.mShareMeetingProxy = null;
        }
        ECLogger.d(TAG, "Push Core release.");
    }

    /**
     * Returns the implementation stored by setShareMeetingServiceStub, typed as the interface; it
     * is null before that call and after destroy.
     */
    public static IShareMeetingProxy getShareMeetingService() {
      return YuntxPushCore.getInstance().mShareMeetingProxy;
    }

    public static void setShareMeetingServiceStub(ShareMeetingProxyImpl shareMeetingProxyImpl) {
        getInstance().mShareMeetingProxy = shareMeetingProxyImpl;
    }


    public static void setPullAllVersionRule(boolean pullAllVersionRule) {
        // Stored as a Boolean under config entry 33; isPullAllVersionRule casts it back and
        // returns false when nothing is stored.
        ConfigFileStorage.getConfigFileStorage().set(33, pullAllVersionRule);
    }

    public static boolean isPullAllVersionRule() {
        Object o = ConfigFileStorage.getConfigFileStorage()
                .get(33);
        return o == null ? false : (Boolean) o;
    }

    public static void setCurrentDeviceType(String type) {
        ConfigFileStorage.getConfigFileStorage().set(35, type);
    }

    /**
     * Entry 35 holds the string from setCurrentDeviceType. Null, or a value ECSDKUtils.isNullOrNil
     * accepts, gives 1; otherwise the string is parsed, e.g. "2" gives 2. A non-numeric string
     * makes parseInt throw NumberFormatException.
     */
    public static int getCurrentDeviceType() {
        Object o = ConfigFileStorage.getConfigFileStorage()
                .get(35);
        if(o == null || ECSDKUtils.isNullOrNil((String) o)){
            return 1;
        }
        return Integer.parseInt(o.toString());
    }

    public static void setMode(int mode) {
        // Stores the mode as a string, e.g. 3 becomes "3", because getMode casts the entry to
        // String before parsing it.
        ConfigFileStorage.getConfigFileStorage().set(57,
                "" + mode);
    }
    /**
     * Returns 999 when entry 57 is null or accepted by isNullOrNil, and otherwise the parsed
     * number.
     */
    public static int getMode() {
        Object o = ConfigFileStorage.getConfigFileStorage().get(57);
        if(o == null || ECSDKUtils.isNullOrNil((String) o)){
            return 999;
        }
        return Integer.parseInt(o.toString());
    }
}
