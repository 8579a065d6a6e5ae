/*
 * Bottom-sheet screen that collects either a service password or an ID card number and hands it to
 * CMIMInstance.commitData, together with the message and JSON held in VoipUtils. It rejects empty
 * input, and for ID numbers it also rejects input that IDCardValidate.validate_effective flags.
 * The input kind comes from the "type" field of VoipUtils.jsonObject, read once in initView; it
 * then steers the title texts, the text watcher and the submit checks. The screen listens on the
 * default EventBus for VoIP state changes and closes itself when the call ends or fails,
 * registering in onCreate and unregistering in onDestroy.
 */
package com.melvera.cmallmediartccommon;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvera.cmallmediaimlib.CMIMInstance;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelper;
import com.melvera.cmallmediartccommon.voipbase.VoIPStateHelperEvent;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.rtc.alib.ALib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码验证界面
 */
public class PwdVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivClose;
    private TextView tvSubmit;
    private EditText etPwd;
    private String type;
    private JSONObject jsonObject;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView, so the
        // optional fullscreen setup driven by the isFullScreen extra comes first.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean isFullScreen = getIntent().getExtras().getBoolean("isFullScreen", false);
            if (isFullScreen) {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        super.onCreate(savedInstanceState);
        // Slide-in entry animation; onPause later sets a zero transition for the exit.
        super.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_up_out);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_pwd_verify);
        // Bottom gravity with full width and content height places the window at the screen bottom
        // like a sheet.
        getWindow().setGravity( Gravity.BOTTOM );
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        etPwd = findViewById(R.id.et_pwd);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        try {
            // Type "1" masks the input as a password and type "2" asks for an 18-digit ID number;
            // any other value keeps the layout defaults. If parsing fails, the trace is printed
            // and type may stay null, so the title updates below do nothing.
            jsonObject = new JSONObject(VoipUtils.jsonObject);
            type = (String) jsonObject.get("type");
            if ("1".equals(type)) {
                tvTitle.setText("请输入服务密码");
                etPwd.setHint("请输入服务密码");
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if ("2".equals(type)) {
                tvTitle.setText("请输入身份证号");
                etPwd.setHint("请输入18位身份证号");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //键盘延时弹出
        ALib.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    etPwd.requestFocus();
                    imm.showSoftInput(etPwd, 0);
                }
            }
        }, 100);

        // After an error message, the first edit restores the normal prompt and the dark text
        // color for the current type. The equality check avoids resetting the title on every
        // keystroke.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ("2".equals(type)) {
                    if (!"请输入身份证号".equals(tvTitle.getText())) {
                        tvTitle.setText("请输入身份证号");
                        tvTitle.setTextColor(Color.parseColor("#FF2E2D2D"));
                    }
                } else if ("1".equals(type)) {
                    if (!"请输入服务密码".equals(tvTitle.getText())) {
                        tvTitle.setText("请输入服务密码");
                        tvTitle.setTextColor(Color.parseColor("#FF2E2D2D"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onPause() {
        // Zero animations, so closing does not replay the slide transition.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            //验证密码
            if (TextUtils.isEmpty(etPwd.getText().toString())) {
                if ("1".equals(type)) {
                    tvTitle.setText("请输入正确的服务密码");
                    tvTitle.setTextColor(Color.parseColor("#ff4848"));
                } else if ("2".equals(type)) {
                    tvTitle.setText("请输入正确的身份证号");
                    tvTitle.setTextColor(Color.parseColor("#ff4848"));
                }
            } else {
                if ("2".equals(type)) {
                    // For ID input, a true result from validate_effective shows the error and
                    // stops before submitting.
                    if (IDCardValidate.validate_effective(etPwd.getText().toString())) {
                        tvTitle.setText("请输入正确的身份证号");
                        tvTitle.setTextColor(Color.parseColor("#ff4848"));
                        return;
                    }
                }
                // The input is submitted first, then the keyboard is hidden through the focused
                // view's window token, then the screen finishes. The null checks skip hiding when
                // nothing holds focus.
                submit(etPwd.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        }
    }

    /**
     * 提交信息
     */
    private void submit( String text) {
        // Sends the input with the message stored in VoipUtils and the jsonObject parsed in
        // initView.
        CMIMInstance.INSTANCE.commitData(VoipUtils.emMessage, text, jsonObject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish runs there. Remote hang-up, failure and all-release
     * close the screen; other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallMessage(VoIPStateHelperEvent event) {
        if (event == null) {
            return;
        }
        VoIPStateHelper data = event.voIPStateHelper;
        if (data == null) {
            return;
        }
        String msg = String.format("[VoIPStateHelperEvent] callFrom:%s,callTo:%s,callState:%s,callType:%s,callDirect:%s,failureReason:%s,duration:%s",
                data.getCallFrom(),
                data.getCallTo(), data.getCallState(), data.getCallType(), data.getDirect(), data.getFailureReason(), data.getDuration());
        switch (data.getCallState()) {
            case REMOTE_HANG_UP:// VoIP对端用户已挂断
            case FAILURE:// 其他失败原因
            case ALL_RELEASE:
                finish();
                break;
            default:
                break;
        }
    }


}
