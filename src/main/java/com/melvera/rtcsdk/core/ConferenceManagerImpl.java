/*
 * Implements the SDK's conference API as a thin client over an IShareMeetingProxy. Each request
 * method checks its arguments, flattens SDK model objects into strings and ints, and calls the
 * proxy. For most requests the proxy's reply string is parsed by RetValueSerialNumber. When the
 * reply reports acceptance, the listener goes to CallBackMgr and the method returns; otherwise an
 * ECError is built and handed to the listener through a delayed post on ECHandlerHelper. In the
 * other direction, rpcCallback relays each service event to a UICallBackHandler, whose conference
 * listener is set by setConferenceListener, and the video methods bind views through the
 * CallController.
 */
package com.melvera.rtcsdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melvera.rtcsdk.ECAccountInfo;
import com.melvera.rtcsdk.ECConfAbstract;
import com.melvera.rtcsdk.ECConferenceCondition;
import com.melvera.rtcsdk.ECConferenceEnums;
import com.melvera.rtcsdk.ECConferenceFilterInfo;
import com.melvera.rtcsdk.ECConferenceInfo;
import com.melvera.rtcsdk.ECConferenceJoinInfo;
import com.melvera.rtcsdk.ECConferenceManager;
import com.melvera.rtcsdk.ECConferenceMemberInfo;
import com.melvera.rtcsdk.ECConferenceVideoInfo;
import com.melvera.rtcsdk.ECError;
import com.melvera.rtcsdk.OnConferenceListener;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.call.CallController;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CallBackMgr;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.YuntxApplicationContext;
import com.melvera.rtcsdk.core.service.IShareMeetingProxy;
import com.melvera.rtcsdk.core.service.IShareMeetingRPCCallback;
import com.melvera.rtcsdk.core.utils.ConferenceHelper;
import com.melvera.rtcsdk.platformtools.ECHandlerHelper;
import com.melvera.rtcsdk.voip.video.ECOpenGlView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the proxy, the UI callback handler and the call controller for the life of the instance.
 * Every asynchronous method repeats one template, so a change to how errors are delivered has to
 * be made in each method separately. Listeners hear about failure in two ways: invalid arguments
 * call the listener directly, before any proxy traffic, while refused or failed proxy calls reach
 * it through a runnable posted with a delay of 500.
 */
public   class ConferenceManagerImpl implements ECConferenceManager
{

   /**
    * Passed as both of the first two arguments of every confLiveOperate call made in this class:
    * start live, stop live, play URL and switch members.
    */
   public static final String DEF = "123";

   private static final String TAG = ECLogger.getLogger(ConferenceManagerImpl.class);

   /**
    * Assigned by requestMemberVideo before the proxy is called, so every call replaces it,
    * including calls whose request the proxy then refuses or that throw.
    */
   private OnRequestMemberVideoListener requestListener;

   /**
    * Assigned by stopRequestMemberVideo before its proxy call, with the same replace-on-every-call
    * behaviour as requestListener.
    */
   private OnStopMemberVideoListener stopListener;

   /**
    * Target of every request. It is assigned once in the constructor, which throws on null, so the
    * methods below dereference it without a check.
    */
   private IShareMeetingProxy proxy;

   /**
    * Created in the constructor before rpcCallback is registered with the proxy, so events that
    * arrive as soon as setCallback returns already find a handler. It is not reassigned anywhere
    * in this class.
    */
   private IUICallBack iuiCallBack;

   /**
    * Built around the same UICallBackHandler object that iuiCallBack holds, so both refer to one
    * handler instance.
    */
   private ConfenenceEventSubscriber subscriber;

   /**
    * Taken from the DispatchController at construction. changeDisplayView routes every member
    * video view through it, and when it is null that method logs and returns false.
    */
   private CallController callController;

   /**
    * Returns the handler that receives relayed service events, which is the same object that
    * setConferenceListener configures.
    */
   public IUICallBack getCallBack(){
      return this.iuiCallBack;
   }

   /**
    * Runtime class of the handler, captured once in the constructor.
    */
   private Class clazz;

   /**
    * Wires the instance to the service in a fixed order: the call controller is taken from the
    * dispatcher, the UI handler is created, and only then is rpcCallback registered with the
    * proxy. Field initializers run before a constructor body in Java, so rpcCallback is already
    * non-null when it is passed to setCallback.
    */
   public ConferenceManagerImpl( DispatchController dis,IShareMeetingProxy proxy)
   {
      // The cast throws ClassCastException if getECVoIPCallManager returns anything other than a
      // CallController, and construction then aborts.
      this.callController = (CallController)dis.getECVoIPCallManager();
      this.proxy = proxy;
      // The handler must exist before setCallback below. The casts on the next two lines rely on
      // iuiCallBack being a UICallBackHandler, which holds only because it is created right here.
      iuiCallBack = new UICallBackHandler();
      subscriber = new ConfenenceEventSubscriber((UICallBackHandler)iuiCallBack);
      clazz = iuiCallBack.getClass();
      // A failure to register is logged and swallowed. The object can then still send requests,
      // but rpcCallback is not registered with the proxy.
      if(proxy != null){
         try
         {
            proxy.setCallback(rpcCallback);
         } catch (Exception e)
         {
            ECLogger.e(TAG,"ConferenceManagerImpl init failed");
         }

      }
      // A null proxy skips the registration above and then fails construction with
      // IllegalArgumentException, after the controller and handler have already been set up.
      if(proxy == null){
         throw new IllegalArgumentException("ISharemeetingProxy null");
      }
   }

   /**
    * Relays each service event to iuiCallBack with its arguments unchanged, one method per event.
    * When the handler is null, most relays log and drop the event. No string argument is inspected
    * or parsed here; ids, lists and JSON payloads reach the handler exactly as the service
    * supplied them.
    */
   private final IShareMeetingRPCCallback rpcCallback = new IShareMeetingRPCCallback(){

      // The app-setting reply carries a reason, a progress rate and the setting string. All three
      // are passed on in that order.
      @Override
      public void onConferenceGetAppSetting(int reason, int rateOfProcess, String appSettingString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceAppSetting(reason, rateOfProcess, appSettingString);
         }else{
            ECLogger.e(TAG,"onGetConferenceInfo found inner core callback is null");
         }
      }

      @Override
      public void onConferenceAudioPlay(int audioOperation, int mediaType, String mediaPlayDataString)
      {

      }

