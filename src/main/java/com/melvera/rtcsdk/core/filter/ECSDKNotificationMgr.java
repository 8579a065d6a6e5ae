/*
 * Builds and posts the single push-message notification for incoming chats, keeping a running
 * count of messages and of distinct senders so one notification can summarise them.
 * showNotification resolves a display name from local contact storage; when none exists it parks
 * the item in mNotices, asks the auto-auth layer to sync that contact, and resumes through
 * mContactObserver, which looks the name up again and dispatches. dispatchNotification updates the
 * counters, builds the click broadcast and texts, maps the sound and shake settings onto
 * notification defaults, and hands everything to NotificationBuilder. resetNotificationCount
 * clears the counters.
 */
package com.melvera.rtcsdk.core.filter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.PersonInfo;
import com.melvera.rtcsdk.core.ECPacketDefineAction;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.model.CCPAccountStorage;
import com.melvera.rtcsdk.core.model.CCPSDKCore;
import com.melvera.rtcsdk.core.network.YuntxAutoAuth;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.setup.PusherNotifyBuilder;
import com.melvera.rtcsdk.core.storage.ContactStorage;

import java.util.HashMap;

public class ECSDKNotificationMgr {

    /**
     * Lights blink on for 300 ms and off for 1000 ms; NOTIFY_LIGHTS is passed as the colour
     * argument of setLights.
     */
    private static final int NOTIFY_ON_MS = 300;
    private static final int NOTIFY_OFF_MS = 1000;
    private static final int NOTIFY_LIGHTS = 16711936;

    /**
     * Created eagerly when the class loads, so getInstance returns the same instance from the
     * first call on.
     */
    private static ECSDKNotificationMgr ourInstance = new ECSDKNotificationMgr();

    /**
     * Supplies the total unread message count; without a listener the count used for the text is
     * 0.
     */
    private OnNotifyCountListener mCallback;
    /**
     * Every push notification is posted under this one id, so each new post replaces the previous
     * one instead of stacking.
     */
    public final static int NOTIFY_ID_PUSH_CONTENT = 0x23;


    private static final String TAG = ECLogger.getLogger(ECSDKNotificationMgr.class);


    public static ECSDKNotificationMgr getInstance() {
        return ourInstance;
    }


    /**
     * Per-sender notification counts keyed by fromUserName; only its size, the number of distinct
     * senders since the last reset, feeds the title and text.
     */
    private HashMap<String, Integer> fromUsers;

    /**
     * Notices waiting for a contact sync, keyed by fromUserName; one per sender is kept, and
     * further notices from that sender are dropped while it is pending.
     */
    private HashMap<String, NoticeItem> mNotices;

    private int notificationNum = 0;

    private ECSDKNotificationMgr() {
        this.fromUsers = new HashMap<>();
        this.mNotices = new HashMap<>();
    }

    /**
     * 获取push消息数量并保存
     */
    protected void calculateUnreadCount() {
        // The listener is asked on every dispatch, so the number shown is the app's own count, not
        // one tracked by this class.
        notificationNum = (mCallback != null) ? mCallback.onNotifyCount() : 0;
    }

