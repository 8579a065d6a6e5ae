package com.elnevel.sell.ui.modules.login;

import android.os.Bundle;

import com.elnevel.sell.databinding.ActivityLogin2Binding;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.provider.prefs.UserPrefs;

/**
 * The login screen opened after leaving another sign-in (一点通 logout, a failed automatic face
 * login). Same flows as {@link LoginActivity}, on the activity_login2 layout; its state fields are
 * kept across recreation by Login2Activity$$StateSaver.
 * <p>
 * Extras: "login_phone" prefills the number; "one_login" (一账号专用) fixes the number to the one
 * saved on this device.
 */
public class Login2Activity extends LoginActivity {

    @Override
    protected void bindViews() {
        ActivityLogin2Binding binding = ActivityLogin2Binding.inflate(getLayoutInflater());
        mRootView = binding.getRoot();
        mVersionText = binding.version;
        mSwitchBtn = binding.switchBtn;
        mBiometricBtn = binding.biometricBtn;
        mLbcBtn = binding.lbcBtn;
        mXxBtn = binding.xxBtn;
        mYdtBtn = binding.ydtBtn;
        mMoreBtn = binding.moreBtn;
        mPasswordView = binding.passwordRoot;
        mFaceView = binding.faceRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null && extras != null) {
            String phone = extras.getString("login_phone", "");
            if (InputHelper.isPhoneNumber(phone)) {
                mLocPhoneNumber = phone;
            }
            if (extras.getBoolean("one_login", false) && InputHelper.isEmpty(mLocPhoneNumber)) {
                mLocPhoneNumber = UserPrefs.getUsername();
            }
        }
        super.onCreate(savedInstanceState);
        if (extras != null && extras.getBoolean("one_login", false)) {
            // 一账号专用: the number may not be changed here.
            mPasswordView.phoneEdit.setEnabled(false);
        }
    }
}
