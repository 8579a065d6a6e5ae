/*
 * Runs the sign-in screen: a phone number, password and SMS code are checked locally and sent
 * through DataManager, and a reply carrying a token saves the user and opens MainActivity.
 * bindEvenListener binds the views, pre-fills stored credentials and starts an SMS inbox observer
 * that copies a six-digit code into the code field. It can also sign in on its own from stored
 * values. A background ping, run on each resume and each connectivity broadcast, shows or hides
 * the network warning button. The Hawk flags IS_SIGNIN and IS_LOG_OUT are shared state, set while
 * this screen lives and reset in onDestroy and on back press.
 */
package com.elnevel.sell.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.DataManager;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.BaseFrameActivity;
import com.elnevel.sell.ui.delegate.SignInDelegate;
import com.lorritia.core.helper.DESCrypt;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.JumpUtils;
import com.elnevel.sell.util.TimerUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.lorritia.common.ping.Ping;
import com.lorritia.common.ping.PingResult;
import com.lorritia.common.ping.PingStats;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.reactivestreams.Subscription;

import timber.log.Timber;

/**
 * 登录
 */

public class SignInActivity extends BaseFrameActivity<SignInDelegate> {

    @BindView(R.id.uname_edit)
    AppCompatEditText mUnameEdit;
    @BindView(R.id.upass_edit)
    AppCompatEditText mUpassEdit;
    @BindView(R.id.code_edit)
    AppCompatEditText mCodeEdit;
    @BindView(R.id.code_btn)
    AppCompatButton mCodeBtn;
    /**
     * Warning button that doPing toggles: visible when the host cannot be resolved or the average
     * ping is 1 ms or less, hidden otherwise.
     */
    @BindView(R.id.network_btn)
    AppCompatButton mNetworkBtn;
    // Press Once Again to exit
    private long mBackPressed;
    /**
     * Window in milliseconds for the second back press; mBackPressed starts at 0, so the first
     * press normally only shows the exit hint.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Registered only between onResume and onPause, so a connectivity change re-runs the ping
     * check only while the screen is in the foreground.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // After the views are gone there is no button to update, so no ping is started.
                if (viewDelegate == null || mNetworkBtn == null) {
                    return;
                }
                // doPing runs on a new thread, and its view changes are posted back with
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doPing(mNetworkBtn);
                    }
                }).start();
            }
        }
    };
    /**
     * Created in bindEvenListener; the login and SMS-code requests go through it, so neither may
     * run before binding.
     */
    private DataManager mDataManager;
    /**
     * Non-null only between its registration in bindEvenListener and its removal in onDestroy.
     */
    private ContentObserver mSmsObserver;

    @Override
    protected Class<SignInDelegate> getDelegateClass() {
        return SignInDelegate.class;
    }

