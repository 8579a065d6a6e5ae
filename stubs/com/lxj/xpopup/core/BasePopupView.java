// Stand-in for the XPopup library (not served by any registry here): a popup is a full-window View shown in a Dialog (or added to the activity's decor view in view mode), with the library's onCreate/onShow/onDismiss lifecycle.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.util.XPopupUtils;

public class BasePopupView extends FrameLayout implements LifecycleOwner {

    public PopupInfo popupInfo = new PopupInfo();
    private PopupStatus popupStatus = PopupStatus.Dismiss;
    private boolean isCreated = false;
    protected Handler handler = new Handler(Looper.getMainLooper());

    private LifecycleRegistry lifecycleRegistry;
    private HostDialog hostDialog;
    private boolean attachedToDecor;
    private Lifecycle observedHost;
    private Runnable dismissWithRunnable;
    private boolean attachPending;
    private float downX;
    private float downY;

    private final DefaultLifecycleObserver hostObserver = new DefaultLifecycleObserver() {
        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // The host is gone: close at once, without animation.
            handler.removeCallbacksAndMessages(null);
            detachFromHost();
            if (popupStatus != PopupStatus.Dismiss) {
                popupStatus = PopupStatus.Dismiss;
                if (isCreated) {
                    onDismiss();
                }
            }
            destroy();
        }
    };

    private final Runnable attachTask = new Runnable() {
        @Override
        public void run() {
            attachPending = false;
            if (!attachToHost()) {
                popupStatus = PopupStatus.Dismiss;
                return;
            }
            init();
        }
    };

    private final Runnable afterShowTask = this::doAfterShow;
    private final Runnable afterDismissTask = this::doAfterDismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
        lifecycleRegistry = new LifecycleRegistry(this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- layout hooks -------------------------------------------------------------------

    /** The layout of the popup's own content, inflated into its container. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo != null ? popupInfo.maxWidth : 0;
    }

    protected int getMaxHeight() {
        return popupInfo != null ? popupInfo.maxHeight : 0;
    }

    private int getPopupWidth() {
        return popupInfo != null ? popupInfo.popupWidth : 0;
    }

    private int getPopupHeight() {
        return popupInfo != null ? popupInfo.popupHeight : 0;
    }

    /** The container the implementation view goes into; subclasses create it. */
    protected ViewGroup getContentContainer() {
        return this;
    }

    /** Inflates getImplLayoutId() for the container; built-in popups build their view in code. */
    protected View createImplView(ViewGroup container) {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(getContext()).inflate(layoutId, container, false);
    }

    protected int getImplGravity() {
        return android.view.Gravity.CENTER;
    }

    protected void addInnerContent() {
        ViewGroup container = getContentContainer();
        View impl = createImplView(container);
        if (impl == null) {
            return;
        }
        ViewGroup.LayoutParams lp = impl.getLayoutParams();
        FrameLayout.LayoutParams params;
        if (lp == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (lp instanceof MarginLayoutParams) {
            params = new FrameLayout.LayoutParams((MarginLayoutParams) lp);
        } else {
            params = new FrameLayout.LayoutParams(lp);
        }
        params.gravity = getImplGravity();
        container.addView(impl, params);
    }

    protected void initPopupContent() {
        ViewGroup container = getContentContainer();
        if (container != this && container.getChildCount() == 0) {
            addInnerContent();
        }
    }

    /** The box that holds the content (the first child). */
    public View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The view inflated from getImplLayoutId(). */
    public View getPopupImplView() {
        View content = getPopupContentView();
        if (content instanceof ViewGroup && content != this && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return content;
    }

    /** The activity the popup was created with. */
    public Activity getActivity() {
        return XPopupUtils.context2Activity(getContext());
    }

    public Window getHostWindow() {
        if (hostDialog != null) {
            return hostDialog.getWindow();
        }
        Activity activity = XPopupUtils.context2Activity(getContext());
        return activity != null ? activity.getWindow() : null;
    }

    public int getAnimationDuration() {
        if (popupInfo != null && popupInfo.animationDuration >= 0) {
            return popupInfo.animationDuration;
        }
        return XPopup.getAnimationDuration();
    }

    // ---- lifecycle hooks ----------------------------------------------------------------

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void beforeDismiss() {
    }

    protected void onDismiss() {
    }

    private void doAfterShow() {
        handler.removeCallbacks(afterShowTask);
        if (popupStatus != PopupStatus.Showing) {
            return;
        }
        popupStatus = PopupStatus.Show;
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        focusAndProcessBackPress();
    }

    private void doAfterDismiss() {
        handler.removeCallbacks(afterDismissTask);
        popupStatus = PopupStatus.Dismiss;
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        if (popupInfo.autoOpenSoftInput) {
            XPopupUtils.hideSoftInput(this);
        }
        detachFromHost();
        if (isCreated) {
            onDismiss();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (dismissWithRunnable != null) {
            Runnable runnable = dismissWithRunnable;
            dismissWithRunnable = null;
            runnable.run();
        }
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    // ---- show / dismiss -----------------------------------------------------------------

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (popupStatus == PopupStatus.Showing || popupStatus == PopupStatus.Show) {
            return this;
        }
        Activity activity = XPopupUtils.context2Activity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return this;
        }
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            // A destroyed popup shown again starts a new lifecycle.
            lifecycleRegistry = new LifecycleRegistry(this);
            isCreated = false;
        }
        popupStatus = PopupStatus.Showing;
        handler.removeCallbacks(afterDismissTask);
        attachPending = true;
        // Posted, as in the library: options and callbacks set right after show() still apply.
        handler.post(attachTask);
        return this;
    }

    private void init() {
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupStatus != PopupStatus.Showing) {
            return;
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        beforeShow();
        if (popupInfo.hasShadowBg) {
            setBackgroundColor(XPopup.getShadowBgColor());
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        doShowAnimation();
        handler.postDelayed(afterShowTask, getAnimationDuration());
    }

    protected void doShowAnimation() {
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        content.setAlpha(0f);
        content.animate().alpha(1f).setDuration(getAnimationDuration()).start();
        if (popupInfo.hasShadowBg) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(getAnimationDuration()).start();
        }
    }

    protected void doDismissAnimation() {
        View content = getPopupContentView();
        if (content != null) {
            content.animate().alpha(0f).setDuration(getAnimationDuration()).start();
        }
        if (popupInfo.hasShadowBg) {
            animate().alpha(0f).setDuration(getAnimationDuration()).start();
        }
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) {
            return;
        }
        if (attachPending) {
            // Never reached the screen: close without showing.
            handler.removeCallbacks(attachTask);
            attachPending = false;
            popupStatus = PopupStatus.Dismissing;
            doAfterDismiss();
            return;
        }
        handler.removeCallbacks(afterShowTask);
        popupStatus = PopupStatus.Dismissing;
        clearFocus();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        beforeDismiss();
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        doDismissAnimation();
        handler.postDelayed(afterDismissTask, getAnimationDuration());
    }

    public void dismissWith(Runnable runnable) {
        this.dismissWithRunnable = runnable;
        dismiss();
    }

    /** Hides the soft keyboard first, then dismisses. */
    public void smartDismiss() {
        XPopupUtils.hideSoftInput(this);
        dismiss();
    }

    public void toggle() {
        if (isShow()) {
            dismiss();
        } else {
            show();
        }
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    /** Releases the popup: leaves the host, ends its lifecycle and drops the listeners. */
    public void destroy() {
        handler.removeCallbacks(attachTask);
        handler.removeCallbacks(afterShowTask);
        attachPending = false;
        detachFromHost();
        if (observedHost != null) {
            observedHost.removeObserver(hostObserver);
            observedHost = null;
        }
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
        if (popupInfo != null) {
            popupInfo.xPopupCallback = null;
            popupInfo.atView = null;
        }
        popupStatus = PopupStatus.Dismiss;
    }

    // ---- hosting ------------------------------------------------------------------------

    private boolean attachToHost() {
        Activity activity = XPopupUtils.context2Activity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Lifecycle host = popupInfo.hostLifecycle;
        if (host == null && activity instanceof LifecycleOwner) {
            host = ((LifecycleOwner) activity).getLifecycle();
        }
        if (host != null && host != observedHost) {
            if (observedHost != null) {
                observedHost.removeObserver(hostObserver);
            }
            observedHost = host;
            host.addObserver(hostObserver);
        }
        setAlpha(1f);
        if (popupInfo.isViewMode) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            attachedToDecor = true;
        } else {
            hostDialog = new HostDialog(activity, this);
            hostDialog.show();
        }
        return true;
    }

    private void detachFromHost() {
        if (hostDialog != null) {
            HostDialog dialog = hostDialog;
            hostDialog = null;
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        if (attachedToDecor) {
            attachedToDecor = false;
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void focusAndProcessBackPress() {
        setFocusableInTouchMode(true);
        requestFocus();
        EditText editText = popupInfo.autoFocusEditText ? findEditText(this) : null;
        if (editText != null) {
            editText.requestFocus();
            if (popupInfo.autoOpenSoftInput) {
                XPopupUtils.showSoftInput(editText);
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A back press: the callback may consume it, otherwise the popup closes if allowed. */
    protected boolean onBackPressed() {
        if (popupInfo == null) {
            return false;
        }
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
            return true;
        }
        if (popupInfo.isDismissOnBackPressed) {
            smartDismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && attachedToDecor) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // ---- touches outside the content ----------------------------------------------------

    private boolean isInsideContent(float x, float y) {
        View content = getPopupContentView();
        if (content == null || content.getVisibility() != VISIBLE) {
            return false;
        }
        return x >= content.getLeft() + content.getTranslationX()
                && x <= content.getRight() + content.getTranslationX()
                && y >= content.getTop() + content.getTranslationY()
                && y <= content.getBottom() + content.getTranslationY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isInsideContent(event.getX(), event.getY())) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dx * dx + dy * dy < slop * slop) {
                    if (popupInfo.xPopupCallback != null) {
                        popupInfo.xPopupCallback.onClickOutside(this);
                    }
                    if (popupInfo.isDismissOnTouchOutside) {
                        smartDismiss();
                    }
                }
                break;
            default:
                break;
        }
        if (popupInfo.isTouchThrough) {
            Activity activity = XPopupUtils.context2Activity(getContext());
            if (activity != null && hostDialog != null) {
                activity.dispatchTouchEvent(MotionEvent.obtain(event));
            }
            return !attachedToDecor;
        }
        return true;
    }

    /** The Dialog that hosts a popup: a full-window, transparent window whose content is the popup. */
    private static final class HostDialog extends Dialog {
        private final BasePopupView popupView;

        HostDialog(Activity activity, BasePopupView popupView) {
            super(activity, android.R.style.Theme_Translucent_NoTitleBar);
            this.popupView = popupView;
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setSoftInputMode(popupView.popupInfo.isMoveUpToKeyboard
                        ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                if (Build.VERSION.SDK_INT >= 23 && popupView.popupInfo.isLightStatusBar) {
                    View decor = window.getDecorView();
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                if (popupView.popupInfo.navigationBarColor != 0) {
                    window.setNavigationBarColor(popupView.popupInfo.navigationBarColor);
                }
            }
            setContentView(popupView);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onBackPressed() {
            popupView.onBackPressed();
        }
    }

    /** A container that keeps its content within the popup's max and fixed sizes. */
    protected static class SizedContainer extends FrameLayout {
        private final BasePopupView owner;
        private final boolean limitWidth;

        public SizedContainer(Context context, BasePopupView owner) {
            this(context, owner, true);
        }

        public SizedContainer(Context context, BasePopupView owner, boolean limitWidth) {
            super(context);
            this.owner = owner;
            this.limitWidth = limitWidth;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            ViewGroup.LayoutParams lp = child != null ? child.getLayoutParams() : null;
            if (limitWidth) {
                widthMeasureSpec = limit(widthMeasureSpec, owner.getPopupWidth(), owner.getMaxWidth(),
                        lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT);
            }
            heightMeasureSpec = limit(heightMeasureSpec, owner.getPopupHeight(), owner.getMaxHeight(),
                    lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        private static int limit(int spec, int fixed, int max, boolean fill) {
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (fixed > 0) {
                int value = mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size);
                return MeasureSpec.makeMeasureSpec(value, MeasureSpec.EXACTLY);
            }
            if (max > 0) {
                int value = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(max, size);
                return MeasureSpec.makeMeasureSpec(value, fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            return spec;
        }
    }
}
