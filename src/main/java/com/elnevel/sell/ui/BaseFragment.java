/*
 * Base fragment for presenter screens that gives subclasses three helpers: a toolbar set as the
 * host's support action bar, one reused short toast, and one reused loading dialog. Each helper
 * reads getActivity() at call time. The toolbar helpers therefore need the view delegate's root
 * view to exist and the host to be an AppCompatActivity. showWaitDialog and dismissWaitDialog
 * share mLoadingDialog, which is built on the first show and afterwards is only shown or
 * dismissed, never rebuilt.
 */
package com.elnevel.sell.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.elnevel.sell.R;
import com.elnevel.sell.util.DzgUtils;
import com.elnevel.sell.util.ViewSizeUtils;
import com.lorritia.common.presenter.FragmentPresenter;
import com.lorritia.common.view.IDelegate;

public abstract class BaseFragment<T extends IDelegate> extends FragmentPresenter<T> {

    //Dialog
    private Dialog mLoadingDialog = null;
    /**
     * One Toast is kept and its text replaced, so repeated calls reuse it instead of making a new
     * toast each time.
     */
    private Toast mToast;

    public void setToolbar(@NonNull CharSequence title) {
        // The toolbar is looked up in the fragment's own root view. A layout without it throws,
        // rather than passing null on and clearing the action bar.
        Toolbar toolbar = (Toolbar) viewDelegate.getRootView().findViewById(R.id.toolbar2);
        if (toolbar == null) {
            throw new NullPointerException("Toolbar must be <include> in activity's layout!");
        }
        setTitle(toolbar, title, false);
    }

    /**
     * Same as the one-argument form, which passes false, but lets the caller show the up arrow.
     */
    public void setToolbar(@NonNull CharSequence title, boolean showHomeAsUp) {
        Toolbar toolbar = (Toolbar) viewDelegate.getRootView().findViewById(R.id.toolbar2);
        if (toolbar == null) {
            throw new NullPointerException("Toolbar must be <include> in activity's layout!");
        }
        setTitle(toolbar, title, showHomeAsUp);
    }

    public void setTitle(@Nullable Toolbar toolbar, @NonNull CharSequence title, boolean showHomeAsUp) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // When DzgUtils.isNotNullOrEmpty rejects the title, the app name is shown instead.
            if (DzgUtils.isNotNullOrEmpty(title)) {
                actionBar.setTitle(title);
            } else {
                actionBar.setTitle(getString(R.string.app_name));
            }
            // The up indicator is replaced even when showHomeAsUp is false, so it is already in
            // place if a later call enables it.
            Drawable upArrow = ContextCompat.getDrawable(getActivity(), R.mipmap.toolbar_logo);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    /**
     * 短时吐丝
     */
    public void showToast(String content) {
        // Nothing is shown while detached. A finishing host blocks only the first creation; once
        // mToast exists, it is updated and shown anyway.
        if (getActivity() != null) {
            if (mToast == null) {
                if (getActivity().isFinishing()) return;
                // Concatenating with "" turns a null content into the text "null" instead of
                // failing.
                mToast = Toast.makeText(getActivity(), "" + content, Toast.LENGTH_SHORT);
            } else {
                mToast.setText("" + content);
            }
            mToast.show();
        }
    }


    /**
     * 显示等待提示框
     */
    public void showWaitDialog() {
        if (getActivity() != null) {
            // isDestroyed exists only from API 17, so older devices can check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getActivity().isDestroyed() || getActivity().isFinishing()) return;
                createdDialog();
            } else {
                if (getActivity().isFinishing()) return;
                createdDialog();
            }
        }
    }


    private void createdDialog() {
        // The dialog is bound to the activity current at its first creation and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity(), R.style.Dialog);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setContentView(loadingView());
        }

        // Skipping show while it is already visible makes repeated calls harmless.
        if (!isShowing()) {
            mLoadingDialog.show();
            Window window = mLoadingDialog.getWindow();
            if (window != null) {
                // After showing, the window is sized to a 55 dp square, converted to pixels with
                // ViewSizeUtils.dip2px.
                window.setLayout(ViewSizeUtils.dip2px(getActivity(), 55.0F), ViewSizeUtils.dip2px(getActivity(), 55.0F));
            }
        }
    }

    @SuppressLint("InflateParams")
    private View loadingView() {
        // There is no parent to inflate into, hence the InflateParams suppression.
        return LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null, false);
    }


    /**
     * 关闭等待提示框
     */
    public void dismissWaitDialog() {
        // Does nothing while detached, while the host is finishing or destroyed, or when no dialog is showing.
        if (getActivity() == null) return;
        // The same API 17 split as in showWaitDialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getActivity().isDestroyed() || getActivity().isFinishing() || !isShowing())
                return;
            mLoadingDialog.dismiss();
        } else {
            if (getActivity().isFinishing() || !isShowing()) return;
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 等待提示框是否显示状态
     */
    public boolean isShowing() {
        // False before the first showWaitDialog, since the dialog is created lazily.
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

}