    /**
     * Both Hawk flags go back to false here. Nulling the observer after unregistering means a
     * repeated call does not unregister it twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Hawk.put("IS_LOG_OUT", false);
        Hawk.put("IS_SIGNIN", false);
        if (mSmsObserver != null) {
            getContentResolver().unregisterContentObserver(mSmsObserver);
            mSmsObserver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // Matches the registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The filter is built afresh on each resume because onPause removes the receiver every
        // time.
        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
        // The ping is skipped if the delegate or the button is not bound yet; the receiver is
        // still registered so that onPause can unregister it.
        if (viewDelegate == null || mNetworkBtn == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                doPing(mNetworkBtn);
            }
        }).start();
    }

    /**
     * Pings a fixed host and sets the visibility of networkView from the result. Per-ping times go
     * only to the log. The visibility is decided in onFinished, or in the UnknownHostException
     * branch when the name cannot be resolved.
     */
    private void doPing(@NonNull final View networkView) {
        final String network = "www.baidu.com";
        try {
            // Five pings with a 1000 ms timeout each.
            Ping.onAddress(network).setTimeOutMillis(1000).setTimes(5).doPing(new Ping.PingListener() {
                @Override
                public void onResult(PingResult pingResult) {
                    Timber.i(String.format(Locale.CHINA, "%.2f ms", pingResult.getTimeTaken()));
                }

                @Override
                public void onFinished(PingStats pingStats) {
                    // Without stats the button keeps whatever visibility it had.
                    if (pingStats != null) {
                        final float avg = pingStats.getAverageTimeTaken();
                        //延时
                        final boolean isConnect = avg > 1f;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                networkView.setVisibility(isConnect ? View.GONE : View.VISIBLE);
                            }
                        });
                        Timber.i(String.format(Locale.CHINA, "Pings: %d, Packets lost: %d", pingStats.getNoPings(), pingStats.getPacketsLost()));
                        Timber.i(String.format(Locale.CHINA, "Min/Avg/Max Time: %.2f/%.2f/%.2f ms", pingStats.getMinTimeTaken(), pingStats.getAverageTimeTaken(), pingStats.getMaxTimeTaken()));
                    }
                }
            });
        } catch (final UnknownHostException e) {
            // A name that cannot be resolved is treated as having no network, so the warning
            // button is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    networkView.setVisibility(View.VISIBLE);
                }
            });
            Timber.e(e);
        }
    }

    /**
     * Order matters: views are bound before they are filled, IS_SIGNIN is set before the observer
     * check at the SMS block reads it, and DataManager exists before the automatic onSignIn can
     * use it.
     */
    @Override
    protected void bindEvenListener(@Nullable Bundle savedInstanceState) {
        super.bindEvenListener(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings while passwords
        // are typed.
        SignInActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The views live in the delegate's root view, so binding must happen after super has set
        // up viewDelegate.
        ButterKnife.bind(this, viewDelegate.getRootView());
        Hawk.put("IS_SIGNIN", true);
        mDataManager = new DataManager();
        UserUtils.onLogout();
        // The stored nickname is the first pre-fill. The auth block below replaces it when saved
        // credentials exist.
        mUnameEdit.setText((Hawk.get(UserUtils.DZG_NIKE_NAME, "")));
        boolean isLogout = Hawk.get("IS_LOG_OUT", false);
        // After an explicit logout, the saved name and password are not pre-filled.
        if (!isLogout) {
            final String auth = Hawk.get(UserUtils.DZG_USER_AUTH, "");
            if (DzgUtils.isNotNullOrEmpty(auth)) {
                // The stored auth is split on '#'. It must hold at least two tokens: a name and a
                // password such as "138...#secret". If the second token is missing, nextToken
                // throws NoSuchElementException.
                final StringTokenizer tokenizer = new StringTokenizer(auth, "#");
                mUnameEdit.setText(tokenizer.nextToken());
                mUpassEdit.setText(tokenizer.nextToken());
            }
        }
        mUnameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // IS_SIGNIN was stored as true at the start of this method, so in practice this checks
        // that the delegate is present.
        if (Hawk.get("IS_SIGNIN", false) && viewDelegate != null) {
            mSmsObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    Cursor cursor = null;// 短信的Cursor
                    try {
                        // Selects unread messages (read=0) from sender address 10086, newest first
                        // by _id, reading only the body column.
                        cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
                                new String[]{"_id", "address", "read", "body"}, "address=? and read=?",
                                new String[]{"10086", "0"}, "_id desc");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            // The first row is the newest unread message because of the "_id desc"
                            // sort order.
                            if (cursor.moveToFirst()) { // 最新一条未读短信
                                String smsbody = cursor.getString(cursor
                                        .getColumnIndex("body"));
                                // Matches exactly six digits that have no digit directly before or
                                // after them. "code 483920 valid" yields 483920, while "1234567"
                                // yields nothing.
                                String regEx = "(?<![0-9])([0-9]{6})(?![0-9])";
                                Pattern p = Pattern.compile(regEx);
                                Matcher m = p.matcher(smsbody);
                                // Each match overwrites the field, so if a body has several
                                // six-digit runs, the last one stays.
                                while (m.find()) {
                                    String smsContent = m.group();
                                    if (viewDelegate != null) {
                                        mCodeEdit.setText(smsContent);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    } finally {
                        // Runs even when the query or the parsing throws, so the cursor is not
                        // left open.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            };
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSmsObserver);
        }
        // Automatic sign-in reuses the stored "name#password" and the last saved SMS code. An
        // empty stored auth makes nextToken throw here.
        if (UserUtils.isSignin()) {
            final StringTokenizer tokenizer = new StringTokenizer((String) Hawk.get(UserUtils.DZG_USER_AUTH, ""), "#");
            String uname = tokenizer.nextToken();
            String upass = tokenizer.nextToken();
            String code = (String) Hawk.get(UserUtils.DZG_SIGN_CODE, "");
            // All three values must be non-empty, otherwise the user signs in manually.
            if (!(DzgUtils.isNotNullOrEmpty(uname) && DzgUtils.isNotNullOrEmpty(upass) && DzgUtils.isNotNullOrEmpty(code))) {
                return;
            }
            try {
                onSignIn(uname, upass, code);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }


    /**
     * 登入
     *
     * @param uname
     * @param upass
     * @param code
     */
    private void onSignIn(final String uname, String upass, String code) throws Exception {
        // The device string joins brand, model, Android release, SDK level and the pseudo-ID, for
        // example "BRAND MODEL Android9 API28 <id>". It is sent both as an analytics label and as
        // signDevice.
        String uimeinum = DzgUtils.getUniquePsuedoID(this, false);
        String signingDivice = android.os.Build.BRAND + " " + android.os.Build.MODEL + " Android" + android.os.Build.VERSION.RELEASE + " API" + android.os.Build.VERSION.SDK + " " + uimeinum;
        TCAgent.onEvent(getApplicationContext(), "SignIn Started： " + uname, signingDivice);
        showWaitDialog();
        DzgUtils.isWeakPassword(upass, 3);
        Map<String, Object> params = new ArrayMap<>();
        params.put("username", uname);
        // The password is sent DES-encoded and upper-cased, never as typed.
        params.put("password", DESCrypt.encode(upass).toUpperCase());
        params.put("signcode", code);
        params.put("ptag", 1);
        params.put("signDevice", signingDivice);
        params.put("imei", uimeinum);
        // Only this one hard-coded username also sends spectype=1.
        if (TextUtils.equals(uname, "13888888888")) {
            params.put("spectype", 1);
        }
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback runs on a dead screen.
        mDataManager.onSignin(params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SubscriberCallBack<CommonResponse<JsonObject>>(true) {
                    @Override
                    public void onCompleted() {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(CommonResponse<JsonObject> jsonObjectCommonResponse) {
                        // A response that arrives after the delegate is gone is ignored.
                        if (viewDelegate == null) {
                            return;
                        }
                        Hawk.put("IS_CONTINUE", false);
                        TCAgent.onEvent(getApplicationContext(), "SignIn Next： " + uname + " " + android.os.Build.BRAND + " " + android.os.Build.MODEL + " Android" + android.os.Build.VERSION.RELEASE + " API" + android.os.Build.VERSION.SDK, uname + "");
                        // A failed business result shows its code message, and the user stays on
                        // this screen.
                        if (jsonObjectCommonResponse.isSuccess()) {
                            final JsonObject data = jsonObjectCommonResponse.getData();
                            onNextSign(data, uname, upass, code, jsonObjectCommonResponse);
                        } else {
                            showErrorDialog(jsonObjectCommonResponse.getCodeMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        TCAgent.onEvent(getApplicationContext(), "SignIn Error： " + uname + " " + android.os.Build.BRAND + " " + android.os.Build.MODEL + " Android" + android.os.Build.VERSION.RELEASE + " API" + android.os.Build.VERSION.SDK, t.getMessage() + "");
                        dismissWaitDialog();
                        // On a transport failure the wait dialog is closed and the user is marked
                        // as not signed in.
                        UserUtils.setSignin(false);
                    }
                });
    }

    /**
     * Completes the login only when data has a "token" key, is a JSON object, holds a non-empty
     * token string and has a "CmccParam" key. Each missing condition ends in its own error dialog.
     */
    private void onNextSign(final JsonObject data, final String uname, final String upass,
                            final String code, final CommonResponse<JsonObject> userCommonResponse) {
        // Despite its name, the flag is true when the "token" key is present.
        boolean isTokenNull = data.has("token");
        if (isTokenNull) {
            if (!data.isJsonNull() && data.isJsonObject()) {
                final String token = data.get("token").getAsString();
                if (DzgUtils.isNotNullOrEmpty(token)) {
                    boolean isCmccParam = data.has("CmccParam");
                    if (isCmccParam) {
                        // The code is saved so that the automatic sign-in in bindEvenListener can
                        // read it back from DZG_SIGN_CODE.
                        Hawk.put(UserUtils.DZG_SIGN_CODE, code);
                        Set<String> set = new HashSet<>();
                        set.add(uname);
                        // The phone number becomes both the push tag and the push alias, each sent
                        // with sequence number 1.
                        JPushInterface.setTags(this, 1, set);
                        JPushInterface.setAlias(this, 1, uname);
                        UserUtils.save(userCommonResponse, uname, upass);
                        // Finishing after the jump keeps the user from going back to sign-in from
                        // MainActivity.
                        JumpUtils.openActivity(mUpassEdit, MainActivity.class);
                        supportFinishAfterTransition();
                    } else {
                        showErrorDialog("Cmcc数据为空，登录失败，请稍后再试。");
                    }
                } else {
                    showErrorDialog("Token为空，登录失败，请稍后再试。");
                }
            } else {
                final String errMsg = userCommonResponse.getCodeMsg();
                showErrorDialog(errMsg);
            }
        } else {
            showErrorDialog("Token为空，登录失败，请稍后再试。");
        }
    }

    @OnClick({R.id.code_btn, R.id.login_btn, R.id.forget_btn, R.id.show_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                //短信验证码
                onSendSmsCode();
                break;
            case R.id.forget_btn:
                JumpUtils.openActivity(mUpassEdit, ForgetPassActivity.class);
                break;
            case R.id.login_btn:
                // Any exception, including one from onSignIn, is only logged.
                try {
                    String uname = mUnameEdit.getText().toString().trim();
                    String upass = mUpassEdit.getText().toString().trim();
                    String code = mCodeEdit.getText().toString().trim();
                    if (!DzgUtils.isNotNullOrEmpty(uname)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mUnameEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
                        showSnackbar(mUnameEdit, getString(R.string.uname_hint));
                        mUnameEdit.requestFocus();
                    } else if (!DzgUtils.matchesPhone(uname)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mUnameEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
                        showSnackbar(mUnameEdit, "请输入正确的中国移动号码");
                        mUnameEdit.requestFocus();
                    } else if (!DzgUtils.isNotNullOrEmpty(upass)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mUpassEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
                        showSnackbar(mUpassEdit, "请输入密码");
                        mUpassEdit.requestFocus();
                    } else if (!DzgUtils.isNotNullOrEmpty(code) || code.length() < 4 || !TextUtils.isDigitsOnly(code)) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mCodeEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
                        showSnackbar(mCodeEdit, "请输入正确的短信验证码");
                        mCodeEdit.requestFocus();
                    } else {
                        onSignIn(uname, upass, code);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }

                break;
        }
    }

    /**
     * Checks the number and password in the same order as the login branch, but does not check the
     * code. It then requests an SMS code and, on success, locks mCodeBtn for a countdown.
     */
    private void onSendSmsCode() {
        String uname = mUnameEdit.getText().toString().trim();
        String upass = mUpassEdit.getText().toString().trim();
        if (!DzgUtils.isNotNullOrEmpty(uname)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCodeEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
            showSnackbar(mUnameEdit, getString(R.string.uname_hint));
            mUnameEdit.requestFocus();
        } else if (!DzgUtils.matchesPhone(uname)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCodeEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
            showSnackbar(mUnameEdit, "请输入正确的中国移动号码");
            mUnameEdit.requestFocus();
        } else if (!DzgUtils.isNotNullOrEmpty(upass)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mUpassEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
            showSnackbar(mUpassEdit, "请输入密码");
            mUpassEdit.requestFocus();
        } else {
            showWaitDialog();
            // The keyboard is hidden only while the delegate is present.
            if (viewDelegate != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCodeEdit.getWindowToken(), 0); /*暂时隐藏键盘*/
            }
            Map<String, Object> params = new ArrayMap<>();
            params.put("phoneNumber", uname);
            params.put("password", upass);
            mDataManager.sendSmsCode(params)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SubscriberCallBack<com.elnevel.sell.data.model.Response>(true) {
                        @Override
                        public void onCompleted() {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess(com.elnevel.sell.data.model.Response response) {
                            showSnackbar(mCodeEdit, "发送验证码成功");
                            // Each value that TimerUtils.onCountDown(60) emits is formatted into
                            // the button label. The button stays disabled until the countdown
                            // completes or fails.
                            TimerUtils.onCountDown(60)
                                    .doOnSubscribe(new Consumer<Subscription>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Subscription subscription) throws Exception {
                                            if (viewDelegate == null) {
                                                return;
                                            }
                                            mCodeBtn.setText(getString(R.string.get_verify_code));
                                            mCodeBtn.setEnabled(false);
                                        }
                                    })
                                    .subscribe(new SubscriberCallBack<Integer>() {
                                        @Override
                                        public void onCompleted() {
                                            if (viewDelegate == null) {
                                                return;
                                            }
                                            mCodeBtn.setText(getString(R.string.get_verify_code));
                                            mCodeBtn.setEnabled(true);
                                        }

                                        @Override
                                        public void onSuccess(Integer integer) {
                                            if (viewDelegate == null) {
                                                return;
                                            }
                                            mCodeBtn.setText(String.format(getString(R.string.verification_code_retry), integer));
                                            mCodeBtn.setEnabled(false);
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            if (viewDelegate == null) {
                                                return;
                                            }
                                            // If the countdown fails, the button is enabled again
                                            // without restoring its label.
                                            mCodeBtn.setEnabled(true);
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // The wait dialog is also closed on failure, because onCompleted may
                            // not be called then.
                            dismissWaitDialog();
                        }
                    });
        }
    }

    /**
     * 错误弹出框
     *
     * @param message
     */
    public void showPassDialog(@NonNull CharSequence message) {
        // Shows a dialog with the message that cannot be cancelled. Its confirm button closes the
        // dialog and opens ChangePassActivity through JumpUtils.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            builder.setMessage(message + "");
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    JumpUtils.openActivity(mCodeBtn, ChangePassActivity.class);
                }
            });
            builder.show();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Two presses within TIME_INTERVAL exit the app. For example, a press at t=10000 stores that
     * time, and a second press at t=11500 passes because 10000+2000 > 11500. A second press at
     * t=12500 instead shows the hint again and resets the time.
     */
    @Override
    public void onBackPressed() {
        // IS_SIGNIN is cleared on every back press, including the first one that only shows the
        // hint.
        Hawk.put("IS_SIGNIN", false);
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            // The local broadcast carries extra value 5 under DZG_INTENT_KEY to listeners of
            // "com.elnevel.sell" before the process ends.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.elnevel.sell").putExtra(DzgUtils.DZG_INTENT_KEY, 5));
            final WeakHandler weakHandler = new WeakHandler();
            // The 130 ms delay gives the broadcast and the finish transition time to start before
            // killProcess ends the app.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    supportFinishAfterTransition();
                    Process.killProcess(Process.myPid());
                }
            }, 130);
        } else {
            if (viewDelegate != null && mCodeBtn != null) {
                Snackbar.make(mCodeBtn, getString(R.string.exit_msg), Snackbar.LENGTH_SHORT).show();
            }
            mBackPressed = System.currentTimeMillis();
        }
    }

    /**
     * 修改密码弹出框
     *
     * @param message
     */
    public void showHintDialog(@NonNull CharSequence message) {
        // Shows a dialog with the message that cannot be cancelled. Its "修改密码" button closes the
        // dialog and starts ChangePassActivity directly with an explicit Intent.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            builder.setMessage(message + "");
            builder.setCancelable(false);
            builder.setNegativeButton("修改密码", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(SignInActivity.this, ChangePassActivity.class);
                    startActivity(intent);
                }
            });
            builder.show();
        } else {
            dialog.dismiss();
        }
    }
}
