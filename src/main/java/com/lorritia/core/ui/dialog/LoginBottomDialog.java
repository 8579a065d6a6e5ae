/*
 * Bottom sheet of extra login options whose buttons are shown or hidden by two flags set through
 * addParams, reporting taps through XPopup listeners. The flags are read only in onCreate, so
 * addParams must run before the popup first builds its views; MaterialAlertDialog.loginMore calls
 * it between asCustom and show. Every option button calls the select listener with its own view id
 * and empty text and then dismisses, while the cancel row calls the cancel listener instead.
 * Listener fields are read at tap time, so setters called after onCreate still take effect.
 */
package com.lorritia.core.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lorritia.core.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import timber.log.Timber;

public class LoginBottomDialog extends BottomPopupView {

    private OnCancelListener cancelListener;
    private OnSelectListener selectListener;
    /**
     * With the defaults (password login, no phone input) onCreate hides face and empcode and
     * leaves logout and forget-password as the layout sets them.
     */
    private boolean passwordLogin = true;
    private boolean inputPhone = false;

    public LoginBottomDialog setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Returns void, unlike the other setter, so in a chain it has to come last.
     */
    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public LoginBottomDialog(Context context) {
        super(context);
    }

    public LoginBottomDialog addParams(boolean inputPhone, boolean passwordLogin){
        Timber.d("setPasswordLogin " + passwordLogin + " inputPhone " + inputPhone);
        this.inputPhone = inputPhone;
        this.passwordLogin = passwordLogin;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.login_bottom_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            this.smartDismiss();
        });

        View moreLogoutBtn = findViewById(R.id.more_logout_btn);
        // Logout is forced visible for non-password login or phone input; for passwordLogin=true
        // and inputPhone=false it keeps the layout's own visibility.
        if (!passwordLogin || inputPhone) {
            moreLogoutBtn.setVisibility(VISIBLE);
        }
        moreLogoutBtn.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(R.id.more_logout_btn, "");
            }
            smartDismiss();
        });
        View moreForgetPasswordBtn = findViewById(R.id.more_forget_password_btn);
        if(!passwordLogin){
            // 删除忘记密码按钮dialog高度自适应
            moreForgetPasswordBtn.setVisibility(GONE);
        }
        moreForgetPasswordBtn.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(R.id.more_forget_password_btn, "");
            }
            smartDismiss();
        });
        findViewById(R.id.more_update_btn).setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(R.id.more_update_btn, "");
            }
            smartDismiss();
        });
        findViewById(R.id.more_unbind_btn).setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(R.id.more_unbind_btn, "");
            }
            smartDismiss();
        });
        View moreFaceBtn = findViewById(R.id.more_face_btn);
        // Face and empcode are the inverse of forget-password: hidden for password login, left as
        // laid out otherwise.
        if (passwordLogin) {
            moreFaceBtn.setVisibility(GONE);
        }
        moreFaceBtn.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(R.id.more_face_btn, "");
            }
            smartDismiss();
        });
        View empcodeBtn = findViewById(R.id.empcode_btn);
        if (passwordLogin) {
            empcodeBtn.setVisibility(GONE);
        }
        empcodeBtn.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(R.id.empcode_btn, "");
            }
            smartDismiss();
        });
    }
}
