/*
 * Hosts the main tabbed screen and runs a chain of one-time or daily prompts once it opens.
 * bindEvenListener binds views, builds one of two tab sets, then calls showAgreement.
 * showAgreement either asks the user to accept terms, posting the signature through
 * agreementResults, or after a short delay starts setupActivity and setupSplash. Those two fire
 * independent network requests whose results drive dialogs and values stored in Hawk, which also
 * carries login, throttle and splash state between launches. onResume separately checks a stored
 * timestamp to force re-login, and onBackPressed needs two presses within two seconds before
 * ending the process.
 */
package com.elnevel.sell.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.Activity;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Splash;
import com.elnevel.sell.data.model.User;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.MainDelegate;
import com.elnevel.sell.ui.widget.FragmentTable;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.MainTab;
import com.elnevel.sell.util.MainTab2;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.elnevel.sell.util.glide.GlideApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import timber.log.Timber;

public class MainActivity extends BaseFrameActivity<MainDelegate>
        implements TabHost.OnTabChangeListener, View.OnTouchListener {

    /**
     * Bound by ButterKnife in bindEvenListener; navigation, the snackbar and delayed posts here
     * use it as their anchor view, so none of them may run before that bind.
     */
    @BindView(android.R.id.tabhost)
    FragmentTable mTabhost;
    /**
     * Created in bindEvenListener and used by each network call in this class: obtain,
     * agreementSign, getBankcard and splash.
     */
    private DataManager mDataManager;
    /**
     * User read once from Hawk at bind time; showAgreement and agreementResults read its sign flag
     * and store master id.
     */
    private User mUser;
    /**
     * Shared downloader instance, set in bindEvenListener before any splash download can start.
     */
    private FileDownloader mFileDownloader;
    /**
     * Kept so onResume can tell whether an expiry dialog is already on screen and not stack
     * another one on each resume.
     */
    private AlertDialog mExpiredDialog;

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics session covers only the time this screen
        // is in front.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Stored login timestamp in milliseconds; the default 1L makes a missing value count as
        // decades old, so the expiry dialog appears.
        long isLoginExpired = Hawk.get("LOGIN_EXPIRED_OPERATION", 1L);
        long currentTime = System.currentTimeMillis();

        // Whole days since that timestamp, by integer division by 86,400,000 ms: 30 hours gives
        // 108,000,000 / 86,400,000 = 1, so the dialog shows, while 20 hours gives 0.
        long day = (currentTime - isLoginExpired) / (24 * 60 * 60 * 1000);
        if (day >= 1 && (mExpiredDialog == null || !mExpiredDialog.isShowing())) {
            // Not cancelable, so the only way out is the confirm button, which logs out, opens
            // sign-in and finishes this screen.
            mExpiredDialog = new AlertDialog.Builder(MainActivity.this)
                    .setCancelable(false)
                    .setTitle("登录过期")
                    .setMessage("你的登录信息已过期，请重新登录")
                    .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserUtils.onLogout();
                            JumpUtils.openActivity(mTabhost, SignInActivity.class);
                            supportFinishAfterTransition();
                        }
                    })
                    .show();
        }
    }

    /**
     * Fetches the promotional activity and, when the server marks it visible, shows an image
     * dialog at most once per day; its start button opens a web page carrying user and store
     * parameters.
     */
    private void setupActivity() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks below do not run after that.
        mDataManager.obtain().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<Activity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(CommonResponse<Activity> activityCommonResponse) {
                        if (activityCommonResponse.isSuccess() && activityCommonResponse.getData() != null) {

                            final Activity activity = activityCommonResponse.getData();

                            int isShow = activity.getIsShow();// 0 表示显示
                            // Stored before the daily throttle check, so it is updated on each
                            // successful fetch even when no dialog is shown.
                            Hawk.put("IS_SHOW_ACTIVITY", isShow == 0);
                            if (isShow == 0) {
                                // Same daily throttle as the login check: the default 1L makes the
                                // first run show the dialog, and the time is saved right after it
                                // shows.
                                long lastUpdateTime = Hawk.get("LAST_ACTIVITY_TIME", 1L);
                                long currentTime = System.currentTimeMillis();

                                long day = (currentTime - lastUpdateTime) / (24 * 60 * 60 * 1000);
                                if (day >= 1) { // 时间差至少一天
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.ShareDialogStyle);

                                    final View view = View.inflate(MainActivity.this, R.layout.home_activity_dialog, null);
                                    final AppCompatImageButton closeBtn = view.findViewById(R.id.close_btn);
                                    final AppCompatButton startBtn = view.findViewById(R.id.start_btn);
                                    final AppCompatImageView activityImage = view.findViewById(R.id.activity_image);

                                    String img = activity.getImg();
                                    // Joins the relative path to the image base URL:
                                    // "/promo/a.png" becomes "promo/a.png" and then base URL +
                                    // "promo/a.png".
                                    if (img.startsWith("/")) {
                                        img = img.substring(1);
                                    }
                                    img = DzgUtils.getImgBaseUrl() + img;

                                    Timber.e("====activity：" + img);

                                    // One drawable serves as placeholder while loading, error
                                    // image and fallback for a null URL; DiskCacheStrategy.ALL
                                    // caches both the fetched data and the decoded bitmap.
                                    final RequestBuilder<Bitmap> bitmapRequestBuilder = GlideApp
                                            .with(getApplicationContext())
                                            .asBitmap()
                                            .load(img)
                                            .error(R.drawable.glide_drawable)
                                            .placeholder(R.drawable.glide_drawable)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .fallback(R.drawable.glide_drawable);
                                    bitmapRequestBuilder.into(activityImage);

                                    builder.setView(view);

                                    final AlertDialog dialog = builder.create();
                                    // Sets the view again with zero spacing on all sides so the
                                    // dialog adds no padding around the custom layout.
                                    dialog.setView(view, 0, 0, 0, 0);
                                    dialog.setCancelable(false);
                                    dialog.show();

                                    // 保存当前显示的时间
                                    Hawk.put("LAST_ACTIVITY_TIME", System.currentTimeMillis());

                                    // The window animation and both button listeners are applied
                                    // only inside this null check.
                                    Window window = dialog.getWindow();
                                    if (window != null) {
                                        window.setWindowAnimations(R.style.ShareDialog);
                                        startBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                                String linkUrl = DzgUtils.convertUrl(activity.getUrl());
                                                // Adds saleType=1 as the first or an extra query
                                                // parameter: "page" becomes "page?saleType=1",
                                                // "page?a=1" becomes "page?a=1&saleType=1", so the
                                                // parameters that follow can always start with "&".
                                                if (linkUrl.contains("?")) {
                                                    linkUrl += "&saleType=1";
                                                } else {
                                                    linkUrl += "?saleType=1";
                                                }

                                                // The user record is reread from Hawk at click time
                                                // instead of using mUser.
                                                User user = Hawk.get(UserUtils.DZG_USER_DATA, null);
                                                User.CmccParamBean cmcc = user.getCmccParam();

                                                // Appends the store master id as userId, the user id
                                                // as storeId, the city channel, city code and
                                                // employee code from the stored parameters, plus the
                                                // stored token and the stored nickname value as
                                                // phonenumber.
                                                linkUrl += "&userId=" + user.getStoreMasterId() + "&storeId=" + user.getId()
                                                        + "&group_id=" + cmcc.getCityChannelId() + "&CityCodeId=" + cmcc.getCityCodeId()
                                                        + "&EmpCode=" + cmcc.getEmpCode()
                                                        + "&token=" + Hawk.get(UserUtils.DZG_TOKEN, "")
                                                        + "&phonenumber=" + Hawk.get(UserUtils.DZG_NIKE_NAME, "");

                                                JumpUtils.openWebActivity(view, linkUrl);
                                            }
                                        });
                                        closeBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failures are only logged; no dialog is shown and the throttle time stays
                        // unchanged.
                        Timber.e(t);
                    }
                });

    }

    @Override
    protected void bindEvenListener(Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // Views must be bound before mTabhost is used below.
        ButterKnife.bind(this, viewDelegate.getRootView());
        mDataManager = new DataManager();
        mUser = Hawk.get(UserUtils.DZG_USER_DATA, null);

        // "-1" is the default and means no override; any other stored value is shown in an
        // informational dialog along with the value legend in its message.
        String ctrl = Hawk.get("DYNAMIC_BASE_URL_CTRL", "-1");
        if (!TextUtils.equals(ctrl, "-1")) {
            new AlertDialog.Builder(MainActivity.this)
                    .setCancelable(false)
                    .setTitle("环境提示")
                    .setMessage("HHM、YXF，现在的环境是：" + ctrl + "\n值说明：0是正式环境，1是预发布环境，2是测试环境")
                    .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        mFileDownloader = FileDownloader.getImpl();

        // Fragments for the tabs are placed into R.id.container.
        mTabhost.setup(this, getSupportFragmentManager(), R.id.container);
        // Zero clears the divider mode so no dividers are drawn between tab indicators.
        mTabhost.getTabWidget().setShowDividers(0);
        // The tab set depends on UserUtils.isCunWebsite(); both builders add tabs in enum order.
        if (UserUtils.isCunWebsite()) {
            setupTab2();
        } else {
            setupTab();
        }

        // Tab 0 is selected before the listener is attached, so the initial selection does not
        // reach onTabChanged.
        mTabhost.setCurrentTab(0);
        mTabhost.setOnTabChangedListener(this);

        // The follow-up prompts start only after the tabs exist, since they use mTabhost.
        showAgreement();
    }

    @Override
    protected Class<MainDelegate> getDelegateClass() {
        return MainDelegate.class;
    }

    /**
     * A getIsSign() of 0 shows the non-cancelable agreement dialog; any other value skips straight
     * to the promo and splash work after 200 ms.
     */
    private void showAgreement() {
        if (mUser.getIsSign() == 0) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("用户使用协议")
                    .setMessage(getString(R.string.agreement_txt))
                    .setNegativeButton("接受", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Accepting posts the signature; agreementResults reopens this dialog
                            // if that does not succeed.
                            agreementResults();
                        }
                    })
                    .setNeutralButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Local broadcast on action "com.elnevel.sell" with extra value 5, the
                            // same one onBackPressed sends before exiting.
                            LocalBroadcastManager.getInstance(getApplicationContext())
                                    .sendBroadcast(new Intent("com.elnevel.sell")
                                            .putExtra(DzgUtils.DZG_INTENT_KEY, 5));

                            WeakHandler handler = new WeakHandler();
                            // Delayed 130 ms so the broadcast, which LocalBroadcastManager
                            // delivers asynchronously on the main thread, is dispatched before
                            // logout, the jump to sign-in and finish.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserUtils.onLogout();
                                    JumpUtils.openActivity(mTabhost, SignInActivity.class);
                                    supportFinishAfterTransition();
                                }
                            }, 130);
                        }
                    }).show();
        } else {
            // Runs 200 ms after setup; both calls start network requests and may show dialogs.
            mTabhost.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupActivity();
                    setupSplash();
                }
            }, 200);
        }
    }

    /**
     * Sends the acceptance for the current user and, on success, continues to the promo and splash
     * steps; a non-success reply or an error brings the agreement dialog back.
     */
    private void agreementResults() {
        JsonObject json = new JsonObject();
        // Converts the store master id to an int through its string form; a value that does not
        // parse throws NumberFormatException here.
        json.addProperty("userId", Integer.parseInt(String.valueOf(mUser.getStoreMasterId())));
        // The agreement name is sent empty.
        json.addProperty("signAgreementName", "");
        mDataManager.agreementSign(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(CommonResponse<String> stringCommonResponse) {
                        if (stringCommonResponse.isSuccess()) {
                            // Uses an 80 ms delay, not the 200 ms used when the user has already
                            // signed.
                            mTabhost.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setupActivity();
                                    setupSplash();
                                }
                            }, 80);
                        } else {
                            // Non-success replies and network failures both reopen the dialog, so
                            // the user keeps being asked until the call succeeds or they refuse.
                            showAgreement();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showAgreement();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Runs two independent requests, a one-time bank-card reminder and the splash image refresh;
     * neither waits on the other.
     */
    private void setupSplash() {
        // Once the reminder has been shown this flag is true and the bank-card query is skipped on
        // later runs.
        boolean isShowBankcard = Hawk.get("IS_SHOW_BANKCARD2", false);

        if (!isShowBankcard) {
            mDataManager.getBankcard()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SubscriberCallBack<JsonObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onSuccess(JsonObject json) {
                            // Only ResultCode 1000 with a missing or null Data field triggers the
                            // prompt; 1000 with data present leaves the flag false, so the query
                            // repeats on each call.
                            if (!json.isJsonNull() && json.isJsonObject() && json.get("ResultCode").getAsInt() == 1000) {
                                JsonElement data = json.get("Data");
                                if (data == null || data.isJsonNull()) {
                                    // The flag is set before the dialog shows, so the reminder
                                    // counts as shown even if the user never taps a button.
                                    Hawk.put("IS_SHOW_BANKCARD2", true);
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setCancelable(false)
                                            .setTitle("绑定银行卡")
                                            .setMessage("您尚未绑定银行卡，请前往 我的-我的银行卡中操作绑定。")
                                            .setNegativeButton("去绑定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    JumpUtils.openActivity(mTabhost, MyBankcardActivity.class);
                                                }
                                            })
                                            .setNeutralButton("暂不绑定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Resets the flag after a failure so the query runs again next time.
                            Hawk.put("IS_SHOW_BANKCARD2", false);
                            Timber.e(t);
                        }
                    });
        }

        // The splash request body carries the employee code, the stored nickname value as phone
        // number and the token, sent as a JSON string.
        JsonObject json = new JsonObject();
        json.addProperty("EMP_CODE", UserUtils.getCmccParam().getEmpCode());
        json.addProperty("EMP_PHONE_NO", Hawk.get(UserUtils.DZG_NIKE_NAME, ""));
        json.addProperty("TOKEN", UserUtils.getToken());
        // Work is subscribed on the IO scheduler and results are delivered on the main thread.
        mDataManager.splash(json.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberCallBack<CommonResponse<Splash>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onSuccess(CommonResponse<Splash> splashCommonResponse) {
                        int code = splashCommonResponse.getCode();
                        // Only code 1003 turns the splash off; other codes leave it on even when
                        // isSuccess() is false.
                        Hawk.put("IS_SHOW_SPLASH_IMG", code != 1003);
                        // A success with an empty image URL keeps the old cached path; a
                        // non-success or 1003 reply deletes the stored path.
                        if (splashCommonResponse.isSuccess() && code != 1003) {
                            Splash splash = splashCommonResponse.getData();
                            String imgUrl = splash.getImageUrl();
                            if (DzgUtils.isNotNullOrEmpty(imgUrl)) {
                                downloadPhoto(imgUrl);
                            }
                        } else {
                            Hawk.delete("SPLASH_IMG");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure hides the splash but, unlike the 1003 case, keeps
                        // SPLASH_IMG.
                        Hawk.put("IS_SHOW_SPLASH_IMG", false);
                    }
                });
    }

    /**
     * Downloads the splash image into the app's private files directory and records its path only
     * in the completed callback, so SPLASH_IMG is not updated by an unfinished download.
     */
    private void downloadPhoto(@NonNull String url) {
        File file = getFilesDir();
        if (file.exists()) {
            String path = file.getPath();
            // The file name is the text after the last "/": ".../img/ad.png" gives "ad.png"; a URL
            // without "/" gives -1 + 1 = 0, which is the whole URL.
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            // false in setPath marks the path as a file, not a directory; progress callbacks are
            // capped at 300 and speed updates come at most every 400 ms.
            mFileDownloader.create(url)
                    .setPath(path + File.separator + fileName, false)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void completed(BaseDownloadTask task) {
                            Hawk.put("SPLASH_IMG", task.getPath());
                        }
                    })
                    .start();
        }
    }

    /**
     * Builds one tab per MainTab value in declaration order.
     */
    private void setupTab() {
        final MainTab[] tab = MainTab.values();
        final int size = tab.length;
        for (int i = 0; i < size; i++) {
            MainTab mainTab = tab[i];
            // The tab tag is the decimal string of the name's resource id, and the same string
            // goes to the fragment in its arguments.
            TabHost.TabSpec tabSpec = mTabhost.newTabSpec(String.valueOf(mainTab.getResName()));
            View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
            AppCompatTextView title = indicator.findViewById(R.id.tab_title);

            Drawable drawable = ContextCompat.getDrawable(this, mainTab.getResIcon());
            drawable.setBounds(0, 0, 18, 18);
            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            title.setText(getString(mainTab.getResName()));
            tabSpec.setIndicator(indicator);
            // Content is an empty placeholder view; the fragment class passed to addTab supplies
            // the real screen.
            tabSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String s) {
                    return new View(MainActivity.this);
                }
            });
            Bundle args = new Bundle();
            args.putString(DzgUtils.DZG_INTENT_KEY, String.valueOf(mainTab.getResName()));
            mTabhost.addTab(tabSpec, mainTab.getClz(), args);
            // Index i matches the indicator just added because tabs are added in loop order
            // starting at 0.
            mTabhost.getTabWidget().getChildAt(i).setOnTouchListener(this);
        }
    }

    /**
     * Same steps as setupTab over MainTab2, chosen when UserUtils.isCunWebsite() is true.
     */
    private void setupTab2() {
        final MainTab2[] tab2 = MainTab2.values();
        final int size = tab2.length;
        for (int i = 0; i < size; i++) {
            MainTab2 mainTab = tab2[i];
            TabHost.TabSpec tabSpec = mTabhost.newTabSpec(String.valueOf(mainTab.getResName()));
            View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
            AppCompatTextView title = indicator.findViewById(R.id.tab_title);

            Drawable drawable = ContextCompat.getDrawable(this, mainTab.getResIcon());
            drawable.setBounds(0, 0, 18, 18);
            title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            title.setText(getString(mainTab.getResName()));
            tabSpec.setIndicator(indicator);
            tabSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String s) {
                    return new View(MainActivity.this);
                }
            });
            Bundle args = new Bundle();
            args.putString(DzgUtils.DZG_INTENT_KEY, String.valueOf(mainTab.getResName()));
            mTabhost.addTab(tabSpec, mainTab.getClz(), args);
            mTabhost.getTabWidget().getChildAt(i).setOnTouchListener(this);
        }
    }

    /**
     * No action on tab switch; it is registered only after the first tab is set.
     */
    @Override
    public void onTabChanged(String s) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the tab widget still handles selection.
        return false;
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000; //两次返回键的间隔时间

    @Override
    public void onBackPressed() { //按返回键时调用该方法
        // Cleared on every back press, before deciding whether to exit.
        Hawk.put("IS_SIGNIN", false);
        // Exit needs a second press within 2000 ms: presses at t and t+1500 exit, while a press at
        // t+2500 only shows the hint again and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(new Intent("com.elnevel.sell")
                            .putExtra(DzgUtils.DZG_INTENT_KEY, 5));
            WeakHandler handler = new WeakHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.supportFinishAfterTransition();
                    // Runs 130 ms after the broadcast; once the screen finishes, the whole process
                    // is killed.
                    Process.killProcess(Process.myPid());
                }
            }, 130);
        } else {
            Snackbar.make(mTabhost, getString(R.string.exit_msg), Snackbar.LENGTH_SHORT)
                    .show();
            mBackPressed = System.currentTimeMillis();
        }
    }
}
