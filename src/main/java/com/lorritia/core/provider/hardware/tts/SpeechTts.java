/*
 * Wraps Android text-to-speech for Chinese speech and ties it to an activity lifecycle. engine()
 * builds an engine whose init result reaches onInit and goes to the EngineCallback as a status
 * code. When no engine or no Chinese voice is found, downloadEngine fetches an engine package
 * behind a progress dialog and opens the system installer. speak reports progress on the main
 * thread. Pausing stops speech, and destroying drops pending posts and shuts the engine down.
 */
package com.lorritia.core.provider.hardware.tts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.DownloadHelper;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.MD5Helper;
import com.lorritia.core.ui.dialog.ProgressDialog2;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * @description 语音组件
 */
public class SpeechTts implements TextToSpeech.OnInitListener, DefaultLifecycleObserver {

    private AppCompatActivity mActivity; // 上下文对象
    private TextToSpeech mTextToSpeech;
    private Lifecycle mLifecycle;
    private EngineCallback mEngineCallback;
    private ProgressDialog2 mProgressDialog;
    /**
     * All callbacks and dialog work are posted through this main-thread handler, which onDestroy
     * empties.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public SpeechTts(AppCompatActivity activity, Lifecycle lifecycle) {
        // 生命周期
        setLifecycleOwner(lifecycle);
        this.mActivity = activity;
        // Built without an init listener, so this object's onInit is not tied to it; a status only
        // arrives after engine() runs.
        this.mTextToSpeech = new TextToSpeech(activity.getApplicationContext(), null);
    }

    /**
     * 语音引擎
     *
     * @param context  上下文对象
     * @param callback 回调
     */
    public void engine(AppCompatActivity context, EngineCallback callback) {
        this.mActivity = context;
        this.mEngineCallback = callback;
        if (this.mTextToSpeech != null) this.mTextToSpeech.shutdown();
        this.mTextToSpeech = new TextToSpeech(context.getApplicationContext(), this);

        // 获取所有引擎
        List<TextToSpeech.EngineInfo> engines = mTextToSpeech.getEngines();
        // With no engines installed, status 101 tells the caller to offer downloadEngine. The
        // dialog is only created here, not shown.
        if (engines == null || engines.isEmpty()) {
            createProgressDialog();
            mEngineCallback.callback(101, new Throwable("本机语音引擎不支持，无法正常录制视频，请点【确定】后开始下载安装。"));
        } else {
            Timber.w("getEngines:  %s", JsonHelper.toJson(engines));
        }
    }