      // Unlike the neighbouring relays, a null handler here drops the event without logging
      // anything.
      @Override
      public void onLockConference(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onLockConference(reason, rateOfProcess, conferenceId);
         }
      }

      // Create, delete and update results all share one shape, reason, progress rate and
      // conference id, and each is relayed to the handler method of the same name.
      @Override
      public void onCreateMeeting(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onCreateMeeting(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onCreateMeeting found inner core callback is null");
         }
      }

      @Override
      public void onDeleteMeeting(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onDeleteMeeting(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onDeleteMeeting found inner core callback is null");
         }
      }

      // Forwards the content string together with its long reason code. This is the only relay
      // whose reason is a long rather than an int.
      @Override
      public void callBackContent(String content, long reason)
      {
         if(iuiCallBack != null){
            iuiCallBack.callBackContent(content, reason);
         }else{
            ECLogger.e(TAG,"onDeleteMeeting found inner core callback is null");
         }
      }

      // The json_data string is passed on without being read here, so its format is a matter
      // between the service and the handler.
      @Override
      public void pushConfEventUI(String json_data)
      {
         if(iuiCallBack != null){
            iuiCallBack.pushConfEventUI(json_data);
         }else{
            ECLogger.e(TAG, "pushConfEventUI found inner core callback is null");
         }
      }

      @Override
      public void onhandleLogicMemberVideo(boolean openStatus, String videoName)
      {

      }

      @Override
      public void onUpdateConference(int reasone, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onUpdateConference(reasone, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onUpdateConference found inner core callback is null");
         }
      }

      // List replies such as this record list arrive as one string, which is forwarded whole
      // together with its reason and progress rate.
      @Override
      public void onGetConferenceRecordList(int reason, int rateOfProcess,String conferenceRecordListString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceRecordList(reason,rateOfProcess,conferenceRecordListString);
         }else{
            ECLogger.e(TAG,"onGetConferenceRecordList found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceSummaryList(int reason, int rateOfProcess, String conferenceRecordListString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceSummaryList(reason,rateOfProcess,conferenceRecordListString);
         }else{
            ECLogger.e(TAG,"onGetConferenceSummaryList found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceInfo(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceInfo(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onGetConferenceInfo found inner core callback is null");
         }
      }

      @Override
      public void onRejectInvite(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onRejectInvite(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onRejectInvite found inner core callback is null");
         }
      }

      // The role result arrives with a single id string, named roleConferenceId here, which is
      // forwarded as the third argument.
      @Override
      public void onSetMemberRole(int reason, int rateOfProcess, String roleConferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onSetMemberRole(reason, rateOfProcess, roleConferenceId);
         }else{
            ECLogger.e(TAG,"onSetMemberRole found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceInfoList(int reason, int rateOfProcess, String conferenceInfoListString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceInfoList(reason,rateOfProcess,conferenceInfoListString);
         }else{
            ECLogger.e(TAG,"onGetConferenceInfoList found inner core callback is null");
         }
      }

      // Member join and quit results come back as separate events, although requests for both go
      // out through the same OnJoinOrQuitConferenceListener type.
      @Override
      public void onMemberJoinConference(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onMemberJoinConference(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onMemberJoinConference found inner core callback is null");
         }
      }

      @Override
      public void onMemberQuitConference(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onMemberQuitConference(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onMemberQuitConference found inner core callback is null");
         }
      }

      @Override
      public void onUpdateConferenceMember(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onUpdateConferenceMember(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onUpdateConferenceMember found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceMemberInfo(int reason, int rateOfProcess, String conferenceMemberInfoString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceMemberInfo(reason, rateOfProcess, conferenceMemberInfoString);
         }else{
            ECLogger.e(TAG,"onGetConferenceMemberInfo found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceMemberInfoList(int reason, int rateOfProcess, String conferenceMemberInfoListString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceMemberInfoList(reason,rateOfProcess,conferenceMemberInfoListString);
         }else{
            ECLogger.e(TAG,"onGetConferenceMemberInfoList found inner core callback is null");
         }
      }

      @Override
      public void onGetHistoryConferenceMemberInfoList(int reason, int rateOfProcess, String conferenceMemberInfoListString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetHistoryConferenceMemberInfoList(reason,rateOfProcess,conferenceMemberInfoListString);
         }else{
            ECLogger.e(TAG,"onGetHistoryConferenceMemberInfoList found inner core callback is null");
         }
      }

      @Override
      public void onConferenceInviteMember(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceInviteMember(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onConferenceInviteMember found inner core callback is null");
         }
      }

      @Override
      public void onConferenceKickoutMember(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceKickoutMember(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onConferenceKickoutMember found inner core callback is null");
         }
      }

      @Override
      public void onConferenceMediaControl(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceMediaControl(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onConferenceMediaControl found inner core callback is null");
         }
      }

      // The record relay passes an id string rather than a conference id name, but its shape
      // matches the other reason, progress and id relays.
      @Override
      public void onConferenceRecord(int reason, int rateOfProcess, String id)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceRecord(reason, rateOfProcess, id);
         }else{
            ECLogger.e(TAG,"onConferenceRecord found inner core callback is null");
         }
      }

      @Override
      public void onConferenceStartPublishVideo(int reason, int rateOfProcess, String id)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStartPublishVideo(reason, rateOfProcess, id);
         }else{
            ECLogger.e(TAG,"onConferenceStartPublishVideo found inner core callback is null");
         }
      }

      @Override
      public void onConferenceStopPublishVideo(int reason, int rateOfProcess, String id)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStopPublishVideo(reason, rateOfProcess, id);
         }else{
            ECLogger.e(TAG,"onConferenceStopPublishVideo found inner core callback is null");
         }
      }

      // The voice publish and stop relays have the same shape as the video ones. The stop relay's
      // last value is named serialId.
      @Override
      public void onConferenceStartPublishVoice(int reason, int rateOfProcess, String id)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStartPublishVoice(reason, rateOfProcess, id);
         }else{
            ECLogger.e(TAG,"onConferenceStartPublishVoice found inner core callback is null");
         }
      }

      @Override
      public void onConferenceStopPublishVoice(int reason, int rateOfProcess, String serialId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStopPublishVoice(reason, rateOfProcess, serialId);
         }else{
            ECLogger.e(TAG,"onConferenceStopPublishVoice found inner core callback is null");
         }
      }

      // Payload and serial number are forwarded together as one call; neither value is read here.
      @Override
      public void onHandleNotification(String jsonData, int serialNumber)
      {
         if(iuiCallBack != null){
            iuiCallBack.onHandleNotification(jsonData, serialNumber);
         }else{
            ECLogger.e(TAG,"onHandleNotification found inner core callback is null");
         }
      }

      // Forwards the conference id and two int codes in the order the service supplies them.
      @Override
      public void onHandleThreeNotification(String confId, int deleagte, int reason)
      {
         if(iuiCallBack != null){
            iuiCallBack.onHandleThreeNotification(confId, deleagte, reason);
         }else{
            ECLogger.e(TAG,"onHandleThreeNotification found inner core callback is null");
         }
      }

      // The speaking-member info is a single string and is passed through untouched.
      @Override
      public void onReceiveSpeakingMembers(String info)
      {
         if(iuiCallBack != null){
            iuiCallBack.onReceiveSpeakingMembers(info);
         }else{
            ECLogger.e(TAG,"onReceiveSpeakingMembers found inner core callback is null");
         }
      }

      // Screen-sharing and whiteboard start and stop events each carry a data string rather than a
      // conference id. It is forwarded unchanged.
      @Override
      public void onConferenceStartScreenSharing(int reason, int rateOfProcess, String data)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStartScreenSharing(reason, rateOfProcess, data);
         }else{
            ECLogger.e(TAG,"onConferenceStartScreenSharing found inner core callback is null");
         }
      }

      @Override
      public void onConferenceStopScreenSharing(int reason, int rateOfProcess, String data)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStopScreenSharing(reason, rateOfProcess, data);
         }else{
            ECLogger.e(TAG,"onConferenceStopScreenSharing found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceRoomList(int reason, int rateOfProcess, String data)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceRoomList(reason, rateOfProcess, data);
         }else{
            ECLogger.e(TAG,"onGetConferenceRoomList found inner core callback is null");
         }
      }

      @Override
      public void onConferenceStartWhiteboardSharing(int reason, int rateOfProcess, String data)
      {

         if(iuiCallBack != null){
            iuiCallBack.onConferenceStartWhiteboardSharing(reason, rateOfProcess, data);
         }else{
            ECLogger.e(TAG,"onConferenceStartWhiteboardSharing found inner core callback is null");
         }
      }

      @Override
      public void onConferenceStopWhiteboardSharing(int reason, int rateOfProcess, String data)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceStopWhiteboardSharing(reason, rateOfProcess, data);
         }else{
            ECLogger.e(TAG,"onConferenceStopWhiteboardSharing found inner core callback is null");
         }
      }

      @Override
      public void onUpdateConferenceAbstract(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onUpdateConferenceAbstract(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onUpdateConferenceAbstract found inner core callback is null");
         }
      }

      @Override
      public void onGetConferenceAbstractList(int reason, int rateOfProcess, String abstractConferenceListString)
      {
         if(iuiCallBack != null){
            iuiCallBack.onGetConferenceAbstractList(reason, rateOfProcess, abstractConferenceListString);
         }else{
            ECLogger.e(TAG,"onGetConferenceAbstractList found inner core callback is null");
         }
      }

      @Override
      public void onDeleteConferenceAbstract(int reason, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onDeleteConferenceAbstract(reason, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onDeleteConferenceAbstract found inner core callback is null");
         }
      }

      @Override
      public void onUpdateHistoryConference(int abstractType, int rateOfProcess, String conferenceId)
      {
         if(iuiCallBack != null){
            iuiCallBack.onUpdateHistoryConference(abstractType, rateOfProcess, conferenceId);
         }else{
            ECLogger.e(TAG,"onUpdateHistoryConference found inner core callback is null");
         }
      }

      // Here the middle int is a serial number rather than a progress rate. It is still forwarded
      // in the second position.
      @Override
      public void onConferenceSendCmd(int reason, int serialNumber, String id)
      {
         if(iuiCallBack != null){
            iuiCallBack.onConferenceSendCmd(reason, serialNumber, id);
         }else{
            ECLogger.e(TAG,"onConferenceSendCmd found inner core callback is null");
         }
      }

      // The live-operation relay carries five values: reason, operation name, progress rate, live
      // URL and status. They are forwarded in the order they reach this method.
      @Override
      public void onConferenceLiveOperate(int reason, String operation, int rateofProcess, String liveUrl, int status) {

         if (iuiCallBack != null) {
            iuiCallBack.onConferenceLiveOperate(reason, operation, rateofProcess, liveUrl, status);
         } else {
            ECLogger.e(TAG, "onConferenceLiveOperate found inner core callback is null");
         }
      }
   };


   /**
    * Flattens an ECConferenceInfo and the loose media and layout settings into the 25 positional
    * arguments of proxy.createConference. Only conferenceInfo itself is checked for null. A null
    * listener is allowed, and then nothing is reported back from this method.
    */
   @Override
   public void createConference(ECConferenceInfo conferenceInfo, int mediaType,
                                int conferenceType, String extra1, String extra2, String extra3, int scale,
                                int resolution, int paging, int writable, int invite, int anonymousJoin, int mute,
                                OnCreateConferenceListener listener) {

      // Argument errors are reported at once, before any proxy traffic, with PARAMETER_EMPTY and a
      // null conference.
      if(conferenceInfo == null){
         ECLogger.e(TAG,"create conference error params null");
         if(listener!=null){
            listener.onCreateConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      // Each string field passes through nullAsNil before it goes to the proxy.
      String ownerPassword = ECSDKUtils.nullAsNil(conferenceInfo.getOwnerPassword());

      String memberPassword = ECSDKUtils.nullAsNil(conferenceInfo.getPassword());

      String conferenceName = ECSDKUtils.nullAsNil(conferenceInfo.getConfName());

      // Enums cross the proxy as ordinal() values. Reordering the constants of the conference
      // type, voice mode or content type enums therefore changes what the service receives.
      int conferenceJoinType = conferenceInfo.getConfType().ordinal();

      int maxMember = conferenceInfo.getMaxMember();

      int voiceModel = conferenceInfo.getVoiceMode().ordinal();

      String appData = ECSDKUtils.nullAsNil(conferenceInfo.getAppData());

      String conferenceTopic = ECSDKUtils.nullAsNil(conferenceInfo.getConfTopic());

      int conferenceState = conferenceInfo.getJoinState();

      String groupId = ECSDKUtils.nullAsNil(conferenceInfo.getConfRoomId());

      // The boolean becomes an int: true sends 1, false sends 0.
      int chatInConf = conferenceInfo.isChatInConf()? 1 : 0;

      int reserve = conferenceInfo.getVersion();

      // extra1, extra2 and extra3 fill the tag slot and the two topology reserve slots, in that
      // order.
      String conferecneTag = ECSDKUtils.nullAsNil(extra1);

      String confTopoXmlRsv = ECSDKUtils.nullAsNil(extra2);

      String confTopoXmlRsvEx = ECSDKUtils.nullAsNil(extra3);

      int contentType = conferenceInfo.getContentType().ordinal();

      // This is the default result. If the proxy call or the reply parsing throws before retvalue
      // is reassigned, the listener receives SDK_INTERFACE_ACCESS_ERROR.
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The arguments are positional, so the order here, not the variable names, must match the
         // proxy signature. It also differs from the gathering order above: topic, join state,
         // room id, chat flag, version and content type all come after the mute setting.
         String request = proxy.createConference(ownerPassword,
                 memberPassword, conferenceName, conferenceJoinType,
                 maxMember, voiceModel, appData,
                 mediaType, conferenceType, conferecneTag, confTopoXmlRsv, confTopoXmlRsvEx,
                 scale, resolution, paging,
                 writable, invite, anonymousJoin,
                 mute, conferenceTopic, conferenceState,
                 groupId, chatInConf, reserve,
                 contentType);

         // When the reply reports acceptance, the listener is stored in CallBackMgr with the
         // parsed reply and the method returns without calling it. The eventual result has to come
         // through that registration.
         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){

            // This method is the only one that stores the conferenceInfo in the callback entry.
            // Every other request stores an empty string there.
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry(conferenceInfo, listener));
            return;
         }
         // A refused request yields the service's own code, which replaces the default in
         // retvalue.
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on createConference");
      }

      // Refusals and exceptions are not passed to the listener directly, as argument errors are.
      // They go to ECHandlerHelper.postDelayedRunnOnUI with a delay of 500.
      if(listener!=null){
         // Declared final because the anonymous Runnable below captures it.
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onCreateConference(errror,null);
            }
         }, 500);
      }

   }

   /**
    * Only the conference id and app data are sent. All other fields of conferenceInfo are ignored
    * by this request.
    */
   @Override
   public void deleteConference(ECConferenceInfo conferenceInfo, final OnDeleteConferenceListener listener) {
      if(conferenceInfo == null){
         ECLogger.e(TAG,"deleteConference conference error params null");
         if(listener!=null){
            listener.onDeleteConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      String conferenceId = ECSDKUtils.nullAsNil(conferenceInfo.getConferenceId());
      String appData = ECSDKUtils.nullAsNil(conferenceInfo.getAppData());
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
      try
      {
         String request = proxy.deleteConference(conferenceId,appData);
         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            // Stores an empty string instead of the conference object. A later result handled by
            // CallBackMgr gets only the listener from this entry.
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));

            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on deleteConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onDeleteConference(errror);
            }
         }, 500);
      }

   }

   /**
    * Mirrors createConference but tolerates missing enums: a null conference type or voice mode is
    * sent as -1 instead of an ordinal. Mute, chat flag, room id, version and content type are not
    * part of the update call.
    */
   @Override
   public void updateConference(ECConferenceInfo conferenceInfo, int mediaType,
                                int conferenceType, String extra1, String extra2, String extra3, int scale,
                                int resolution, int paging, int writable, int invite, int anonymousJoin,
                                OnUpdateConferenceListener listener) {
      if(conferenceInfo == null){
         ECLogger.e(TAG,"updateConference error params null");
         if(listener!=null){
            listener.onUpdateConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      String conferenceId = ECSDKUtils.nullAsNil(conferenceInfo.getConferenceId());
      String appData = ECSDKUtils.nullAsNil(conferenceInfo.getAppData());

      String ownerPassword = ECSDKUtils.nullAsNil(conferenceInfo.getOwnerPassword());

      String memberPassword = ECSDKUtils.nullAsNil(conferenceInfo.getPassword());

      String conferenceName = ECSDKUtils.nullAsNil(conferenceInfo.getConfName());

      String conferenceTopic = ECSDKUtils.nullAsNil(conferenceInfo.getConfTopic());

      // Example: a null type gives -1, and the second enum constant gives 1.
      int conferenceJoinType = conferenceInfo.getConfType() ==null ? -1 : conferenceInfo.getConfType().ordinal();

      int maxMember = conferenceInfo.getMaxMember();

      int voiceModel = conferenceInfo.getVoiceMode() == null ? -1 : conferenceInfo.getVoiceMode().ordinal();

      int conferenceState = conferenceInfo.getJoinState();

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // extra1, extra2 and extra3 are passed here as received, without nullAsNil, and the
         // conference id leads the argument list.
         String request = proxy.updateConference(conferenceId, ownerPassword,
                 memberPassword, conferenceName, conferenceJoinType,
                 maxMember, voiceModel, appData,
                 mediaType, conferenceType, extra1, extra2, extra3,
                 scale, resolution, paging,
                 writable, invite, anonymousJoin,
                 conferenceTopic, conferenceState);

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on updateConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onUpdateConference(errror);
            }
         }, 500);
      }

   }

   /**
    * There are no arguments to validate, so the only failures are a refused request or a proxy
    * exception. Both are delivered through the delayed post with a null setting.
    */
   @Override
   public void conferenceGetAppSetting(OnConferenceGetAppSettingListener listener) {
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
      try
      {
         String request = proxy.conferenceGetAppSetting();

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getConferenceAppSetting");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onConferenceGetAppSetting(errror,null);
            }
         }, 500);
      }

   }

   /**
    * mode is forwarded as given. Only a null or empty confId is rejected, and TextUtils.isEmpty
    * treats the two alike.
    */
   @Override
   public void lockConference(String confId, int mode,
                              OnLockConferenceListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"getConference error params null");
         if(listener!=null){
            listener.onLockConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
      try
      {
         String request = proxy.lockConference(confId, mode);

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on lockConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onLockConference(errror);
            }
         }, 500);
      }

   }

   /**
    * Never rejects its arguments. A null account becomes account type -1 with an empty account id,
    * and a null pageKey is normalised by nullAsNil.
    */
   @Override
   public void getConferenceRoomList(ECAccountInfo account, String pageKey,
                                     OnGetConferenceRoomListListener listener) {

      String currentPage = ECSDKUtils.nullAsNil(pageKey);

      // Account types are sent as ordinal() + 1, so the first enum constant maps to 1 and -1 marks
      // the absence of an account.
      int accountType = account == null ? -1 : account.getEcAccountType().ordinal() +1;

      String accountId  = ECSDKUtils.nullAsNil(account == null ? "" :account.getAccountId());

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
      try
      {
         String request = proxy.getConferenceRoomList(accountId, accountType, currentPage);

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on deleteConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetConferenceRoomList(errror,null);
            }
         }, 500);
      }


   }

   /**
    * The second proxy argument is always an empty string from this method, so only the conference
    * id selects what is fetched.
    */
   @Override
   public void getConference(String confId, OnGetConferenceListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"getConference error params null");
         if(listener!=null){
            listener.onGetConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
      try
      {
         // The proxy method is getConferenceInfo, while the listener method is onGetConference.
         // The listener's null second value on the error path is the missing conference.
         String request = proxy.getConferenceInfo(confId,"");

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetConference(errror,null);
            }
         }, 500);
      }

   }

   /**
    * Translates a search condition and a paging filter into getConferenceInfoList arguments. Both
    * objects are required, and if either is null the listener is told at once with
    * PARAMETER_EMPTY.
    */
   @Override
   public void getConferenceListWithCondition(
           ECConferenceCondition condition,
           ECConferenceFilterInfo option,
           OnGetConferenceListWithCondition listener) {
      if(condition == null || option == null){
         ECLogger.e(TAG,"getConferenceListWithCondition error params null");
         if(listener!=null){
            listener.OnGetConferenceListWithCondition(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      String beginTime = ECSDKUtils.nullAsNil(condition.getCreateTimeBegin());

      String endTime = ECSDKUtils.nullAsNil(condition.getCreateTimeEnd());

      String appData = ECSDKUtils.nullAsNil(condition.getAppData());

      ECConferenceEnums.ECConferenceType type = condition.getConfType();

      String memberId = ECSDKUtils.nullAsNil(condition.getMemberId());

      String roomId = ECSDKUtils.nullAsNil(option.getConfRoomId());

      // The id type from the condition is sent in the account-type slot exactly as the condition
      // holds it, with no ordinal conversion.
      int accountType = condition.getIdType();

      // Search type uses ordinal() + 1 with -1 for none, while the conference type below uses the
      // bare ordinal with -1 for none. The two codings are not interchangeable.
      int filterType = condition.getSearchType() == null ? -1: condition.getSearchType().ordinal() + 1;

      int conferenceType= type == null ?-1:type.ordinal();

      int pageIndex = option.getNumber();

      int pageSize = option.getSize();

      // Values above 1 collapse to -1, while 0, 1 and negatives pass through unchanged. For
      // example, 2 becomes -1, 1 stays 1 and -1 stays -1.
      int isReserveFilter = option.getReserveEnable() > 1 ? -1 :option.getReserveEnable() ;

      // Same rule as the reserve filter: 5 becomes -1 and 0 stays 0.
      int stateInProcess = option.getStateInProcess() > 1 ? -1 :option.getStateInProcess();

      int mediaType = option.getMediaType();

      // The condition's keywords travel in the slot named conStatusBrief.
      String conStatusBrief = ECSDKUtils.nullAsNil(condition.getKeyWords());

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The order differs from the gathering order above: member id and account type come right
         // after the time range, and the room id goes last.
         String request = proxy.getConferenceInfoList(beginTime, endTime,
                 memberId, accountType,
                 conferenceType, filterType, pageIndex,
                 pageSize, isReserveFilter, stateInProcess, mediaType,
                 appData, conStatusBrief,
                 roomId);

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on updateConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.OnGetConferenceListWithCondition(errror,null);
            }
         }, 500);
      }
   }

   /**
    * Only the paging option is required. filterAppData, lastConferenceId and appData are forwarded
    * as received, so they may reach the proxy as null.
    */
   @Override
   public void getHistoryConferenceListWithCondition(String filterAppData, String lastConferenceId,
                                                     int filetrType, int conferenceSate,
                                                     ECConferenceFilterInfo option, String appData,
                                                     OnGetConferenceListWithCondition listener) {

      if(option == null ){
         ECLogger.e(TAG,"getConferenceListWithCondition error params null");
         if(listener!=null){
            listener.OnGetConferenceListWithCondition(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }


      int pageIndex = option.getNumber();

      int pageSize = option.getSize();

      // Uses the same collapse rule as getConferenceListWithCondition: anything above 1 becomes
      // -1.
      int isReserveFilter = option.getReserveEnable() > 1 ? -1 :option.getReserveEnable() ;

      int stateInProcess = option.getStateInProcess() > 1 ? -1 :option.getStateInProcess();

      int mediaType = option.getMediaType();

      // Unlike getConferenceListWithCondition, the room id and keywords come from the filter
      // option here, not from a condition object.
      String groupId = ECSDKUtils.nullAsNil(option.getConfRoomId());

      String conStatusBrief = ECSDKUtils.nullAsNil(option.getKeyWords());

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.getHistoryConferenceInfoList(filterAppData,
                 lastConferenceId, filetrType,
                 conferenceSate, pageIndex, pageSize,
                 appData, isReserveFilter, stateInProcess, mediaType, conStatusBrief,
                 groupId);

         RetValueSerialNumber info = RetValueSerialNumber.from(request);
         if(info.isRetTrue()){
            CallBackMgr.putServiceCallback(info,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = info.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getHistoryConferenceListWithCondition");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.OnGetConferenceListWithCondition(errror,null);
            }
         }, 500);
      }

   }

   /**
    * Sends a join request built from ECConferenceJoinInfo plus the caller's deviceType and phone
    * call state. Failures reach an OnJoinOrQuitConferenceListener, the same listener type
    * quitConference uses, so a shared listener cannot tell from the callback alone which request
    * failed.
    */
   @Override
   public void joinConference(ECConferenceJoinInfo info, int deviceType,
                              int phoneNumberCallState, OnJoinOrQuitConferenceListener listener) {

      if(info == null){
         ECLogger.e(TAG,"joinConference error params null");
         if(listener!=null){
            listener.onJoinOrQuitConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      String confId = ECSDKUtils.nullAsNil(info.getConferenceId());

      String password = ECSDKUtils.nullAsNil(info.getPassword());

      String inviter = ECSDKUtils.nullAsNil(info.getInviter());

      String appData  = ECSDKUtils.nullAsNil(info.getAppData());

      String userName = ECSDKUtils.nullAsNil(info.getUserName());

      String confPhone = ECSDKUtils.nullAsNil(info.getPhoneNum());

      // The join state from the info object is sent as the conference state.
      int conferenceState = info.getJoinState();

      String terminalUA = ECSDKUtils.nullAsNil(info.getTerminalUA());

      String deviceUserId = ECSDKUtils.nullAsNil(info.getDeviceUserId());

      String masterUserId = ECSDKUtils.nullAsNil(info.getMasterUserId());

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The user name is the third argument and the inviter the fourth, the reverse of the
         // order in which they are read above. deviceType and the phone call state sit between
         // other fields rather than at the end.
         String request = proxy.memberJoinConference(confId, password, userName, inviter,
                 deviceType, appData, phoneNumberCallState, confPhone,conferenceState, terminalUA, deviceUserId, masterUserId);

         // The reply is parsed exactly as in the other requests; only the local name differs.
         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on joinConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onJoinOrQuitConference(errror,null);
            }
         }, 500);
      }

   }

   /**
    * Leaves a conference by id only. The second proxy argument is always empty from here.
    */
   @Override
   public void quitConference(String confId,
                              OnJoinOrQuitConferenceListener listener) {

      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"joinConference error params null");
         if(listener!=null){
            listener.onJoinOrQuitConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.memberQuitConference(confId, "");

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on quitConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onJoinOrQuitConference(errror,null);
            }
         }, 500);
      }

   }


   /**
    * Requires both the member info and the conference id. The member's account becomes an id
    * through ConferenceHelper.buildMemberId, and its type becomes ordinal() + 1, or -1 when the
    * account is null.
    */
   @Override
   public void updateMember(ECConferenceMemberInfo info, String confId,
                            OnUpdateMemberListener listener) {
      if(info == null || TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"updateMember error params null");
         if(listener!=null){
            listener.onUpdateMember(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      ECAccountInfo ecAccountInfo = info.getMember();

      String accountId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(ecAccountInfo));

      String userName = ECSDKUtils.nullAsNil(info.getUserName());

      String appData = ECSDKUtils.nullAsNil(info.getAppData());

      int accountType = ecAccountInfo == null ? -1 :ecAccountInfo.getEcAccountType().ordinal() +1;

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The account type travels after the user name and before the app data.
         String request = proxy.updateConferenceMember(confId,accountId,userName,accountType ,appData);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on updateMember");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onUpdateMember(errror);
            }
         }, 500);
      }
   }

   /**
    * Queries one member of a conference. When the account carries no type, the AppNumber type is
    * assumed, so a typeless account is looked up as an app-number member.
    */
   @Override
   public void getMember(ECAccountInfo conferenceMember, String confId,
                         OnGetMembersListener listener) {
      if(conferenceMember == null || TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"getMember error params null");
         if(listener!=null){
            listener.onGetMember(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }
      // Unlike updateMember, the raw account id is used here rather than
      // ConferenceHelper.buildMemberId.
      String accountId = conferenceMember.getAccountId();

      ECConferenceEnums.ECAccountType acType = conferenceMember.getEcAccountType();

      // Example: a null type is sent as ECAccountType_AppNumber.ordinal() + 1, the same value an
      // AppNumber account would produce.
      int accountType = acType == null ? ECConferenceEnums.ECAccountType.ECAccountType_AppNumber.ordinal() + 1 : acType.ordinal() +1;

      String conferenceId  = ECSDKUtils.nullAsNil(confId);

      accountId = ECSDKUtils.nullAsNil(accountId);

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The trailing argument is always an empty string from this method.
         String request = proxy.getConferenceMemberInfo(conferenceId, accountId, accountType, "");

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getMember");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetMember(errror,null);
            }
         }, 500);
      }
   }

   /**
    * Only the page number and page size come from the filter. Its other fields, such as keywords
    * or media type, are not sent by this request.
    */
   @Override
   public void getMemberListOfConference(String confId, ECConferenceFilterInfo info, OnGetMembersListener listener) {
      if(info == null || TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"getMemberListOfConference error params null");
         if(listener!=null){
            listener.onGetMember(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      int page = info.getNumber();

      int nu = info.getSize();

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The trailing argument is always empty from here.
         String request = proxy.getConferenceMemberInfoList(confId,page,nu, "");

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getMemberListOfConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetMember(errror,null);
            }
         }, 500);
      }

   }

   /**
    * queryId and dataTime are forwarded as received. returnDuplicate is the only filter field sent
    * beyond page number and size.
    */
   @Override
   public void getHistoryMemberListOfConference(String confId, String queryId, int dataTime,
                                                ECConferenceFilterInfo info, OnGetMembersListener listener) {
      if(info == null || TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"getMemberListOfConference error params null");
         if(listener!=null){
            listener.onGetMember(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      int number = info.getNumber();

      int size = info.getSize();

      int returnDuplicate = info.getReturnDuplicate();

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.getHistoryConferenceMemberInfoList(confId,queryId,dataTime,number,size,returnDuplicate);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getMemberListOfConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetMember(errror,null);
            }
         }, 500);
      }

   }

   /**
    * Only a null list is rejected. An empty list passes the check and is serialised as it is by
    * ConferenceHelper.inviteMemberToString.
    */
   @Override
   public void inviteMembers(List<ECConferenceMemberInfo> member, String conferenceId, int inviteMode,
                             String reserve, OnInviteMemberListener listener) {

      if(member == null || TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"inviteMembers error params null");
         if(listener!=null){
            listener.onInviteMembers(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      // The whole member list crosses the proxy as one string produced by the helper, then
      // normalised by nullAsNil.
      String memberInfoStr = ECSDKUtils.nullAsNil(ConferenceHelper.inviteMemberToString(member));

      String reserv = ECSDKUtils.nullAsNil(reserve);

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // inviteMode sits between the conference id and the member string.
         String request = proxy.conferenceInviteMember(conferenceId,inviteMode,memberInfoStr,reserv);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on inviteMembers");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onInviteMembers(errror);
            }
         }, 500);
      }

   }

   /**
    * Sends conferenceKickoutMember with the conference id, the serialised member list and reserve,
    * the same request the three-argument overload below builds.
    */
   @Override
   public void kickMembers(List<ECConferenceMemberInfo> member, String conferenceId, String terminalUa, String reserve,
                           OnKickMemberListener listener) {

      if(member == null || TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"inviteMembers error params null");
         if(listener!=null){
            listener.onKickMembers(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      // Members are serialised by kickMemberToString, a different helper from the one used for
      // invitations.
      String memberInfoStr = ECSDKUtils.nullAsNil(ConferenceHelper.kickMemberToString(member));

      String reserv = ECSDKUtils.nullAsNil(reserve);

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceKickoutMember(conferenceId,memberInfoStr,reserv);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on kickMembers");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onKickMembers(errror);
            }
         }, 500);
      }
   }

   /**
    * Overload without a terminal UA. Its validation, serialisation and proxy call match the
    * overload above.
    */
   @Override
   public void kickMembers(List<ECConferenceMemberInfo> member, String conferenceId, String reserve,
                           OnKickMemberListener listener) {

      if(member == null || TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"inviteMembers error params null");
         if(listener!=null){
            listener.onKickMembers(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      String memberInfoStr = ECSDKUtils.nullAsNil(ConferenceHelper.kickMemberToString(member));

      String reserv = ECSDKUtils.nullAsNil(reserve);

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceKickoutMember(conferenceId,memberInfoStr,reserv);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on kickMembers");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onKickMembers(errror);
            }
         }, 500);
      }

   }

   /**
    * Applies a media action to the listed members. The action travels as action.getValue() rather
    * than as an ordinal, so its wire value is whatever that enum assigns. mediaType and
    * allowInvite are forwarded unchanged.
    */
   @Override
   public void conferenceMediaControl(ECConferenceEnums.ECControlMediaAction action, String confId, int mediaType,
                                      int allowInvite, List<ECConferenceMemberInfo> member,
                                      OnConferenceMediaControlListener listener) {
      if(member == null || TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"conferenceMediaControl error params null");
         if(listener!=null){
            listener.onConferenceMediaControl(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      // Member entries are serialised by mediaControlMemberToString, the media-control counterpart
      // of the invite and kick helpers.
      String memberInfoStr = ECSDKUtils.nullAsNil(ConferenceHelper.mediaControlMemberToString(member));

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The action's value goes fourth, after the member string and mediaType.
         String request = proxy.conferenceMediaControl(confId,memberInfoStr,mediaType,action.getValue(),allowInvite);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on inviteMembers");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onConferenceMediaControl(errror);
            }
         }, 500);
      }

   }

   /**
    * Starts or stops recording according to action.getValue(). Only confId and action are checked;
    * the member list goes to ConferenceHelper.mediaRecorderMemberToString as given.
    */
   @Override
   public void conferenceRecord(String confId,
                                List<ECConferenceMemberInfo> member, ECConferenceEnums.ECRecordAction action,
                                OnConferenceRecordListener listener) {

      if(TextUtils.isEmpty(confId) || action == null){
         ECLogger.e(TAG,"conferenceRecord error params null");
         if(listener!=null){
            listener.onConferenceRecord(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      // The helper result is passed on directly, without the nullAsNil step the invite, kick and
      // media-control paths apply.
      String memberInfoStr = ConferenceHelper.mediaRecorderMemberToString(member);

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceRecord(confId,memberInfoStr,action.getValue());

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceRecord");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onConferenceRecord(errror);
            }
         }, 500);
      }

   }


   /**
    * Takes only a conference id. Argument and request errors arrive on the listener's
    * onOnPublishVideoInConference.
    */
   @Override
   public void publishVideoInConference(String conferenceId,
                                        OnPublishVideoInConferenceListener listener) {

      if(TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"publishVideoInConference error params null");
         if(listener!=null){
            listener.onOnPublishVideoInConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceStartPublishVideo(conferenceId);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on publishVideoInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onOnPublishVideoInConference(errror);
            }
         }, 500);
      }

   }


   /**
    * Counterpart of publishVideoInConference. It sends conferenceStopPublishVideo with the
    * conference id only.
    */
   @Override
   public void cancelVideoInConference(String confId,
                                       OnCancelPublishVideoInConferenceListener listener) {

      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"cancelVideoInConference error params null");
         if(listener!=null){
            listener.onCancelPublishVideoInConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceStopPublishVideo(confId);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on cancelVideoInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onCancelPublishVideoInConference(errror);
            }
         }, 500);
      }

   }


   /**
    * serialNumber comes from the caller and is forwarded unchanged. The matching cancel call takes
    * a serial number in the same way.
    */
   @Override
   public void publishVoiceInConference(String confId, int serialNumber,
                                        OnPublishVoiceInConferenceListener listener) {

      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"publishVoiceInConference error params null");
         if(listener!=null){
            listener.onPublishVoiceInConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceStartPublishVoice(confId,serialNumber);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on publishVoiceInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onPublishVoiceInConference(errror);
            }
         }, 500);
      }
   }

   /**
    * Sends the conference id and the caller's serial number to conferenceStopPublishVoice.
    */
   @Override
   public void cancelVoiceInConference(String confId, int serialNumber,
                                       OnCancelPublishVoiceInConferenceListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"cancelVoiceInConference error params null");
         if(listener!=null){
            listener.onCancelPublishVoiceInConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceStopPublishVoice(confId, serialNumber);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on cancelVoiceInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onCancelPublishVoiceInConference(errror);
            }
         }, 500);
      }

   }

   /**
    * Screen sharing needs only a conference id. Start and stop go through separate listener types,
    * unlike the whiteboard calls.
    */
   @Override
   public void shareScreenInConference(String confId,
                                       OnShareScreenInConferenceListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"shareScreenInConference error params null");
         if(listener!=null){
            listener.onShareScreenInConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceStartScreenSharing(confId);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on shareScreenInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onShareScreenInConference(errror);
            }
         }, 500);
      }
   }

   /**
    * page and size are forwarded without range checks. Errors come back with a null summary.
    */
   @Override
   public void getConferenceSummaryList(String confId, int page, int size,
                                        OnGetConferenceSummaryListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"shareScreenInConference error params null");
         if(listener!=null){
            listener.onGetConferenceSummary(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.getConferenceSummaryList(confId,page,size);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on shareScreenInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetConferenceSummary(errror,null);
            }
         }, 500);
      }
   }

   /**
    * order is forwarded as the fourth proxy argument, after page and size, with no check on its
    * value.
    */
   @Override
   public void getConferenceRecordList(String confId, int page, int size,
                                       int order, OnGetConferenceRecordListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"shareScreenInConference error params null");
         if(listener!=null){
            listener.onOnGetConferenceRecord(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.getConferenceRecordList(confId, page, size,order);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on shareScreenInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onOnGetConferenceRecord(errror,null);
            }
         }, 500);
      }
   }

   /**
    * Sends conferenceStopScreenSharing with the conference id only.
    */
   @Override
   public void stopScreenInConference(String confId,
                                      OnStopShareScreenInConferenceListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"stopScreenInConference error params null");
         if(listener!=null){
            listener.onStopShareScreenInConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceStopScreenSharing(confId);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on stopScreenInConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onStopShareScreenInConference(errror);
            }
         }, 500);
      }
   }

   /**
    * Binds the caller's view to the member before asking the service for that member's video. The
    * view therefore stays attached even if the request is then refused or throws. info, its view
    * and its member must all be non-null.
    */
   @Override
   public void requestMemberVideo(ECConferenceVideoInfo info,
                                  final OnRequestMemberVideoListener listener){

      if(info == null || info.getView() == null || info.getMember() == null){
         ECLogger.e(TAG,"requestMemberVideo error params null");
         if(listener!=null){
            listener.onRequestMemberVideo(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      String confId = ECSDKUtils.nullAsNil(info.getConferenceId());

      String password = ECSDKUtils.nullAsNil(info.getPassword());

      // The same member id, from ConferenceHelper.buildMemberId, is used both as the view binding
      // key and in the request.
      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));

      // The source type is sent here as its bare ordinal, or -1 when it is absent.
      int deviceType = info.getSourceType() == null ? -1 : info.getSourceType().ordinal();

      this.requestListener = listener;
      // The view binding happens before the proxy call, and its boolean result is not checked.
      changeDisplayView(memerId,info.getView());
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         ECLogger.e("requestMemberVideoSSRC","requestMemberVideo");
         String request = proxy.conferenceRequestMemberVideo(confId, password, memerId,deviceType);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         // On acceptance this method registers the listener with CallBackMgr and also posts a
         // result built from code 200 with the same delay of 500. The listener can therefore see a
         // result from this post in addition to anything CallBackMgr later delivers.
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            if(listener!=null){
               final ECError errror = ECSDKUtils.buildError(200);
               ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                  @Override
                  public void run() {
                     listener.onRequestMemberVideo(errror);
                  }
               }, 500);
            }
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on requestMemberVideo");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onRequestMemberVideo(errror);
            }
         }, 500);
      }

   }

   /**
    * Attaches a view to a member's video in the call controller, then resets that member's
    * renderer. Views that ECOpenGlView.UseOpenGL2 accepts go through setGLDisplayView after a cast
    * to ECOpenGlView; any other View goes through setDisplayView. Returns false only when there is
    * no call controller.
    */
   private boolean changeDisplayView(String memberId, View view) {
      if (callController != null) {
         if (ECOpenGlView.UseOpenGL2(view)) {
            callController.setGLDisplayView(memberId,(ECOpenGlView)view);
         } else {
            callController.setDisplayView(memberId, view);
         }
         // The renderer reset runs for both kinds of view, always after the binding call.
         callController.resetSurfaceRender(memberId);
      } else {
         ECLogger.e(TAG, "CallController null");
         return false;
      }
      return true;
   }

   /**
    * Unlike requestMemberVideo, no view is needed and no view binding is changed; only the cancel
    * request is sent to the service.
    */
   @Override
   public void stopRequestMemberVideo(ECConferenceVideoInfo info,
                                      OnStopMemberVideoListener listener) {

      if(info == null || info.getMember() == null){
         ECLogger.e(TAG,"stopRequestMemberVideo error params null");
         if(listener!=null){
            listener.onStopMemberVideo(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      String confId = ECSDKUtils.nullAsNil(info.getConferenceId());

      String password = ECSDKUtils.nullAsNil(info.getPassword());

      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));

      // As in requestMemberVideo, the source type is sent as its bare ordinal, or -1 when it is
      // absent.
      int deviceType = info.getSourceType() == null ? -1 : info.getSourceType().ordinal();

      this.stopListener = listener;

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceCancelMemberVideo(confId, password, memerId,deviceType);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         // Follows the same double path as requestMemberVideo: registration with CallBackMgr plus
         // a posted result built from code 200.
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            if(listener!=null){
               final ECError errror = ECSDKUtils.buildError(200);
               ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                  @Override
                  public void run() {
                     listener.onStopMemberVideo(errror);
                  }
               }, 500);
            }
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on stopRequestMemberVideo");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onStopMemberVideo(errror);
            }
         }, 500);
      }
   }

   /**
    * Rebinds the view locally without any proxy call. Invalid input is only logged, and there is
    * no return value or listener.
    */
   @Override
   public void resetMemberVideo(ECConferenceVideoInfo info) {
      if(info == null || info.getView() == null || info.getMember() == null ){
         ECLogger.e(TAG,"requestMemberVideo error params null");
         return;
      }
      ECLogger.e("requestMemberVideoSSRC","requestMemberVideo");
      // Binds under the member id directly and ignores any video tag, unlike the SSRC variants
      // further down.
      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));
      changeDisplayView(memerId,info.getView());
   }

   /**
    * extra is forwarded as received, without nullAsNil. A missing conference id is the only
    * argument error.
    */
   @Override
   public void startWhiteboardSharing(String conferenceId, String extra,
                                      OnStartOrStopWhiteboardListener listener) {
      if(TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"stopScreenInConference error params null");
         if(listener!=null){
            listener.onStartOrStop(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.startWhiteboardSharing(conferenceId, extra);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on startWhiteboardSharing");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onStartOrStop(errror);
            }
         }, 500);
      }

   }

   /**
    * Shares OnStartOrStopWhiteboardListener.onStartOrStop with the start call, so a listener used
    * for both cannot tell them apart from the callback alone.
    */
   @Override
   public void stopWhiteboardSharing(String conferenceId, String extra,
                                     OnStartOrStopWhiteboardListener listener) {

      if(TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"stopScreenInConference error params null");
         if(listener!=null){
            listener.onStartOrStop(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.stopWhiteboardSharing(conferenceId, extra);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on stopWhiteboardSharing");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onStartOrStop(errror);
            }
         }, 500);
      }

   }

   /**
    * Both the conference id and the topic must be non-empty. The app version is optional and is
    * normalised by nullAsNil.
    */
   @Override
   public void updateHistoryConference(ECConferenceInfo conferenceInfo, OnUpdateiHistoryConferenceListener listener) {
      if(conferenceInfo == null || TextUtils.isEmpty(conferenceInfo.getConferenceId()) || TextUtils.isEmpty(conferenceInfo.getConfTopic()) ){
         ECLogger.e(TAG,"updateHistoryConference error params null");
         if(listener!=null){
            listener.onUpdateiHistoryConference(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      String conferenceId = ECSDKUtils.nullAsNil(conferenceInfo.getConferenceId());

      String conferenceTopic = ECSDKUtils.nullAsNil(conferenceInfo.getConfTopic());

      String appVersion = ECSDKUtils.nullAsNil(conferenceInfo.getAppVersion());

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // Only the id, topic and app version are sent; other fields of conferenceInfo are
         // ignored.
         String request = proxy.updateHistoryConference(conferenceId, conferenceTopic, appVersion);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on updateHistoryConference");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onUpdateiHistoryConference(errror);
            }
         }, 500);
      }

   }

   /**
    * isDeme is sent as 1 or 0. page goes before size in the proxy call, although size is read
    * first.
    */
   @Override
   public void getConferenceAbstractList(String confId, boolean isDeme,
                                         ECConferenceFilterInfo option, OnGetConferenceAbstractListListener listener) {

      if(option == null || TextUtils.isEmpty(confId) ){
         ECLogger.e(TAG,"getConferenceAbstractList error params null");
         if(listener!=null){
            listener.onGetConferenceAbstractList(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      String conferenceId = ECSDKUtils.nullAsNil(confId);

      int size = option.getSize();

      int page = option.getNumber();

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.getConferenceAbstractList(conferenceId, isDeme ? 1 : 0, page,size);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on getConferenceAbstractList");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onGetConferenceAbstractList(errror,null);
            }
         }, 500);
      }

   }

   /**
    * Needs a conference id and at least one abstract id. An empty list is refused with
    * PARAMETER_EMPTY, just like a null one.
    */
   @Override
   public void deleteConferenceAbstract(String confId,
                                        boolean isDeme,
                                        List<String> abstractIds,
                                        OnDeleteConferenceAbstractListener listener) {

      if( TextUtils.isEmpty(confId) || abstractIds == null || abstractIds.size() ==0){
         ECLogger.e(TAG,"deleteConferenceAbstract error params null");
         if(listener!=null){
            listener.onDeleteConferenceAbstract(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      String conferenceId = ECSDKUtils.nullAsNil(confId);


      // The ids are wrapped in a JSON object with one array field, and its text is the third proxy
      // argument. For example, ids a1 and a2 become {"abstractIds":["a1","a2"]}.
      JSONObject object = new JSONObject();
      JSONArray array = new JSONArray();
      for(String id :abstractIds){
         array.put(id);
      }
      // A JSONException is only printed, and the request is sent with whatever the object holds at
      // that point.
      try
      {
         object.put("abstractIds",array);
      } catch (JSONException e)
      {
         e.printStackTrace();
      }
      // The full JSON text is logged at info level before sending.
      ECLogger.i(TAG,"deleteConferenceAbstract json is "+object.toString());
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // isDeme is sent as 1 or 0, in the same position as in getConferenceAbstractList.
         String request = proxy.deleteConferenceAbstract(conferenceId, isDeme ? 1 : 0, object.toString());

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on deleteConferenceAbstract");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onDeleteConferenceAbstract(errror);
            }
         }, 500);
      }

   }

   /**
    * Requires a conference id and an abstract object. The abstract id and data are normalised, and
    * the abstract's type is sent as ordinal() + 1.
    */
   @Override
   public void updateConferenceAbstract(String confId, boolean isDeme, ECConfAbstract ecca,
                                        OnUpdateConferenceAbstractListener listener) {

      if( TextUtils.isEmpty(confId) || ecca == null){
         ECLogger.e(TAG,"deleteConferenceAbstract error params null");
         if(listener!=null){
            listener.onUpdateConferenceAbstract(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }

      String conferenceId = ECSDKUtils.nullAsNil(confId);

      String abstractId = ECSDKUtils.nullAsNil(ecca.getAbstractId());

      String abstractData = ECSDKUtils.nullAsNil(ecca.getAbstractData());

      // Example: the first type constant is sent as 1 and the second as 2.
      int type = ecca.getType().ordinal() + 1;

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The abstract type goes last, after the id and the data string.
         String request = proxy.updateConferenceAbstract(conferenceId, isDeme ? 1 : 0, abstractId, abstractData, type);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on deleteConferenceAbstract");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onUpdateConferenceAbstract(errror,null);
            }
         }, 500);
      }

   }

   /**
    * flag becomes 1 or 0. cmd and extra are normalised, and only the conference id is validated.
    */
   @Override
   public void confserenceSendCmd(String confId, boolean flag,
                                  String cmd, String extra,
                                  OnConferenceSendCmdListener listener) {

      if(TextUtils.isEmpty(confId) ){
         ECLogger.e(TAG,"confserenceSendCmd error params null");
         if(listener!=null){
            listener.onConferenceSendCmd(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      String conferenceId = ECSDKUtils.nullAsNil(confId);

      String cm = ECSDKUtils.nullAsNil(cmd);

      String data = ECSDKUtils.nullAsNil(extra);

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceSendCmd(conferenceId, flag ? 1 : 0, cm, data);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on confserenceSendCmd");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onConferenceSendCmd(errror);
            }
         }, 500);
      }

   }

   @Override
   public void setConferenceCallType(int callType) {
      try {
         // Any exception is only logged, and the caller gets no result either way.
         proxy.setConferenceCallType(callType);
      } catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on setConferenceCallType");
      }

   }


   /**
    * Converts pixels to density-independent units by dividing by the display density and adding
    * 0.5 before the int cast, which rounds non-negative values to the nearest whole number.
    * Example at density 3.0: 541 px gives 180.33 + 0.5 = 180.83, cast to 180; 545 px gives 181.67
    * + 0.5 = 182.17, cast to 182.
    */
   public int px2dip(Context context, float pxValue)
   {
      final float scale = context.getResources().getDisplayMetrics().density;
      return (int) (pxValue / scale + 0.5f);
   }
   /**
    * Synchronous variant: binds the view, asks the service for the member's video sized to that
    * view, and returns the proxy's int directly. Returns -1 when info, its view or its member is
    * missing, and SDK_INTERFACE_ACCESS_ERROR when the proxy throws.
    */
   @Override
   public int requestMemberVideoSSRC(ECConferenceVideoInfo info){

      if(info == null || info.getView() == null || info.getMember() == null){
         ECLogger.e(TAG,"requestMemberVideoSSRC error params null");
         return -1;
      }

      String confId = ECSDKUtils.nullAsNil(info.getConferenceId());

      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));

      // On this path the source type is sent as ordinal() + 1, with -1 when it is absent.
      int deviceType = info.getSourceType() != null ? info.getSourceType().ordinal() + 1 : -1;

      View view = info.getView();

      // A zero multiple or divisor falls back to 1, so the division below never divides by zero.
      // Negative values are kept as they are.
      int multiple = info.multiple != 0 ? info.multiple : 1;

      int divisor = info.divisor != 0 ? info.divisor : 1;

      // Width and height are the view's pixels converted to dp and scaled by multiple/divisor,
      // multiplying before the integer division. Example: a 1080 x 1920 px view at density 3.0
      // gives 360 x 640 dp; with multiple 1 and divisor 2 that becomes 180 x 320. A view that has
      // not been laid out yet reports 0, which lands on the defaults below.
      int width = ((px2dip(YuntxApplicationContext.getContext(),view.getWidth())) *multiple)/divisor;

      int height = ((px2dip(YuntxApplicationContext.getContext(),view.getHeight())) * multiple)/divisor;

      ECLogger.e(TAG,"resetMemberVideoSSRC width is " + width  + " height is " + height + " multiple is "+ multiple +" divisor is " +divisor);

      String tagName = info.getVideoTag();

      // The tag, or the member id when no tag is set, is the key the view is bound under, and it
      // is also sent to the service alongside the member id.
      if(TextUtils.isEmpty(tagName)){
         tagName = memerId;
      }

      // The binding happens before the proxy call, so it stays in place even if the request
      // throws.
      changeDisplayView(tagName,view);

      try
      {
         // Sizes at or below the thresholds are replaced by the info's defaults. Continuing the
         // example, width 180 is not above 180, so defaultWidth is sent, while height 320 is above
         // 300 and is sent as is.
         return proxy.conferenceRequestMemberVideoSSRC(confId, memerId,tagName, deviceType,
                 width <= 180 ? info.defaultWidth:width,height <= 300 ? info.defaultHeight: height);

      }catch (Exception e){
         ECLogger.d(TAG,"catch exception-----");
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on requestMemberVideoSSRC");
      }

      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Requires info and its member only. Sends the conference id, member id and ordinal() + 1
    * source type, and returns the service's int, -1 on bad input or SDK_INTERFACE_ACCESS_ERROR on
    * an exception. The view binding set up by requestMemberVideoSSRC is left alone.
    */
   @Override
   public int stopRequestMemberVideoSSRC(ECConferenceVideoInfo info) {
      if(info == null || info.getMember() == null){
         ECLogger.e(TAG,"stopRequestMemberVideoSSRC error params null");
         return -1;
      }
      String confId = ECSDKUtils.nullAsNil(info.getConferenceId());

      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));

      int deviceType = info.getSourceType() != null ? info.getSourceType().ordinal() + 1: -1;

      try
      {
         return proxy.conferenceCancelMemberVideoSSRC(confId, memerId, deviceType);
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on stopRequestMemberVideoSSRC");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Rebinds the view and re-sends the size for an existing member video. It is stricter than
    * requestMemberVideoSSRC: a missing source type returns -1 here instead of being sent as -1.
    */
   @Override
   public int resetMemberVideoSSRC(ECConferenceVideoInfo info) {
      if(info == null || info.getView() == null || info.getMember() == null || info.getSourceType() == null){
         ECLogger.e(TAG,"requestMemberVideoSSRC error params null");
         return -1;
      }

      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));

      View view = info.getView();

      String tagName = info.getVideoTag();

      if(TextUtils.isEmpty(tagName)){
         tagName = memerId;
      }

      // The view is rebound before the size is computed, so the binding changes even if the size
      // computation or the proxy call then throws.
      changeDisplayView(tagName,view);

      int multiple = info.multiple != 0 ? info.multiple : 1;

      int divisor = info.divisor != 0 ? info.divisor : 1;

      // The size computation sits inside the try, so an exception while reading the context or the
      // density is also turned into SDK_INTERFACE_ACCESS_ERROR.
      try {
         int width = ((px2dip(YuntxApplicationContext.getContext(),view.getWidth())) *multiple)/divisor;

         int height = ((px2dip(YuntxApplicationContext.getContext(),view.getHeight())) * multiple)/divisor;

         ECLogger.e(TAG,"resetMemberVideoSSRC width is " + width  + " height is " + height + " multiple is "+ multiple +" divisor is " +divisor);
         // The conference id is sent exactly as info returns it, not through nullAsNil. The same
         // 180 and 300 thresholds decide whether the defaults replace the computed size.
         return proxy.conferenceResetMemberViewSSRC(info.getConferenceId(), memerId, tagName, info.getSourceType().ordinal() + 1,
                 width <= 180 ? info.defaultWidth:width,height <= 300 ?info.defaultHeight: height);
      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on resetMemberVideoSSRC");
      }

      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Requires a non-empty dump folder in addition to the member and source type. The folder path
    * goes to the service unchanged, and its int result is returned.
    */
   @Override
   public int startMemberRtpDump(ECConferenceVideoInfo info,String dumpFileFolder) {
      if(info == null || info.getMember() == null || info.getSourceType() == null || TextUtils.isEmpty(dumpFileFolder)){
         ECLogger.e(TAG,"startMemberRtpDump error params null");
         return -1;
      }
      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));
      try {
         return proxy.conferenceStartMemberRtpDump(info.getConferenceId(), memerId,
                 info.getSourceType().ordinal() + 1,dumpFileFolder);
      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on startMemberRtpDump");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Needs the same member and source type as the start call, but no folder. Returns -1 on bad
    * input.
    */
   @Override
   public int stopMemberRtpDump(ECConferenceVideoInfo info) {
      if(info == null || info.getMember() == null || info.getSourceType() == null){
         ECLogger.e(TAG,"stopMemberRtpDump error params null");
         return -1;
      }
      String memerId = ECSDKUtils.nullAsNil(ConferenceHelper.buildMemberId(info.getMember()));

      try
      {
         return proxy.conferenceStopMemberRtpDump(info.getConferenceId(), memerId, info.getSourceType().ordinal() + 1);
      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on stopMemberRtpDump");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Only the conference id is checked. The DTMF character is forwarded as is, and the service's
    * int result is returned.
    */
   @Override
   public int conferenceSendDTMF(String confId, char dTMF) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG,"conferenceSendDTMF error params null");
         return -1;
      }
      try
      {
         return proxy.conferenceSendDTMF(confId, dTMF);
      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceSendDTMF");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * One of four live operations multiplexed over confLiveOperate, where the last argument selects
    * the operation: 0 here, 1 for stop, 2 for the play URL and 3 for switching members. Only start
    * forwards the two disable flags; the others send false for both.
    */
   @Override
   public void conferenceStartLive(final String confId, boolean disableRecord, boolean disableAutopublish,
                                   OnConferebceStartLiveListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG," error params null");
         if(listener!=null){
            // The listener receives the confId it was given, which on this path is null or empty.
            listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),confId,null);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         // The member-list argument is empty for this operation.
         String request = proxy.confLiveOperate(DEF,DEF,confId,disableRecord,disableAutopublish,"",0);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceStartLive");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onResult(errror,confId,null);
            }
         }, 500);
      }
   }

   /**
    * Uses operation code 1. The listener gets the conference id back with the error.
    */
   @Override
   public void conferenceStopLive(final String confId, OnConferenceStopLiveListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG," error params null");
         if(listener!=null){
            listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),confId);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.confLiveOperate(DEF,DEF,confId,false,false,"",1);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceStopLive");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onResult(errror,confId);
            }
         }, 500);
      }
   }

   /**
    * Uses operation code 2. The error path always delivers a null third value.
    */
   @Override
   public void conferenceGetPlayUrl(final String confId, OnConferenceGetPlayUrlListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG," error params null");
         if(listener!=null){
            listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),confId,null);
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.confLiveOperate(DEF,DEF,confId,false,false,"",2);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceGetPlayUrl");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onResult(errror,confId,null);
            }
         }, 500);
      }
   }

   /**
    * Operation code 3 is the only one that sends a member list, and the list is forwarded as
    * received.
    */
   @Override
   public void conferenceSwitchMembers(String confId, String memberList,
                                       OnConferenceSwitchMembersListener listener) {
      if(TextUtils.isEmpty(confId)){
         ECLogger.e(TAG," error params null");
         if(listener!=null){
            listener.onResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.confLiveOperate(DEF,DEF,confId,false,false,memberList,3);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceSwitchMembers");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onResult(errror);
            }
         }, 500);
      }
   }

   /**
    * Sends the account id, the account type as ordinal() + 1 and the account's role id.
    */
   @Override
   public void setMemberRole(ECAccountInfo ecAccountInfo, String conferenceId,
                             OnSetMemberRoleListener listener) {
      if(TextUtils.isEmpty(conferenceId) || ecAccountInfo == null){
         ECLogger.e(TAG," error params null");
         if(listener!=null){
            listener.onSetMemberRoleResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY),null);
         }
         return;
      }
      String accountId = ECSDKUtils.nullAsNil(ecAccountInfo.getAccountId());

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.setConferenceMemberRole(conferenceId,accountId,ecAccountInfo.getEcAccountType().ordinal() + 1, ecAccountInfo.getRoleId());

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on setMemberRole");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onSetMemberRoleResult(errror,null);
            }
         }, 500);
      }
   }

   /**
    * Plain pass-through with no argument checks. The caller supplies the ids and the numeric
    * member type directly, with no ordinal conversion.
    */
   @Override
   public int conferenceStopMemberVideoSSRC(String conferenceId,
                                            String memberId, int memberType) {
      try
      {
         return proxy.conferenceStopMemberVideoSSRC(conferenceId, memberId,memberType);

      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceStopMemberVideoSSRC");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Plain pass-through. multiple, divisor and bandwidth are not adjusted here, unlike
    * requestMemberVideoSSRC, which replaces a zero multiple or divisor with 1.
    */
   @Override
   public int conferenceStartMemberVideoSSRC(String conferenceId,
                                             String memberid, int memberType,
                                             String info, int multiple, int divisor,
                                             int bandWidth, String password, String data) {

      try
      {
         return proxy.conferenceStartMemberVideoSSRC(conferenceId, memberid, memberType, info, multiple,
                 divisor, bandWidth, password, data);

      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on conferenceStopMemberVideoSSRC");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * Returns the service's int, or SDK_INTERFACE_ACCESS_ERROR if the call throws.
    */
   @Override
   public int setConferenceAutoMediaControl(boolean autoControl) {
      try
      {
         return proxy.setConferenceAutoMediaControl(autoControl);
      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on setConferenceAutoMediaControl");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }

   /**
    * The interval in seconds is forwarded unchanged; no lower or upper bound is applied here.
    */
   @Override
   public int setConferenceParticipantCallbackTimeInterVal(
           int timeIntervalSecond) {
      try
      {
         return proxy.setConferenceParticipantCallbackTimeInterVal(timeIntervalSecond);
      } catch (Exception e)
      {
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on setConferenceParticipantCallbackTimeInterVal");
      }
      return SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;
   }


   /**
    * terminalUa and reserve are forwarded as received, without nullAsNil. The two-argument
    * overload below sends an empty terminal UA instead.
    */
   @Override
   public void rejectConferenceInvitation(String conferenceId,String terminalUa, String reserve,
                                          OnRejectInvitationListener listener){

       if(TextUtils.isEmpty(conferenceId) ){
         ECLogger.e(TAG,"rejectConferenceInvitation error params null");
         if(listener!=null){
            listener.onRejectResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }

      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try {
         String request = proxy.conferenceMemberRejectInvitation(conferenceId,terminalUa,reserve);

         RetValueSerialNumber rsinfo = RetValueSerialNumber.from(request);
         if (rsinfo.isRetTrue()) {
            CallBackMgr.putServiceCallback(rsinfo, new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      } catch (Exception e) {
         ECLogger.printErrStackTrace(TAG, e, "get RemoteException on rejectConferenceInvitation");
      }
      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onRejectResult(errror);
            }
         }, 500);
      }
   }

   /**
    * Same request as the overload above, with the terminal UA fixed to an empty string and reserve
    * forwarded as received.
    */
   @Override
   public void rejectConferenceInvitation(String conferenceId, String reserve,
                                          OnRejectInvitationListener listener) {
      if(TextUtils.isEmpty(conferenceId)){
         ECLogger.e(TAG,"rejectConferenceInvitation error params null");
         if(listener!=null){
            listener.onRejectResult(ECSDKUtils.buildError(SdkErrorCode.PARAMETER_EMPTY));
         }
         return;
      }
      int retvalue = SdkErrorCode.SDK_INTERFACE_ACCESS_ERROR;

      try
      {
         String request = proxy.conferenceMemberRejectInvitation(conferenceId,"",reserve);

         RetValueSerialNumber rsinfo =  RetValueSerialNumber.from(request);
         if(rsinfo.isRetTrue()){
            CallBackMgr.putServiceCallback(rsinfo,new CallBackMgr.ServiceCallbackEntry("", listener));
            return;
         }
         retvalue = rsinfo.getRetvalue();
      }catch (Exception e){
         ECLogger.printErrStackTrace(TAG,e,"get RemoteException on rejectConferenceInvitation");
      }

      if(listener!=null){
         final ECError errror = ECSDKUtils.buildError(retvalue);
         ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
               listener.onRejectResult(errror);
            }
         }, 500);
      }
   }

   @Override
   public void conferenceAudioPlay(String confId, String fileName, int iReplayTimes, String extra,
                                    OnConferenceAudioPlayListener listener) {

   }

   /**
    * Installs the app's conference listener on the handler that rpcCallback relays into. A null
    * listener is forwarded as is.
    */
   @Override
   public void setConferenceListener(OnConferenceListener l){
       if(iuiCallBack != null){
           iuiCallBack.setConferenceListener(l);
       }
   }
}
