/*
 * Base activity for presenter screens that adds shared UI helpers: a support toolbar, a snackbar,
 * a reused toast, a lazily built loading dialog, and a one-button alert that can close the page or
 * start another activity in a cleared task. onCreate must run before any setContentView, because
 * the wrapper layout it creates receives every content view. The broadcast receiver is registered
 * in onResume and removed in onDestroy. One static snackbar slot is shared by all instances, so a
 * new snackbar dismisses one still showing from any page.
 */
package com.elnevel.sell.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elnevel.sell.R;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.lorritia.common.presenter.ActivityPresenter;
import com.lorritia.common.view.IDelegate;

import timber.log.Timber;

/**
 * Base for presenter activities. It wraps every content view in one vertical LinearLayout, keeps
 * the screen on, and acts on local broadcasts with action "com.elnevel.sell".
 */
public abstract class BaseFrameActivity<T extends IDelegate> extends ActivityPresenter<T> {
    /**
     * Created in onCreate. Every content view is added to it at full width and height.
     */
    protected LinearLayout rootView;
    /**
     * Static, so a snackbar left showing by another page can be dismissed before a new one
     * appears. onDestroy clears it only if this instance made it.
     */
    private static Snackbar snackbar;
    /**
     * The snackbar this instance showed last. onDestroy compares it with the shared slot, so it
     * clears the slot only while it still owns it.
     */
    private Snackbar mShownSnackbar;
    /**
     * Holds the LocalBroadcastManager obtained in onCreate from the application context.
     */
    private LocalBroadcastManager mExitBroadcastReceiver;
    //监听本地广播：tag 5 关闭页面，tag 3 弹出消息
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A page that is already finishing ignores every broadcast.
            if (isFinishing()) return;
            String action = intent.getAction();
            Timber.d("==========================ACTION ："+action);
            if (TextUtils.equals(action, "com.elnevel.sell")) {
                Bundle bundle = intent.getExtras();
                Timber.d("==========================bundle ："+bundle);
                // An intent without the key reads as 0, which matches neither branch and is
                // ignored.
                int tag = bundle.getInt(DzgUtils.DZG_INTENT_KEY, 0);
                Timber.d("==========================tag ："+tag);
                if (tag == 5) {
                    supportFinishAfterTransition();
                } else if (tag == 3) {
                    String msg = bundle.getString(DzgUtils.DZG_PUSH_MESSAGE_KEY);
                    Timber.d("==========================msg ："+msg);
                    // A missing message string shows as "null" because of the concatenation.
                    showErrorDialog("" + msg);

                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Only broadcasts from this app's LocalBroadcastManager reach the receiver. Nothing is
        // registered once the page is finishing. The registration of an earlier resume is dropped
        // first, so each broadcast is handled once; it stays while paused, so tag 5 also closes
        // pages in the back stack.
        if (!isFinishing() && mExitBroadcastReceiver != null) {
            mExitBroadcastReceiver.unregisterReceiver(mMessageReceiver);
            mExitBroadcastReceiver.registerReceiver(mMessageReceiver, new IntentFilter("com.elnevel.sell"));
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed is dismissed first, so its window
        // is not leaked.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // If another page has replaced the shared snackbar since, that snackbar is left in place.
        if (snackbar != null && snackbar == mShownSnackbar) {
            snackbar = null;
        }
        mShownSnackbar = null;
        super.onDestroy();
        // This is the only place the receiver is removed, so it stays registered through every
        // paused state until here.
        if (mExitBroadcastReceiver != null) {
            mExitBroadcastReceiver.unregisterReceiver(mMessageReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The support-library AppCompat needs its decor widgets as support-library classes.
        setTheme(R.style.SupportScreens);
        // Set before super.onCreate, so it already exists by the first onResume.
        if (mExitBroadcastReceiver == null) {
            mExitBroadcastReceiver = LocalBroadcastManager.getInstance(getApplicationContext());
        }
        rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The theme was set above, before super.onCreate creates the decor.
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, because this class's overrides add to rootView instead of
        // replacing the content.
        super.setContentView(rootView);
    }


    @Override
    public void setContentView(int layoutId) {
        // Inflated with no parent and routed to the View overload, so layout ids also end up
        // inside rootView.
        setContentView(View.inflate(this, layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        // Each call appends another child. In the vertical layout, a second full-height view sits
        // below the first.
        rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes the page, running any return transition, instead of
            // navigating to a parent.
            case android.R.id.home:
                supportFinishAfterTransition();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    public void setToolbar(@NonNull CharSequence title) {
        // Unlike the fragment's version, the one-argument form always enables the up arrow.
        Toolbar toolbar = (Toolbar) viewDelegate.getRootView().findViewById(R.id.toolbar2);
        if (toolbar == null) {
            throw new NullPointerException("Toolbar must be <include> in activity's layout!");
        }
        setTitle(toolbar, title, true);
    }

    public void setTitle(@Nullable Toolbar toolbar, @NonNull CharSequence title, boolean showHomeAsUp) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Concatenating with "" means a null title shows as "null".
            actionBar.setTitle("" + title);
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

    }


    /**
     * 短时SnackBar
     */
    public void showSnackbar(View view, String msg) {
        // Ignored for a finishing page, a null view or an empty message.
        if (!isFinishing() && view != null && !TextUtils.isEmpty(msg)) {
            // The previous snackbar is dismissed first, so two short snackbars do not stack.
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
            mShownSnackbar = snackbar;
            snackbar.show();
        }

    }


    /**
     * Uses the application context, so the toast does not hold this activity. Repeated calls
     * update this one toast.
     */
    private Toast mToast = null;

    /**
     * 短时吐丝
     */
    public void showToast(String content) {
        // Empty content shows nothing here, unlike the fragment's version.
        if (DzgUtils.isNotNullOrEmpty(content)) {
            if (mToast == null) {
                if (isFinishing()) return;
                mToast = Toast.makeText(getApplicationContext(), "" + content, Toast.LENGTH_SHORT);
            } else {
                mToast.setText("" + content);
            }
            mToast.show();
        }
    }

    //Dialog
    private Dialog mLoadingDialog = null;

    /**
     * 显示等待提示框
     */
    public void showWaitDialog() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed() || isFinishing()) return;
            createdDialog();
        } else {
            if (isFinishing()) return;
            createdDialog();
        }
    }

    private void createdDialog() {
        // Built on the first show and reused. It is never set back to null.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.Dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(loadingView());
        }
        // Repeated calls while it is visible do nothing.
        if (!isShowing()) {
            mLoadingDialog.show();
            Window window = mLoadingDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewSizeUtils.dip2px(this, 55.0F), ViewSizeUtils.dip2px(this, 55.0F));
            }
        }
    }