    /**
     * 创建下载进度弹窗
     */
    private void createProgressDialog() {
        if (mActivity != null && mProgressDialog == null) {
            mProgressDialog = new ProgressDialog2(mActivity);
            mProgressDialog.setProgressMode(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMax2(100);
            mProgressDialog.setMessage2("引擎下载中...");
        }
    }

    /**
     * 转换语音
     *
     * @param text     文本内容
     * @param callback 回调事件
     */
    public void speak(String text, SpeechCallback callback) {
        // QUEUE_FLUSH drops anything still queued. The utterance id is the MD5 of the text, so the
        // same text always gets the same id.
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, MD5Helper.calculate(text));
        // The listener is replaced on every call, so only the latest callback hears about
        // progress.
        mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {

            @Override
            public void onStart(String utteranceId) {
                // Events may arrive off the main thread, so each result is posted to the handler.
                // Start reports false, and only completion reports true.
                uiHandler.post(() -> callback.callback(false));
            }

            @Override
            public void onDone(String utteranceId) {
                uiHandler.post(() -> callback.callback(true));
            }

            @Override
            public void onError(String utteranceId) {
                uiHandler.post(() -> callback.callback(false));
                Toaster.show("语音转换失败！");
            }
        });
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (mTextToSpeech == null) return;
        mTextToSpeech.stop();
    }

    /**
     * 销毁
     */
    private void destroy() {
        if (mTextToSpeech == null) return;
        mTextToSpeech.shutdown();
        mTextToSpeech.setOnUtteranceProgressListener(null);
        mTextToSpeech = null;
    }

    @Override
    public void onInit(int status) {
        // The engine was destroyed before init finished, so the result is reported as a failure.
        if (mTextToSpeech == null) {
            mEngineCallback.callback(-1, new Throwable("语音组件初始化失败" + status));
            return;
        }

        if (status == TextToSpeech.SUCCESS) {
            // 支持中文
            int supported = mTextToSpeech.setLanguage(Locale.CHINA);
            // Missing voice data and missing Chinese support both map to status 101, the same code
            // that leads to downloading an engine. Both cases are also sent to the crash reporter.
            if (supported == TextToSpeech.LANG_MISSING_DATA
                    || supported == TextToSpeech.LANG_NOT_SUPPORTED) {
                mEngineCallback.callback(101, new Throwable("本机语音引擎不支持，无法正常录制视频，请点【确定】后开始下载安装。"));
                CrashReport.postCatchedException(new Throwable("TTS不支持中文_" + AppHelper.getDeviceDescription()));
            } else {
                mTextToSpeech.setPitch(1.0f); // 设置音调，1为默认
                mEngineCallback.callback(0, null);
            }
        } else {
            String defEngineInfo = mTextToSpeech.getDefaultEngine();
            Timber.w("defEngineInfo:  %s", defEngineInfo);
            // A failed init with no default engine gives 102, asking the user to choose another
            // Chinese engine. Any other failure gives -1 with the raw status appended.
            if (InputHelper.isEmpty(defEngineInfo)) {
                mEngineCallback.callback(102, new Throwable("当前设备所选引擎不支持中文，选择【科大讯飞语音引擎】或其它可用的中文语音引擎！"));
            } else {
                mEngineCallback.callback(-1, new Throwable("语音组件初始化失败" + status));
            }
        }
    }

    /**
     * 下载引擎
     */
    public void downloadEngine(Activity context) {
        // Installing the downloaded package needs the install-unknown-apps permission, so the
        // download starts only when that permission is granted.
        XXPermissions.with(context)
                .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                .request((permissions, all) -> {
                    if (all) {
                        download(context);
                    } else {
                        Toaster.show("未允许安装未知源权限，无法安装");
                    }
                });
    }

    /**
     * 下载
     */
    private void download(Activity activity) {
        uiHandler.post(() -> {
            createProgressDialog();
            mProgressDialog.show();
        });

        // The download runs on an io thread and delivers on the main thread. Only the finished
        // event passes the filter and is mapped to its file. The subscription is disposed at
        // ON_DESTROY of mLifecycle, so a lifecycle must be set first.
        DownloadHelper.get().execute("https://files.example/uploadnew/app_version/iflytek_tts_3.0.8a7a72b9f2.apk",
                        new File(activity.getCacheDir(), "iflytek_tts_30.apk"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(progress -> {
                    // Progress is a fraction scaled to percent. For example, 0.42 becomes 42.0 and
                    // shows as 42 against the dialog maximum of 100.
                    float p = progress.getProgress() * 100.0f;
                    Timber.i("Progress：%s", p);
                    uiHandler.post(() -> {
                        // createProgressDialog runs before every dialog use because it builds the
                        // dialog only when none exists, so the field is set whenever an activity
                        // is present.
                        createProgressDialog();
                        mProgressDialog.setProgress2((int) p);
                    });
                }).filter(DownloadHelper.DownloadProgress::isDone)
                .map(DownloadHelper.DownloadProgress::getData)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mLifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(file -> {
                    uiHandler.post(() -> {
                        createProgressDialog();
                        mProgressDialog.dismiss();
                    });
                    // A finished download with no file on disk is treated as a failure.
                    if (file.exists()) {
                        Toaster.show("引擎下载成功，开始安装...");
                        callInstall(activity, file.getAbsolutePath());
                    } else {
                        Toaster.show("语音引擎下载失败！");
                    }
                }, throwable -> {
                    uiHandler.post(() -> {
                        createProgressDialog();
                        mProgressDialog.dismiss();
                    });
                    Toaster.show("语音引擎下载失败！");
                    Timber.e(throwable);
                });
    }

    /**
     * 调用安装软件
     *
     * @param path app apk路径
     */
    private void callInstall(Activity context, String path) {
        Timber.e("Install path：  %s", path);
        Toaster.show("开始安装...");
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file is shared through a FileProvider URI with read permission granted, so the
        // installer can open a file in this app's cache directory.
        Uri installUri = FileProvider.getUriForFile(context, "com.elnevel.sell.provider", new File(path));
        install.setDataAndType(installUri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }

    /**
     * 设置生命周期
     *
     * @param lifecycle 自动注销观察者
     */
    private void setLifecycleOwner(Lifecycle lifecycle) {
        // A null lifecycle only detaches from the current one. Any other lifecycle first detaches
        // the old one and then registers, so this object never observes two lifecycles.
        if (lifecycle == null) {
            clearLifecycleObserver();
            return;
        }

        clearLifecycleObserver();
        this.mLifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    /**
     * 清除Lifecycle观察者
     */
    private void clearLifecycleObserver() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Pausing the screen cuts off any speech in progress.
        stop();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Pending posts, such as progress updates and callbacks, are dropped before shutdown so
        // none of them run after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null); // 移除未执行的消息
        destroy();
    }
}