    /**
     * 优先显示昵称，否者显示account
     *
     * @param notice 通知内容
     * @return 本地没有昵称时返回true
     */
    private boolean queryNickName(NoticeItem notice) {
        // Returns true only when storage is available and has no name for fromUserName; missing
        // storage or an exception leaves it false, so the caller posts the notice with the raw id.
        boolean isNeedSync = false;
        try {
            CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
            if (accountStorage != null) {
                ContactStorage storage = accountStorage.getContactStoragee();
                // Overwrites any userName already on the notice with the stored value, which may
                // be null.
                notice.userName = storage.getUserName(notice.fromUserName);
                if (notice.userName == null) {
                    //需要去后台同步联系人&&提取昵称
                    isNeedSync = true;
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on insertContact");
        }
        return isNeedSync;
    }

    public final void showNotification(Context context, NoticeItem notice) {
        if (notice == null) {
            return;
        }
        // Kept so mContactObserver, which receives only a user id, can post the deferred notice;
        // each call replaces it with the latest context.
        mContext = context;

        // Only notices that arrive without a name and are unknown locally take the sync path;
        // everything else is posted at once.
        if (!notice.isUserName() && queryNickName(notice)) {
            //第一次无昵称去后台获取，
            //如果正在同步联系人,直接返回
            if (mNotices.containsKey(notice.fromUserName)) {
                return;
            }
            YuntxAutoAuth autoAuth = YuntxPushCore.getAutoAuth();
            // With no auto-auth instance the sync is skipped and the notice falls through to
            // dispatch, titled by fromUserName.
            if (autoAuth != null) {
                //添加数据到集合，防止多次触发
                mNotices.put(notice.fromUserName, notice);
                ECLogger.d(TAG, "start sync contact nickName userId %s", notice.fromUserName);
                autoAuth.syncContactInfo(notice.fromUserName, mContactObserver);
                return;
            }
        }
        dispatchNotification(context, notice);
    }

    private void reSaveUserName(String fromUserName, String userName) {
        try {
            CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
            if (accountStorage != null) {
                ContactStorage storage = accountStorage.getContactStoragee();
                // An existing contact is left untouched, so this only seeds a name for senders not
                // yet stored.
                if (!storage.isContains(fromUserName)) {
                    PersonInfo contact = new PersonInfo();
                    contact.setUserId(fromUserName);
                    contact.setNickName(userName);
                    storage.insertContact(contact, "");
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception on insertContact");
        }
    }

    /**
     * 发送notify
     */
    private void dispatchNotification(Context context, NoticeItem notice) {
        if (notice == null) {
            return;
        }

        if (notice.isUserName()) {
            //异步返回后，重新插入数据
            reSaveUserName(notice.fromUserName, notice.userName);
        }
        //后台同步完成已保存，或者本地存在此联系人
        calculateUnreadCount();

        // Example: two notices from A and one from B give {A=2, B=1}, so fromUsers.size() is 2 and
        // the title switches to the app name.
        fromUsers.put(notice.fromUserName, fromUsers.get(notice.fromUserName) == null ? 1
                : fromUsers.get(notice.fromUserName) + 1);
        ECLogger.w(TAG, "showNotification pushContent： " + notice.pushContent + ", fromUserName: " +
                notice.fromUserName + " ,msgType: " + notice.lastMsgType);

        // The flag is true when no name is known, in which case the raw fromUserName is shown.
        boolean isUserNameExist = (notice.userName == null);
        String from_username = isUserNameExist ? notice.fromUserName : notice.userName;

        final Intent notificationIntent = new Intent(ECPacketDefineAction.ACTION_NOTIFICATION_CLICK);
        notificationIntent.putExtra("sdk_notify_option_type", 0x7);
        notificationIntent.putExtra("notification_type", 0x21);
        notificationIntent.putExtra("Main_from_username", from_username);
        notificationIntent.putExtra("Main_Session", notice.sessionId);
        notificationIntent.putExtra("MainUI_User_Last_Msg_Type", notice.lastMsgType);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras are
        // overwritten by the latest notice, matching the single notification id; FLAG_IMMUTABLE is
        // required for PendingIntents on recent Android versions.
        final PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0x1,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String ticker = getTickerText(context, from_username, notice.lastMsgType);
        final int unreadContact = fromUsers.size();
        final int unreadMsgNum = notificationNum;
        String notifyTitle = getContentTitle(context, unreadContact, from_username);
        String notifyBody = getContentText(unreadContact, unreadMsgNum, notice.pushContent, notice.lastMsgType);

        String customRingtone = PusherNotifyBuilder.getRingtone();
        boolean vibrator = false;
        // Traced with the builder: shake only keeps DEFAULT_VIBRATE; silent masks DEFAULT_LIGHTS
        // with DEFAULT_VIBRATE down to 0, so no defaults apply; sound only without a custom
        // ringtone uses DEFAULT_SOUND and the builder sets no explicit sound.
        int defaults = Notification.DEFAULT_LIGHTS;

        boolean isSound = PusherNotifyBuilder.isSound();
        boolean isShake = PusherNotifyBuilder.isShake();

        // 		声音和振动
        if (isSound && isShake) {
            vibrator = false;
            if (!ECSDKUtils.isNullOrNil(customRingtone)) {
                defaults = Notification.DEFAULT_VIBRATE;
            } else {
                defaults = Notification.DEFAULT_ALL;
            }
        } else {
            // 只有声音
            if (isSound && !isShake) {
                vibrator = false;
                if (ECSDKUtils.isNullOrNil(customRingtone)) {
                    defaults = Notification.DEFAULT_SOUND;
                }
            } else if (!isSound && isShake) {// 只有振动
                defaults = Notification.DEFAULT_VIBRATE;
                vibrator = true;
            } else if (!isSound && !isShake) {// 静音
                vibrator = true;
            }
        }

        // Passing null as the bitmap leaves the large icon from PusherNotifyBuilder in place.
        Notification mNotification = NotificationBuilder.buildNotification(context, defaults, customRingtone, vibrator,
                ticker,
                notifyTitle, notifyBody, null, pendIntent);
        // Auto-cancel removes the notification once the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID_PUSH_CONTENT, mNotification);
    }

    /**
     * set the ticker text at the notification top
     *
     * @return ticker text
     */
    public final String getTickerText(Context context, String title, int lastMsgType) {

        // Types are compared by the ordinal of ECMessage.Type, so lastMsgType must hold an
        // ordinal; any unmatched type falls back to the app name.
        if (lastMsgType == ECMessage.Type.TXT.ordinal()) {
            return String.format("%s发来1条消息", title);
        }

        if (lastMsgType == ECMessage.Type.IMAGE.ordinal()) {
            return String.format("%s发来1张图片", title);
        }
        if (lastMsgType == ECMessage.Type.VOICE.ordinal()) {
            return String.format("%s发来1段语音", title);
        }
        if (lastMsgType == ECMessage.Type.FILE.ordinal()) {
            return String.format("%s发来1个文件", title);
        }
        return getAppName(context);
    }

    /**
     * get the content title for notification
     *
     * @return content title
     */
    public final String getContentTitle(Context context, int unreadContact,
                                        String titleFromUserId) {
        // With more than one distinct sender no single name applies, so the app name is used
        // instead.
        if (unreadContact > 1) {
            return getAppName(context);
        }
        return titleFromUserId;
    }

    private String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public final String getContentText(int unreadContact, int unreadMsgNum,
                                       String content, int msgType) {
        // Example: 3 senders and 7 unread messages give "3个联系人发来7条消息"; one sender with 4 messages
        // gives "发来4条消息"; a single message shows its text, or a bracketed tag for file, voice or
        // image.
        if (unreadContact > 1) {
            return String.format("%1$d个联系人发来%2$d条消息", unreadContact, unreadMsgNum);
        }

        if (unreadMsgNum > 1) {
            return String.format("发来%d条消息", unreadMsgNum);
        }
        if (msgType == ECMessage.Type.TXT.ordinal()) {
            return content;
        }
        if (msgType == ECMessage.Type.FILE.ordinal()) {
            return "[文件]";
        }
        if (msgType == ECMessage.Type.VOICE.ordinal()) {
            return "[语音]";
        }
        if (msgType == ECMessage.Type.IMAGE.ordinal()) {
            return "[图片]";
        }
        return content;
    }

    /**
     * Cancels the previously notification.
     */
    private void cancel() {
        NotificationManager mNoticeMsgMgr =
                (NotificationManager) YuntxPushCore.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNoticeMsgMgr == null) {
            return;
        }
        // 取消通知的时候，只要使用收到时候调度的id号，就可以取消
        mNoticeMsgMgr.cancel(0);
    }

    /**
     * @des 取消所有通知
     */

    public final void forceCancelNotification() {
        // Clears id 0 first, then the push notification id used by dispatchNotification.
        cancel();
        NotificationManager mNoticeMsgMgr =
                (NotificationManager) YuntxPushCore.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNoticeMsgMgr == null) {
            return;
        }
        mNoticeMsgMgr.cancel(ECSDKNotificationMgr.NOTIFY_ID_PUSH_CONTENT);
    }

    /**
     * Implemented by the app to report its total unread message count, read on every dispatch.
     */
    public interface OnNotifyCountListener {
        int onNotifyCount();
    }

    /**
     * Until this runs, fromUsers keeps every sender seen, so once two senders have notified, later
     * notifications stay in the summary form.
     */
    public void resetNotificationCount() {
        notificationNum = 0;
        fromUsers.clear();
    }

    /**
     * Static so it can be set without holding the instance; it replaces any previous listener.
     */
    public static void setOnNotifyCountListener(OnNotifyCountListener listener) {
        if (ourInstance == null) {
            return;
        }
        ourInstance.mCallback = listener;
    }

    /**
     * Turns the prepared texts and flags into a Notification, using a channel on Android 8.0 and
     * later.
     */
    static class NotificationBuilder {

        public static final String TAG = "ECSDK.NotificationBuilder";

        private static final String PUSH_CHANNEL_ID = "ecsdk_push_channel";

        public static Notification buildNotification(Context context,
                                                     int defaults,
                                                     String sound,
                                                     boolean vibrate,
                                                     String tickerText,
                                                     String title, String content,
                                                     Bitmap largeIconBitmap,
                                                     PendingIntent pendIntent) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    // Creating a channel whose id already exists does not reset the user's
                    // settings for it, so repeating this on every build keeps those choices.
                    manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID,
                            context.getApplicationInfo().loadLabel(context.getPackageManager()),
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                builder = new Notification.Builder(context, PUSH_CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setLights(NOTIFY_LIGHTS, NOTIFY_ON_MS, NOTIFY_OFF_MS)
                    .setSmallIcon(PusherNotifyBuilder.getNotificationIcon())
                    .setLargeIcon(PusherNotifyBuilder.getLargeIcon())
                    .setTicker(tickerText)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendIntent);

            // Without vibrate, a custom sound other than the settings ringtone is set explicitly
            // and defaults is masked to at most the vibrate bit, so the default sound does not
            // also play; with vibrate the mask always applies.
            if (!vibrate) {
                if (defaults != Notification.DEFAULT_SOUND && sound != PusherNotifyBuilder.mSettingRingtoneValue) {
                    builder.setSound(Uri.parse(sound));
                    defaults &= Notification.DEFAULT_VIBRATE;
                }
            } else {
                defaults &= Notification.DEFAULT_VIBRATE;
            }
            ECLogger.d(TAG, "defaults flag " + defaults);
            builder.setDefaults(defaults);
            if (largeIconBitmap != null) {
                builder.setLargeIcon(largeIconBitmap);
            }
            return builder.getNotification();
        }
    }


    private Context mContext;

    /**
     * Runs when the contact sync for a user finishes; a null id, or one with no pending notice, is
     * ignored. It re-reads the name from storage, which the sync may have filled, and dispatches
     * with the last stored context.
     */
    final YuntxAutoAuth.OnSyncContactListener mContactObserver = userId -> {
        if (userId == null) {
            return;
        }
        NoticeItem notice = mNotices.remove(userId);
        if (notice == null) {
            return;
        }
        queryNickName(notice);
        dispatchNotification(mContext, notice);
    };

    /**
     * Data for one incoming push: fromUserName is the sender id, userName its display name when
     * known, and lastMsgType an ECMessage.Type ordinal.
     */
    public static class NoticeItem {
        public boolean isGroupNotice;
        String fromUserName;
        String userName;
        int lastMsgType;
        String pushContent;
        String sessionId;

        public boolean isUserName() {
            return userName != null;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Group notices start without a display name, so showNotification always tries the local
         * lookup for them.
         */
        public static NoticeItem createGroupNotice(String fromUserName, String pushContent, int msgType) {
            NoticeItem item = new NoticeItem();
            item.isGroupNotice = true;
            item.fromUserName = fromUserName;
            item.pushContent = pushContent;
            item.lastMsgType = msgType;
            return item;
        }

        /**
         * A null userName here also triggers the lookup in showNotification.
         */
        public static NoticeItem create(String fromUserName, String userName, String pushContent, int msgType) {
            NoticeItem item = new NoticeItem();
            item.isGroupNotice = false;
            item.userName = userName;
            item.fromUserName = fromUserName;
            item.pushContent = pushContent;
            item.lastMsgType = msgType;
            return item;
        }
    }
}
