/*
 * Keeps the state of one VoIP call in a process-wide singleton and turns call-state messages from
 * the RTC SDK, received over EventBus, into higher-level call events, a notification,
 * floating-window services and a talk-time counter. registerVoipCallback must run before
 * onVoipCallbackMessage receives anything. Each message updates shared flags such as calling,
 * answered and failed, then posts VoIPStateHelperEvent and VoIPPresenterMessage for other
 * subscribers. On answer a one-second Timer counts the duration and posts a VoIPCallTimeEvent per
 * tick. On failure or release, stopAllService, stopCount and clear reset the services, the counter
 * and the per-call fields.
 */
package com.melvera.cmallmediartccommon;

import android.content.Intent;
import android.os.Bundle;

import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmediartccommon.imp.CMAVMediaHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPCallTimeEvent;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipCallState;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.rtc.alib.ALib;
import com.melvera.rtc.voip.VoIPManager;
import com.melvera.rtcsdk.ECDevice;
import com.melvera.rtcsdk.ECVoIPCallManager;
import com.melvera.rtcsdk.SdkErrorCode;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoIPTool {

  /**
   * Holder idiom: InnerClass is only initialised on the first getInstance call, and the JVM runs
   * class initialisation once, so every caller gets the same instance.
   */
  private static class InnerClass {
    private static final VoIPTool INSTANCE = new VoIPTool();
  }

  public static VoIPTool getInstance() {
    return InnerClass.INSTANCE;
  }

  private VoIPTool() {}

  /**
   * Seconds since the call was answered. The timer thread writes it under the VoIPTool monitor,
   * getDuration reads it from any thread, and stopCount sets it back to 0.
   */
  private volatile int duration = 0;
  /**
   * Non-null only while counting. stopCount nulls it, which lets a task from the cancelled timer
   * recognise itself as stale.
   */
  private Timer mTimer;
  private String callId = "";
  private String phoneNum = "";
  private boolean isOutgoing = true;
  private boolean isVideo = false;
  private boolean isInMini = false;
  private boolean isCalling = false;
  private boolean isCallAnswered = false;
  private boolean isCallEndBySelf = false;
  private boolean isCallFailed = false;
  private boolean isSelfBig = false;
  private boolean isInProceeding = false;
  private boolean isInAlerting = false;
  private boolean isSelfRemote = false;
  /**
   * Only ECCALL_ANSWERED changes this inside the class, picking an *_ANSWERED value from
   * isOutgoing. clear does not reset it.
   */
  private VoIPToolCallState callState = VoIPToolCallState.OUTGOING_START;
  /**
   * Overwritten by every SDK message and emptied when a call fails or is released. The public
   * releaseCall does nothing while it is empty.
   */
  private String currentCallId = "";
  private boolean isVideoOrVoiceFragmentStop = false;
  private Bundle bundle;

  public Bundle getBundle() {
    return bundle;
  }

  public VoIPTool setBundle(final Bundle bundle) {
    this.bundle = bundle;
    return this;
  }

  public boolean isVideoOrVoiceFragmentStop() {
    return isVideoOrVoiceFragmentStop;
  }

  public void setVideoOrVoiceFragmentStop(final boolean videoOrVoiceFragmentStop) {
    isVideoOrVoiceFragmentStop = videoOrVoiceFragmentStop;
  }

  public String getCallId() {
    return callId;
  }

  public VoIPTool setCallId(final String callId) {
    this.callId = callId;
    return this;
  }

  public String getPhoneNum() {
    return phoneNum;
  }

  public VoIPTool setPhoneNum(final String phoneNum) {
    this.phoneNum = phoneNum;
    return this;
  }

  public boolean isOutgoing() {
    return isOutgoing;
  }

  public VoIPTool setOutgoing(final boolean outgoing) {
    isOutgoing = outgoing;
    return this;
  }

  public boolean isVideo() {
    return isVideo;
  }

  public VoIPTool setVideo(final boolean video) {
    isVideo = video;
    return this;
  }

  private void setDuration(final int duration) {
    this.duration = duration;
  }

  public int getDuration() {
    return this.duration;
  }

  public boolean isCalling() {
    return isCalling;
  }

  public void setCalling(final boolean calling) {
    isCalling = calling;
  }

  public boolean isCallAnswered() {
    return isCallAnswered;
  }

  public void setCallAnswered(final boolean answered) {
    isCallAnswered = answered;
  }

  public boolean isCallEndBySelf() {
    return isCallEndBySelf;
  }

  public void setCallEndBySelf(final boolean callEndBySelf) {
    isCallEndBySelf = callEndBySelf;
  }

  public String getCurrentCallId() {
    return currentCallId;
  }

  public boolean isCallActivityFinish = false;

  public boolean isCallActivityFinish() {
    return isCallActivityFinish;
  }

  public void setCallActivityFinish(final boolean callActivityFinish) {
    isCallActivityFinish = callActivityFinish;
  }

  /**
   * The first tick fires after 1000 ms, then one every 1000 ms. A second call without stopCount
   * adds another task to the same timer, and both pass the identity check, so each would increment
   * duration.
   */
  public synchronized void startCount() {
    if (mTimer == null) {
      mTimer = new Timer("Voip_manager_talking_count");
    }
    // Captured so the task can compare it with mTimer and tell whether it still belongs to the
    // live timer.
    final Timer timer = mTimer;
    mTimer.schedule(
        new TimerTask() {
          public void run() {
            final int current;
            synchronized (VoIPTool.this) {
              // Timer.cancel does not stop a task that is already running, so a tick racing with
              // stopCount, or with a replacement timer, returns here without counting.
              if (VoIPTool.this.mTimer != timer) {
                return;
              }
              VoIPTool.this.duration++;
              VoIPTool.this.setDuration(VoIPTool.this.duration);
              current = VoIPTool.this.duration;
            }
            // The count is copied into current while the lock is held, so the event carries this
            // tick's value even if stopCount resets duration before the post. The post itself runs
            // outside the lock.
            EventBus.getDefault().post(new VoIPCallTimeEvent(current));
          }
        },
        1000,
        1000);
  }

  /**
   * After this, getDuration returns 0, so any event that must carry the talk time has to read it
   * before calling stopCount.
   */
  public synchronized void stopCount() {
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    duration = 0;
  }

  public boolean isInMini() {
    return isInMini;
  }

  public void setInMini(final boolean inMini) {
    isInMini = inMini;
  }

  /**
   * Resets only the listed per-call fields. calling, answered, failed, callState, bundle and
   * currentCallId are left as they are.
   */
  public void clear() {
    stopCount();
    setInMini(false);
    setCallId("");
    setPhoneNum("");
    setOutgoing(true);
    setVideo(false);
  }

  public boolean isSelfBig() {
    return isSelfBig;
  }

  public VoIPTool setSelfBig(final boolean selfBig) {
    isSelfBig = selfBig;
    return this;
  }

  public boolean isCallFailed() {
    return isCallFailed;
  }

  public void setCallFailed(final boolean callFailed) {
    isCallFailed = callFailed;
  }

  public VoIPToolCallState getCallState() {
    return callState;
  }

  public VoIPTool setCallState(final VoIPToolCallState callState) {
    this.callState = callState;
    return this;
  }

  public boolean isSelfRemote() {
    return isSelfRemote;
  }

  public VoIPTool setSelfRemote(final boolean selfRemote) {
    isSelfRemote = selfRemote;
    return this;
  }

  /**
   * 发送DTMF
   *
   * @param callId Call id
   * @param dtmf DTMF键值
   */
  public void sendDTMF(final String callId, final char dtmf) {
    // Forwards straight to the SDK call manager. No field of this class is read or changed.
    ECVoIPCallManager voIPCallManager = ECDevice.getECVoIPCallManager();
    voIPCallManager.sendDTMF(callId, dtmf);
  }

  /**
   * Example: 75 s gives min 1 and sec 15, so "01:15". 3725 s gives hour 1, min 125/60 = 2 and sec
   * 5, so "01:02:05". %02d pads but never truncates, so 100 hours prints as "100:00:00".
   */
  public String getFormatDuration() {
    int duration = getDuration();
    int hour = duration / 3600;
    int min = duration % 3600 / 60;
    int second = duration % 60;
    if (hour == 0) {
      return String.format("%02d:", min) + String.format("%02d", second);
    }
    return String.format("%02d:", hour)
        + String.format("%02d:", min)
        + String.format("%02d", second);
  }

  /**
   * Returns -1 when ALib has no context. Otherwise it returns the icon resource id from the
   * application's ApplicationInfo.
   */
  public int getLauncherIcon() {
    if (ALib.getContext() == null) {
      return -1;
    }
    return ALib.getContext().getApplicationInfo().icon;
  }

  /**
   * A set isUserClickHangup flag is consumed here: it is reset and this one call does nothing.
   * While a call is marked calling, the notification is shown and, if RomUtilsEx.checkPermission
   * passes, the mini mode flag is set so startMiniWithWaitingService will act. Otherwise both
   * float services are stopped.
   */
  public void startService() {
    if (VoipUtils.isUserClickHangup) {
      VoipUtils.isUserClickHangup = false;
      return;
    }
    if (isCalling()) {
      NotificationHelper.getInstance().showNotification(ALib.getContext(), getPhoneNum(), isVideo);
      if (!isInMini() && RomUtilsEx.checkPermission(ALib.getContext())) {
        setInMini(true);
      }
      startMiniWithWaitingService();
    } else {
      stopAllService();
    }
  }

  /**
   * Does nothing unless mini mode and calling are both set. It is also called on PROCEEDING,
   * ALERTING and ANSWERED, so the running float service follows the current isVideo value each
   * time.
   */
  private void startMiniWithWaitingService() {
    if (isInMini() && isCalling) {
      NotificationHelper.getInstance().showNotification(ALib.getContext(), getPhoneNum(), isVideo);
      try {
        if (RomUtilsEx.checkPermission(ALib.getContext())) {
          final Intent videoIntent =
              new Intent(ALib.getContext(), CMAVMediaHelper.INSTANCE.getVideoFloatServiceClass());
          final Intent audioIntent =
              new Intent(ALib.getContext(), CMAVMediaHelper.INSTANCE.getAudioFloatServiceClass());
          // The loudspeaker is only switched on when CMAVMediaHelper enables it for calls in the
          // background.
          if (CMAVMediaHelper.INSTANCE.isCallInBackEnableLoudspeaker()) {
            VoIPManager.enableLoudSpeaker(true);
          }
          // The other float service is stopped before one is started, so the audio and video
          // windows are not shown together. Any exception in this block is swallowed and does not
          // reach the EventBus handler.
          if (isVideo()) {
            stopServiceWithIntent(audioIntent);
            startServiceWithIntent(videoIntent);
          } else {
            stopServiceWithIntent(videoIntent);
            startServiceWithIntent(audioIntent);
          }
        }
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Stops both float services whichever one is running. Android's stopService on a service that is
   * not running just returns false.
   */
  public void stopAllService() {
    final Intent videoFloatIntent = new Intent(ALib.getContext(), CMAVMediaHelper.INSTANCE.getVideoFloatServiceClass());
    final Intent audioFloatIntent = new Intent(ALib.getContext(), CMAVMediaHelper.INSTANCE.getAudioFloatServiceClass());

    stopServiceWithIntent(audioFloatIntent);
    stopServiceWithIntent(videoFloatIntent);
  }

  private void stopServiceWithIntent(final Intent intent) {
    ALib.getContext().stopService(intent);
  }

  private void startServiceWithIntent(final Intent intent) {
    ALib.getContext().startService(intent);
  }

  public enum VoIPToolCallState {
    OUTGOING_START,
    OUTGOING_ANSWERED,
    INCOMING_START,
    INCOMING_ANSWERED
  }

  /**
   * EventBus throws if the same subscriber registers twice, so repeated calls are guarded by
   * isRegistered.
   */
  public void registerVoipCallback() {
    boolean bus = EventBus.getDefault().isRegistered(this);
    if (!bus) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Runs on the main thread. currentCallId is taken from every message before the switch, and call
   * states not handled below change nothing else.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVoipCallbackMessage(final VoIPCallback.VoIPMessage message) {
    if (message == null) {
      return;
    }
    final ECVoIPCallManager.VoIPCall voIPCall = message.voIPCall;
    if (voIPCall == null) {
      return;
    }
    currentCallId = voIPCall.callId;
    boolean doRelease = true;
    switch (voIPCall.callState) {
      // isInProceeding and isInAlerting record the last pre-answer stage, so a later failure with
      // an unlisted reason can be reported as PROCEEDING_FAILURE or ALERTING_FAILURE.
      case ECCALL_PROCEEDING:
        isInProceeding = true;
        isInAlerting = false;
        setCalling(true);
        setCallAnswered(false);
        startMiniWithWaitingService();
        EventBus.getDefault().post(new VoIPCallback.VoIPPresenterMessage(voIPCall));
        EventBus.getDefault()
            .post(
                new VoIPStateHelperEvent(
                    new VoIPStateHelper.Builder()
                        .callFrom(voIPCall.caller)
                        .callTo(voIPCall.called)
                        .callType(voIPCall.callType)
                        .callState(VoipCallState.PROCEEDING)
                        .direct(voIPCall.direct)
                        .build()));
        break;
      case ECCALL_ALERTING:
        isInProceeding = false;
        isInAlerting = true;
        setCalling(true);
        setCallAnswered(false);
        startMiniWithWaitingService();
        EventBus.getDefault()
            .post(
                new VoIPStateHelperEvent(
                    new VoIPStateHelper.Builder()
                        .callFrom(voIPCall.caller)
                        .callTo(voIPCall.called)
                        .callType(voIPCall.callType)
                        .callState(VoipCallState.ALERTING)
                        .direct(voIPCall.direct)
                        .build()));
        EventBus.getDefault().post(new VoIPCallback.VoIPPresenterMessage(voIPCall));
        break;
      // Relies on setOutgoing having been called for this call, and starts the talk-time counter.
      case ECCALL_ANSWERED:
        isInProceeding = false;
        isInAlerting = false;
        setCallState(
            isOutgoing()
                ? VoIPTool.VoIPToolCallState.OUTGOING_ANSWERED
                : VoIPTool.VoIPToolCallState.INCOMING_ANSWERED);
        setCalling(true);
        setCallAnswered(true);
        startMiniWithWaitingService();
        startCount();
        EventBus.getDefault()
            .post(
                new VoIPStateHelperEvent(
                    new VoIPStateHelper.Builder()
                        .callFrom(voIPCall.caller)
                        .callTo(voIPCall.called)
                        .callType(voIPCall.callType)
                        .callState(VoipCallState.ANSWERED)
                        .direct(voIPCall.direct)
                        .build()));
        EventBus.getDefault().post(new VoIPCallback.VoIPPresenterMessage(voIPCall));
        break;
      case ECCALL_FAILED:
        {
          // Stays true after this branch and is cleared only by ECCALL_RELEASED. A later release
          // of the same call therefore skips its self/remote classification.
          this.isCallFailed = true;
          final int reason = voIPCall.reason;
          // Every reason except a remote decline posts ALL_RELEASE before the specific failure
          // event.
          if (reason != SdkErrorCode.REMOTE_CALL_DECLINED) {
            postReleaseEvent(
                voIPCall.caller,
                voIPCall.called,
                voIPCall.callType,
                VoipCallState.ALL_RELEASE,
                voIPCall.direct);
          }
          // -1 means no failure reason is reported
          int failReason = reason;
          VoipCallState callState;
          // Busy and declined keep doRelease false, so releaseCall is skipped. Every other reason
          // releases the call. Example: CALL_TIMEOUT maps to TIMEOUT, calls releaseCall, and posts
          // its event without a failure reason.
          if (reason == SdkErrorCode.REMOTE_CALL_BUSY) {
            doRelease = false;
            callState = VoipCallState.REMOTE_BUSY;
          } else if (reason == 175480) {
            callState = VoipCallState.REMOTE_BUSY;
          } else if (reason == SdkErrorCode.CALL_TIMEOUT) {
            failReason = -1;
            callState = VoipCallState.TIMEOUT;
          } else if (reason == SdkErrorCode.REMOTE_CALL_DECLINED) {
            doRelease = false;
            failReason = -1;
            callState = VoipCallState.REMOTE_REFUSE;
          } else if (reason == 171514) {
            callState = VoipCallState.FAILURE_171514;
          } else {
            if (isInProceeding) {
              callState = VoipCallState.PROCEEDING_FAILURE;
            } else if (isInAlerting) {
              callState = VoipCallState.ALERTING_FAILURE;
            } else {
              callState = VoipCallState.FAILURE;
            }
          }
          // The private overload skips an empty id and ignores exceptions from the SDK.
          if (doRelease) releaseCall(voIPCall.callId);
          if (failReason == -1) {
            // getDuration is read here, before stopCount below resets it, so the event carries the
            // talk time reached.
            EventBus.getDefault()
                .post(
                    new VoIPStateHelperEvent(
                        new VoIPStateHelper.Builder()
                            .callFrom(voIPCall.caller)
                            .callTo(voIPCall.called)
                            .callType(voIPCall.callType)
                            .callState(callState)
                            .direct(voIPCall.direct)
                            .duration(getDuration())
                            .build()));
          } else {
            EventBus.getDefault()
                .post(
                    new VoIPStateHelperEvent(
                        new VoIPStateHelper.Builder()
                            .callFrom(voIPCall.caller)
                            .callTo(voIPCall.called)
                            .callType(voIPCall.callType)
                            .callState(callState)
                            .direct(voIPCall.direct)
                            .failureReason(reason)
                            .duration(getDuration())
                            .build()));
          }
          EventBus.getDefault().post(new VoIPCallback.VoIPPresenterMessage(voIPCall));
          // Logs out after the call ends only when login has succeeded and auto-logout is enabled.
          if (CMAVMediaHelper.INSTANCE.isLoginSuccess() && CMAVMediaHelper.INSTANCE.isAutoLogout()) {
            CMAVMediaHelper.INSTANCE.logout(null);
          }
          // These resets come after every event has been posted, because the events above still
          // read the duration and call fields.
          currentCallId = "";
          isInProceeding = false;
          isInAlerting = false;
          setCalling(false);
          setCallAnswered(false);
          stopAllService();
          stopCount();
          clear();
          break;
        }
      // With no earlier failure, the call is classified from isCallEndBySelf and isCallAnswered.
      // Self-ended: answered gives SELF_HANG_UP, outgoing unanswered gives SELF_CANCEL, incoming
      // unanswered gives SELF_REFUSE. Remote-ended: answered gives REMOTE_HANG_UP, unanswered
      // gives REMOTE_REFUSE.
      case ECCALL_RELEASED:
        isInProceeding = false;
        isInAlerting = false;
        if (!this.isCallFailed) {
          if (isCallEndBySelf()) {
            if (isCallAnswered()) {
              postReleaseEvent(
                  voIPCall.caller,
                  voIPCall.called,
                  voIPCall.callType,
                  VoipCallState.SELF_HANG_UP,
                  voIPCall.direct);
            } else {
              if (voIPCall.direct == ECVoIPCallManager.ECCallDirect.EC_OUTGOING) {
                postReleaseEvent(
                    voIPCall.caller,
                    voIPCall.called,
                    voIPCall.callType,
                    VoipCallState.SELF_CANCEL,
                    voIPCall.direct);
              } else {
                postReleaseEvent(
                    voIPCall.caller,
                    voIPCall.called,
                    voIPCall.callType,
                    VoipCallState.SELF_REFUSE,
                    voIPCall.direct);
              }
            }
          } else {
            if (isCallAnswered()) {
              postReleaseEvent(
                  voIPCall.caller,
                  voIPCall.called,
                  voIPCall.callType,
                  VoipCallState.REMOTE_HANG_UP,
                  voIPCall.direct);
            } else {
              postReleaseEvent(
                  voIPCall.caller,
                  voIPCall.called,
                  voIPCall.callType,
                  VoipCallState.REMOTE_REFUSE,
                  voIPCall.direct);
            }
          }
        }
        // ALL_RELEASE is always posted, after any specific state.
        postReleaseEvent(
            voIPCall.caller,
            voIPCall.called,
            voIPCall.callType,
            VoipCallState.ALL_RELEASE,
            voIPCall.direct);
        EventBus.getDefault().post(new VoIPCallback.VoIPPresenterMessage(voIPCall));
        if (CMAVMediaHelper.INSTANCE.isLoginSuccess() && CMAVMediaHelper.INSTANCE.isAutoLogout()) {
          CMAVMediaHelper.INSTANCE.logout(null);
        }
        currentCallId = "";
        setCalling(false);
        setCallAnswered(false);
        // isCallEndBySelf is reset only in this branch. The failure branch leaves it set.
        setCallEndBySelf(false);
        stopAllService();
        stopCount();
        clear();
        // Cleared last so the next call starts with no failure recorded.
        this.isCallFailed = false;
        break;
    }
  }

  private void releaseCall(String callId) {
    if (callId.isEmpty()) {
      return;
    }
    try {
      VoIPManager.releaseCall(callId);
    } catch (Exception ignored) {

    }
  }

  /**
   * Uses the id from the latest SDK message. It stops the float services and cancels the
   * notification, with exceptions ignored, before asking the SDK to release.
   */
  public void releaseCall() {
    if (currentCallId.isEmpty()) {
      return;
    }
    stopAllService();
    try {
      NotificationHelper.getInstance().cancel();
    } catch (Exception ignored) {

    }
    releaseCall(currentCallId);
  }

  /**
   * The duration comes from the singleton, which is this same instance because the constructor is
   * private. It is 0 once stopCount has run.
   */
  private void postReleaseEvent(
      final String caller,
      final String called,
      final ECVoIPCallManager.CallType callType,
      final VoipCallState state,
      final ECVoIPCallManager.ECCallDirect direct) {
    EventBus.getDefault()
        .post(
            new VoIPStateHelperEvent(
                new VoIPStateHelper.Builder()
                    .callFrom(caller)
                    .callTo(called)
                    .callType(callType)
                    .callState(state)
                    .direct(direct)
                    .duration(VoIPTool.getInstance().getDuration())
                    .build()));
  }
}
