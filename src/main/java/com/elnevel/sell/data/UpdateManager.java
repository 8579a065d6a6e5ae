/*
 * Checks the server for a newer app version and, depending on the reply, reports that the app is
 * current, asks whether to update, or forces a switch to UpdateActivity. checkUpdate allows at
 * most one successful check every two minutes, using a timestamp kept in Hawk storage. It sends
 * the request through DataManager and branches in the subscriber callbacks, and updateOperation
 * then chooses between opening the update screen at once and asking first. Skip state lives in two
 * Hawk keys, a flag and the version it applies to, so declining one version does not hide a later
 * one.
 */
package com.elnevel.sell.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.elnevel.sell.DzgApplication;
import com.elnevel.sell.data.model.CommonResponse;
import com.elnevel.sell.data.model.Update;
import com.elnevel.sell.data.remote.SubscriberCallBack;
import com.elnevel.sell.ui.activitys.UpdateActivity;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.WeakHandler;
import com.orhanobut.hawk.Hawk;

import java.util.Map;

import timber.log.Timber;

/**
 * 检查版本更新
 */
public class UpdateManager {

    /**
     * Anchor for Snackbar messages. Only the (Context, View) constructor sets it, so an instance
     * built with the other constructor shows no messages.
     */
    private View mView;
    /**
     * Used to start UpdateActivity and to build dialogs. When it is an Activity, the forced-update
     * path finishes it.
     */
    private Context mContext;
    /**
     * Created in either constructor only when the context is non-null.
     */
    private DataManager mDataManager;

    /**
     * When true, a normal update opens UpdateActivity directly instead of showing the confirm
     * dialog. The (Context, View) constructor leaves it false.
     */
    private boolean isJPushChecked = false;

    /**
     * Label for the dialog's dismiss button. checkUpdate sets it before each call to
     * updateOperation, which reads it when building the dialog.
     */
    private String mNeutralButtonTxt = "忽略";

    public UpdateManager(Context context, boolean isJPushChecked) {
        Timber.e("==========UpdateManager：   init " + context + " =isJPushChecked= " + isJPushChecked);
        if (context != null) {
            this.mContext = context;
            this.isJPushChecked = isJPushChecked;
            this.mDataManager = new DataManager();
        }
    }

    public UpdateManager(Context context, View view) {
        Timber.e("==========UpdateManager：   init2 " + context + " =view= " + view);
        if (context != null) {
            this.mView = view;
            this.mContext = context;
            this.mDataManager = new DataManager();
        }
    }