    @SuppressLint("InflateParams")
    private View loadingView() {
        return LayoutInflater.from(this).inflate(R.layout.loading_view, null, false);
    }

    /**
     * 关闭等待提示框
     */
    public void dismissWaitDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Calling this when nothing is showing does nothing.
            if (isDestroyed() || isFinishing() || !isShowing()) return;
            mLoadingDialog.dismiss();
        } else {
            if (isFinishing() || !isShowing()) return;
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 等待提示框是否显示状态
     */
    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }



    public void showErrorDialog(@NonNull final CharSequence message) {
        // No target class and no finish, so confirm only closes the alert.
        showErrorDialog(message, null, false);
    }

    public void showErrorDialog(@NonNull final CharSequence message, final boolean isFinish) {
        showErrorDialog(message, null, isFinish);
    }

    public void showErrorDialog(@NonNull final CharSequence message, final Class<?> classz) {
        showErrorDialog(message, classz, false);
    }

    /**
     * 单个确认按钮：关闭页面或跳转到 classz
     */
    public void showErrorDialog(@NonNull final CharSequence message, final Class<?> classz, final boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        if (!dialog.isShowing()) {
            builder.setMessage("" + message);
            // Not cancelable, so the alert can only be left through the confirm button.
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // isFinish wins over classz: when both are set, the page closes and no
                    // activity starts.
                    if (isFinish) {
                        supportFinishAfterTransition();
                    } else {
                        if (classz != null) {
                            Intent intent = new Intent(BaseFrameActivity.this, classz);
                            // NEW_TASK together with CLEAR_TASK removes every activity of the task
                            // before classz starts, so back does not return to this page.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });
            // builder.show creates a new dialog from the configured builder and shows it.
            builder.show();
        } else {
            dialog.dismiss();
        }

    }
}
