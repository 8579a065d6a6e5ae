/*
 * Base Reactive Streams subscriber that requests an unbounded stream and forwards items, errors
 * and completion to the subclass hooks onSuccess, onFailure and onCompleted. After onFailure,
 * onError turns the failure into user feedback. An HTTP 401 is wrapped in an ApiException with
 * code 401 and sent to the re-login logic, where an invalid token or a remote login clears sign-in
 * state and restarts SignInActivity in a fresh task. Network, parsing and other errors map to
 * fixed Chinese toast messages, and the isSign flag decides how a non-token ApiException is
 * reported.
 */
package com.elnevel.sell.data.remote;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.elnevel.sell.DzgApplication;
import com.elnevel.sell.ui.activitys.SignInActivity;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.UserUtils;
import com.elnevel.sell.util.WeakHandler;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.hawk.Hawk;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.bouncycastle.jce.exception.ExtCertPathValidatorException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

import timber.log.Timber;

public abstract class SubscriberCallBack<T> implements Subscriber<T> {
    /**
     * When true, an ApiException that is not a token failure is shown as a toast with its code.
     * When false, every ApiException goes through doRetryLogin.
     */
    private boolean isSign = false;

    protected SubscriberCallBack() {

    }

    protected SubscriberCallBack(boolean sign) {
        this.isSign = sign;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Long.MAX_VALUE means no backpressure limit in Reactive Streams, so the publisher may
        // emit everything without further request calls.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The subclass hook runs first, before any logging, toast or redirect.
        onFailure(e);
        Timber.e(e);
        String errMsg = e.getMessage();
        if (e instanceof HttpException) {
            // A 401 is detected from the exception message text. The return skips the generic
            // message handling below.
            if (errMsg.contains("HTTP 401")) {
                errMsg = "您的账号在另一设备登录，请重新登录！";
                doRetryLogin(new ApiException(401, errMsg), errMsg);
                return;
            }
        }
        if (DzgUtils.isNotNullOrEmpty(errMsg)) {
            // The original message only chooses between this branch and the unknown-error toast.
            // The text actually shown comes from formatExpStr or from the ApiException itself.
            errMsg = formatExpStr(e);
            if (e instanceof ApiException) {
                ApiException ex = (ApiException) e;
                if (this.isSign && !ex.isTokenInvalid()) {
                    errMsg = ex.getMessage() + " [ " + ex.getCode() + " ]";
                    showToast(errMsg);
                } else {
                    doRetryLogin(ex, ex.getMessage());
                }
            } else {
                showToast(errMsg);
            }
        } else {
            showToast("未知异常，请稍后重试或联系相应管理员！");
        }

    }

    /**
     * Three outcomes, checked in order: invalid token, remote login, and otherwise a toast with
     * the code appended, e.g. msg "Failed" with code 500 gives "Failed [ 500 ]".
     */
    private void doRetryLogin(ApiException ex, String msg) {
        int code = ex.getCode();
        if (ex.isTokenInvalid()) {
            // For an invalid token, retry state is marked in DzgUtils and Hawk and the user is
            // signed out at once. Local listeners then get a broadcast on action com.elnevel.sell
            // with intent key 5 before navigation starts.
            DzgUtils.IS_CONTINUE = true;
            Hawk.put("IS_RETRY", true);
            UserUtils.setSignin(false);
            Timber.e("==========================Token 失效或用户信息错误，需要重新登录。");
            LocalBroadcastManager.getInstance(DzgApplication.getInstance()).sendBroadcast(new Intent("com.elnevel.sell").putExtra(DzgUtils.DZG_INTENT_KEY, 5));
            msg = "用户数据失效，或账号在其它设备登录，请重新登录。";
            showToast(msg);
            final WeakHandler handler = new WeakHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(DzgApplication.getInstance(), SignInActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context. CLEAR_TASK drops the existing back stack, so only the sign-in
                    // screen remains.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    DzgApplication.getInstance().startActivity(intent);
                }
            }, 200);
        } else if (ex.isRemoteLogin()) {
            msg = "您的账号在另一设备登录，请重新登录。";
            showToast(msg);
            final WeakHandler handler = new WeakHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserUtils.setSignin(false);
                    Intent intent = new Intent(DzgApplication.getInstance(), SignInActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    DzgApplication.getInstance().startActivity(intent);
                }
            }, 100);
        } else {
            msg = msg + " [ " + code + " ]";
            showToast(msg);
        }
    }

    private void showToast(CharSequence text) {
        // Null or empty text is skipped, so an empty formatExpStr result shows no toast.
        if (DzgUtils.isNotNullOrEmpty(text)) {
            Toast.makeText(DzgApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first matching type wins. JSON syntax errors and the BEGIN_ARRAY IllegalStateException
     * are only logged and leave the returned message empty.
     */
    private String formatExpStr(@NonNull Throwable e) {
        String errMsg = "";
        if (e instanceof SocketTimeoutException) {
            errMsg = "网络响应超时，请稍后再试！";
        } else if (e instanceof ConnectException) {
            errMsg = "网络链接失败，请检查网络连接！";
        } else if (e instanceof JsonSyntaxException) {
            Timber.e("数据处理异常，请联系相应管理员！");
        } else if (e instanceof HttpException) {
            errMsg = "与服务器通信异常，请联系相应管理员！";
        } else if (e instanceof ExtCertPathValidatorException) {
            errMsg = "请检查你的系统日期和时间是否正确，校准日期和时间后再试！";
        } else if (e instanceof IllegalStateException && String.valueOf(e.getMessage()).contains("Expected BEGIN_ARRAY but was STRING")) {
            String str = "数据类型发生了变化，无法正常处理数据，请联系相应管理员！" + errMsg;
            Timber.e(str);
        } else {
            errMsg = "未知异常信息，请联系相应管理员！";
        }
        return errMsg;
    }

    @Override
    public void onComplete() {
        onCompleted();
    }

    /**
     * Subclass hooks: onSuccess runs for each item, onFailure runs before the shared error
     * handling, and onCompleted runs on normal termination.
     */
    public abstract void onCompleted();

    public abstract void onFailure(Throwable e);

    public abstract void onSuccess(T t);
}