    /**
     * @param isAutomatic 是否自动请求
     */
    public void checkUpdate(final boolean isAutomatic) {
        // The default of 1 ms lets the very first check pass the throttle, since the current time
        // is far more than two minutes later.
        long lastUpdateTime = Hawk.get("LAST_UPDATE_TIME2", 1L);//lastUpdateTime 上一次更新时间
        long currentTime = System.currentTimeMillis();
        // Integer division by 120000 ms counts whole two-minute spans. 119,999 ms since the last
        // success gives 0 and skips the check, while 240,500 ms gives 2 and proceeds. A stored
        // time ahead of the clock gives 0 or less and also skips.
        long time = (currentTime - lastUpdateTime) / 120000L; //time 以2分钟为单位
        if (time >= 1 /*2min更新一次*/) {
            // Only a user-started check announces itself; an automatic check stays silent apart
            // from update prompts.
            if (!isAutomatic) {
                showToast("开始检查...");
            }
            //版本更新逻辑  请求网络
            Map<String, Object> params = new ArrayMap<>();
            // The request parameters are fixed values, so the server's reply, not a local
            // comparison, decides whether an update exists.
            params.put("type", 2);
            params.put("version", 2230);
            params.put("sysflage", 1);

            // Results arrive through the callbacks below; onCompleted does nothing.
            mDataManager.onCheckVersion(params)
                    .subscribe(new SubscriberCallBack<CommonResponse<Update>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onSuccess(final CommonResponse<Update> updateCommonResponse) {
                            final Update update = updateCommonResponse.getData();
                            // A reply without data is treated as an error and offers a retry. The
                            // throttle timestamp is not advanced, so the retry is not blocked.
                            if (update != null) {
                                //成功返回数据后才记录时间
                                Hawk.put("LAST_UPDATE_TIME2", System.currentTimeMillis());
                                // Status 0 means no update; any other value means one is
                                // available.
                                int status = update.getStatus();
                                if (status == 0) {
                                    if (!isAutomatic) {
                                        showToast("当前已是最新版本！");
                                    }
                                } else { //达到更新条件
                                    int isForceUpdate = update.getIsForceUpdate();
                                    // Forced update: a local broadcast goes out first, then after
                                    // 80 ms the update screen opens and the current activity is
                                    // finished.
                                    if (isForceUpdate == 1) {
                                        // Sent through LocalBroadcastManager on the application
                                        // instance with action com.elnevel.sell and
                                        // DzgUtils.DZG_INTENT_KEY set to 5, so only in-process
                                        // receivers registered for that action get it.
                                        LocalBroadcastManager.getInstance(DzgApplication.getInstance()).sendBroadcast(new Intent
                                                ("com.elnevel.sell").putExtra(DzgUtils.DZG_INTENT_KEY, 5));
                                        WeakHandler weakHandler = new WeakHandler();
                                        // 延迟跳转到更新页面
                                        weakHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs when the handler fires after the delay. The
                                                // Update object travels to UpdateActivity as an
                                                // intent extra.
                                                Intent intent = new Intent(mContext, UpdateActivity.class);
                                                intent.putExtra(UpdateActivity.UPDATE, update);
                                                mContext.startActivity(intent);
                                                if (mContext != null) {
                                                    if (mContext instanceof Activity) {
                                                        ((Activity) mContext).finish();
                                                    }
                                                }
                                            }
                                        }, 80);
                                    } else { //正常更新
                                        // Skip state is tied to one version. When the server
                                        // offers a version other than the stored one, the flag is
                                        // cleared and the new version stored. For example, after
                                        // declining version 5, an offer of version 6 prompts
                                        // again.
                                        int skipVersion = Hawk.get("IS_SKIP_UPDATE_VERSION", 0);
                                        if (skipVersion != update.getVersion()) {
                                            Hawk.put("IS_SKIP_UPDATE", false);//重置跳过更新
                                            Hawk.put("IS_SKIP_UPDATE_VERSION", update.getVersion());
                                        }

                                        // A manual check always shows the prompt, even for a
                                        // version the user chose to skip.
                                        if (!isAutomatic) {//手动检查更新
                                            mNeutralButtonTxt = "取消";
                                            updateOperation(update);
                                        } else {//自动检查更新
                                            mNeutralButtonTxt = "取消";
                                            // An automatic check obeys the skip flag set by the
                                            // dialog's dismiss button.
                                            boolean isSkipUpdate = Hawk.get("IS_SKIP_UPDATE", false);
                                            if (!isSkipUpdate) {
                                                updateOperation(update);
                                            }
                                        }
                                    }
                                }
                            } else {
                                //更新异常彈窗
                                new AlertDialog.Builder(mContext)
                                        .setCancelable(false)
                                        .setMessage("更新异常，是否重试？")
                                        .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retries in the same mode. It passes the two-minute
                                                // check again because no success time was saved.
                                                checkUpdate(isAutomatic);
                                            }
                                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Errors surface only for manual checks, and showToast drops a message
                            // that fails its emptiness check.
                            if (!isAutomatic) {
                                showToast(t.getMessage());
                            }
                        }
                    });
        }

    }

    /**
     * Presents an available update to the user. With isJPushChecked set, the update screen opens
     * directly and no skip state changes. Otherwise a non-cancelable dialog forces a choice
     * between updating and dismissing, and each choice records its outcome for update.getVersion()
     * in Hawk.
     */
    private void updateOperation(final Update update) {
        //升级内容
        if (isJPushChecked) { //直接跳转更新页面
            Intent intent = new Intent(mContext, UpdateActivity.class);
            intent.putExtra(UpdateActivity.UPDATE, update);
            mContext.startActivity(intent);
        } else {
            new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(update.getAppName())
                    .setMessage(update.getDescription())
                    .setNegativeButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing to update clears the skip flag, so a later automatic check
                            // prompts again if this version is still offered.
                            Intent intent = new Intent(mContext, UpdateActivity.class);
                            intent.putExtra(UpdateActivity.UPDATE, update);
                            mContext.startActivity(intent);
                            Hawk.put("IS_SKIP_UPDATE", false);
                            Hawk.put("IS_SKIP_UPDATE_VERSION", update.getVersion());
                        }
                    }).setNeutralButton(mNeutralButtonTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismissing marks this version as skipped, and automatic checks stay quiet
                    // until the server offers a different version.
                    Hawk.put("IS_SKIP_UPDATE", true);
                    Hawk.put("IS_SKIP_UPDATE_VERSION", update.getVersion());
                }
            }).show();
        }
    }

    /**
     * Shows content as a short Snackbar on mView. Nothing is shown when the context or view is
     * null, when the text fails DzgUtils.isNotNullOrEmpty, or when an Activity context is
     * finishing.
     */
    private void showToast(String content) {
        if (mContext != null && mView != null && DzgUtils.isNotNullOrEmpty(content)) {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    Snackbar.make(mView, content + "", Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(mView, content + "", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
