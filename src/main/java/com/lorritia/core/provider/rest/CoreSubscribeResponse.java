package com.lorritia.core.provider.rest;

import android.content.ComponentName;
import android.content.Intent;

import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.google.gson.JsonParseException;
import com.hjq.toast.Toaster;
import com.obmemex.shared.AppCompat;
import com.obmemex.shared.helper.DateHelper;
import com.obmemex.shared.helper.RestConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.security.cert.CertPathValidatorException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.HttpException;

import org.json.JSONException;

import timber.log.Timber;

/**
 * RxJava 2 observer for the Java REST services: hands each item to {@link #successfully} and turns
 * errors into a readable message (with employee code, time and device) for {@link #failed}, the
 * same way kt.ResponseObserver does for the RxJava 3 services. Toasts only when notify is true.
 * A 401 (login expired) while logged in sends the user back to the login screen instead.
 */
public abstract class CoreSubscribeResponse<T> implements Observer<T> {

    private final boolean notify;

    public CoreSubscribeResponse() {
        this(false);
    }

    public CoreSubscribeResponse(boolean notify) {
        this.notify = notify;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        successfully(t);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        String error = throwable.getMessage();
        if (error == null) {
            error = "未知异常！" + throwable;
        }
        Timber.tag(RestConstants.OKHTTP_TAG).e("onError：\n%s", error);

        if ((throwable instanceof AuthorizedException || RestConstants.REST_401_EXP.equals(error))
                && UserPrefs.isLogin()) {
            Toaster.cancel();
            Toaster.show(RestConstants.REST_401_EXP);
            Intent intent = new Intent().setComponent(new ComponentName(AppCompat.get(),
                    "com.elnevel.sell.ui.modules.login.LoginActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            AppCompat.get().startActivity(intent);
            return;
        }

        String text;
        if (throwable instanceof SSLHandshakeException || throwable instanceof CertPathValidatorException
                || throwable instanceof SSLPeerUnverifiedException) {
            text = RestConstants.REST_SSL_EXP;
        } else if (throwable instanceof SocketTimeoutException) {
            text = RestConstants.REST_TIMEOUT_EXP;
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException
                || throwable instanceof SocketException) {
            text = RestConstants.REST_CONNECT_EXP;
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            text = RestConstants.REST_JSON_EXP;
        } else if (throwable instanceof UnknownServiceException) {
            text = RestConstants.REST_UNKNOWN_SERVICE_EXP;
        } else {
            text = null;
        }

        StringBuilder err = new StringBuilder(text != null ? text : error);
        if (text != null || !error.contains("办理工号：")) {
            err.append("\n办理工号：").append(UserPrefs.getEmpCode())
                    .append("\n办理时间：").append(DateHelper.getNow());
        }
        err.append("\n设备型号：").append(AppHelper.getDeviceDescription());
        failed(errorCode(throwable), new Throwable(err.toString()));
        if (notify) {
            Toaster.show(text != null ? text : error);
        }
    }

    /**
     * HTTP status of the failure when there was one (401 for an expired login), else -1.
     */
    private static int errorCode(Throwable throwable) {
        if (throwable instanceof AuthorizedException) {
            return ((AuthorizedException) throwable).getCode();
        }
        if (throwable instanceof HttpException) {
            return ((HttpException) throwable).code();
        }
        return -1;
    }

    public abstract void successfully(T response);

    /**
     * Receives the failure with its code; by default hands it on to {@link #failed(Throwable)}.
     */
    public void failed(int code, Throwable throwable) {
        failed(throwable);
    }

    public void failed(Throwable throwable) {
    }
}
