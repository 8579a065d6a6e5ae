/*
 * Runs as a foreground service that listens for phone-state broadcasts and, when an incoming call
 * starts, draws a full-width window over other apps showing the caller's number. onCreate first
 * promotes the service to the foreground, then registers an anonymous PhoneCallReceiver whose
 * callbacks drive addOverlayView and detach. The attached view is kept in mFloatyView, which
 * addOverlayView, detach and onDestroy share. addOverlayView calls detach before adding, so a new
 * call replaces an overlay that is still shown. onDestroy unregisters the receiver and removes any
 * overlay left on screen.
 */
package com.lorritia.core.provider.call;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorritia.core.R;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.provider.rest.CoreSubscribeResponse;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonObject;

import java.util.Date;

import timber.log.Timber;

public class CallFloatService extends Service implements View.OnTouchListener {
    /**
     * Set only after startForeground succeeds, so repeated calls to startInForeground post the
     * notification once per service instance.
     */
    private boolean isStartForeground = false;
    private PhoneCallReceiver callReceiver;

    /**
     * On API 26+ the channel must exist before the notification is posted. If NotificationManager
     * is null there, the method returns before startForeground and leaves the flag false.
     */
    private void startInForeground() {
        if (isStartForeground) return;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId, "移动大掌柜", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager == null) return;
            notificationManager.createNotificationChannel(channel);
        }
        // startForeground rejects an ID of 0, so any replacement must stay nonzero.
        int ONGOING_NOTIFICATION_ID = 0x00000070;
        startForeground(ONGOING_NOTIFICATION_ID, getNotification());
        isStartForeground = true;
    }

    /**
     * The channel is created with this ID and the builder targets it, so both uses must keep the
     * same value.
     */
    private final String notificationId = "^o$w96cmzrAB^V%u";

    /**
     * The -2 priority is PRIORITY_MIN, which only applies below API 26. On newer versions, the
     * channel's IMPORTANCE_HIGH set in startInForeground decides how the notification appears.
     */
    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setContentTitle("移动大掌柜")
                .setContentText("核心服务正在运行");

       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
           builder.setChannelId(notificationId);
       builder.setPriority(-2);
       return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startInForeground();
        // Cached here because addOverlayView and detach both need the same manager to add and
        // remove the overlay.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Only an incoming call shows the overlay and its end, answered or missed, removes it; the
        // other events are just logged.
        callReceiver = new PhoneCallReceiver() {
            @Override
            protected void onIncomingCallStarted(Context ctx, String number, Date start) {
                Timber.e("-------------IncomingCallStarted:  " +number+ " -start- "+start);

                addOverlayView(number);
            }

            @Override
            protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
                Timber.e("-------------OutgoingCallStarted:  " +number+ " -start- "+start);
            }

            @Override
            protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
                Timber.e("-------------IncomingCallEnded:  " +number+ " -start- "+start + " -end- " + end);
                detach();
            }

            @Override
            protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
                Timber.e("-------------OutgoingCallEnded:  " +number+ " -start- "+start + " -end- " + end);
            }

            @Override
            protected void onMissedCall(Context ctx, String number, Date start) {
                detach();
                Timber.e("-------------MissedCall:  " +number+ " -start- "+start);
            }
        };

        // The receiver is registered at runtime, so it gets phone-state and outgoing-call
        // broadcasts only while this service is alive. It is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(callReceiver, intentFilter);
    }

    private WindowManager mWindowManager;
    private View mFloatyView;
    private TextView mPhoneText;

    private void addOverlayView(String phone) {
        int type;
        // From API 26, overlays over other apps must use TYPE_APPLICATION_OVERLAY because
        // TYPE_PHONE is deprecated. Both types need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // A flags value of 0 leaves FLAG_NOT_FOCUSABLE unset, so the window takes focus and key
        // events. This is what lets interceptorLayout see BACK.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                0, // FLAG.
                PixelFormat.TRANSLUCENT);
        // Gravity centers the window vertically, and x/y of 0 add no offset from that position.
        params.gravity = Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;

        // Swallows the BACK key so the overlay is not dismissed by it
        FrameLayout interceptorLayout = new FrameLayout(this) {

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Only the ACTION_DOWN of BACK is consumed. Its ACTION_UP and every other key
                // still go to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        Timber.v("BACK Button Pressed");
                        return true;
                    }
                }
                return super.dispatchKeyEvent(event);
            }

        };

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflating with interceptorLayout as root attaches the layout to it and returns the root.
        // mFloatyView is therefore the key-intercepting FrameLayout, which is what gets added as
        // the window.
        if (mLayoutInflater != null) {
            // Clears any overlay from an earlier call before mFloatyView is overwritten, so the
            // old view is not left attached without a reference.
            detach();
            mFloatyView = mLayoutInflater.inflate(R.layout.floating_view, interceptorLayout);
            mFloatyView.setOnTouchListener(this);
            // The inflated layout must contain phone_text, or setText below throws.
            mPhoneText = mFloatyView.findViewById(R.id.phone_text);
            mPhoneText.setText(phone);
            mWindowManager.addView(mFloatyView, params);

            // TODO 无反应，应当弹窗提示
            findUser();
        } else {
            Timber.e("Layout Inflater Service is null; can't inflate and display R.layout.floating_view");
        }
    }

    @Override
    public void onDestroy() {

        // The null check skips unregistering when onCreate never registered a receiver.
        // Unregistering one that is not registered throws IllegalArgumentException.
        if(callReceiver != null)
            unregisterReceiver(callReceiver);

        // Removes the overlay if the service stops while a call is still showing it.
        detach();
        super.onDestroy();
    }

    private void detach() {
        // Does nothing when no overlay is shown. If removeView throws, mFloatyView keeps its
        // reference.
        if(mFloatyView == null) return;
        try {
            mWindowManager.removeView(mFloatyView);
            mFloatyView = null;
        } catch (Exception e) {
            // ignore any exceptions about not being attached
        }
    }

    /**
     * Sends a login-type request through the five-second-timeout REST service. Neither callback
     * touches the overlay or the service state.
     */
    private void findUser(){
        DzgProvider.getDzgRestServiceTimeout5Seconds().loginType("13000000000")
                .subscribe(new CoreSubscribeResponse<DzgResponse<JsonObject>>() {
                    @Override
                    public void failed(int errorCode, Throwable throwable) {
                    }

                    @Override
                    public void successfully(DzgResponse<JsonObject> jsonObjectDzgResponse) {
                    }
                });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on the overlay is consumed by returning true. performClick is called so
        // accessibility services still see a click.
        v.performClick();
        Timber.v("onTouch...");
        return true;
    }
}
