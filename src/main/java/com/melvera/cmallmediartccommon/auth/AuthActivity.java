/*
 * Runs a three-stage identity check as a bottom-anchored activity, driven by the intent extras
 * "message", "json" and "type". When type is 7, it shows masked identity details and holds the
 * confirm button for five seconds. Confirming moves to a portrait-comparison countdown, while a
 * 20-second handler task moves to the status layout and commits "0" if no confirm arrives first.
 * Any other type opens on a pending-review screen and, after two seconds, reads resultCode from
 * the nested "message" JSON to show success or failure. The step field (1, 2 or 3) records the
 * active stage and decides when a sticky ShowAuthViewEvent is posted.
 */
package com.melvera.cmallmediartccommon.auth;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvera.cmallmediaimlib.CMIMInstance;
import com.melvera.cmallmediaimlib.beans.IMClientInfo;
import com.melvera.cmallmedialib.utils.gson.CMGson;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.bean.ShowAuthViewEvent;
import com.melvera.cmallmediartccommon.bean.StepBean;
import com.melvera.cmallmediartccommon.http.RSAUtil;
import com.melvera.cmallmediartccommon.widget.HorizontalStepView;
import com.melvera.coreim.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the close, late_confirm and confirm ids, branching on the view id.
 */
public class AuthActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * info holds the identity form and late holds the status screen; the close handler picks its
     * behaviour by checking whether info is still visible.
     */
    private LinearLayout info;
    private LinearLayout late;
    private TextView lateConfirm;
    private ImageView close;
    private EditText name;
    private TextView errorName;
    private EditText credit;
    private TextView errorCredit;
    private EditText phone;
    private TextView errorPhone;
    private TextView submit;
    private HorizontalStepView stepView;
    private ImageView icon;
    private TextView title;
    private TextView content;

    private EMMessage message;
    /**
     * The raw JSON is kept as a string and parsed again at each commit, so a parse failure there
     * is only logged.
     */
    private String json;
    private int type;

    private CountDownTimer timer;
    /**
     * Set to 1 on the type 7 path, to 2 on other paths, and to 3 once the review result is shown.
     */
    private int step = 0;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 判断是否全面屏
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // The window feature and fullscreen flags are set before super.onCreate and
                // setContentView, because requestWindowFeature must run before any content is
                // added.
                if (getIntent().getExtras().getBoolean("isFullScreen", false)) {
                    // 设置为全面屏
                    requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        }
        super.onCreate(savedInstanceState);
        super.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_up_out);
        setContentView(R.layout.activity_authentication);
        handler = new Handler();
        // activity从底部进入
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The extras are read before initView and initData, because initView branches on type and
        // initData parses json.
        message = getIntent().getParcelableExtra("message");
        json = getIntent().getStringExtra("json");
        type = getIntent().getIntExtra("type", 0);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        icon = findViewById(R.id.icon);
        content = findViewById(R.id.content);
        title = findViewById(R.id.title);
        info = findViewById(R.id.info_layout);
        late = findViewById(R.id.late_layout);
        lateConfirm = findViewById(R.id.late_confirm);
        lateConfirm.setOnClickListener(this);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        name = findViewById(R.id.name);
        errorName = findViewById(R.id.error_name);
        credit = findViewById(R.id.credit);
        errorCredit = findViewById(R.id.error_credit);
        phone = findViewById(R.id.phone);
        // This stored number is only a default; on the type 7 path initData overwrites it with the
        // masked number from clientInfo.
        phone.setText(SharedPreferencesUtil.getPhoneNumber());
        errorPhone = findViewById(R.id.error_phone);
        submit = findViewById(R.id.confirm);
        submit.setOnClickListener(this);
        stepView = findViewById(R.id.step);

        List<StepBean> stepsBeanList = new ArrayList<>();
        // Across the three StepBean entries, the second argument moves from -1 to 0 to 1 as each
        // stage is reached and then passed.
        if (type == 7) {
            step = 1;
            StepBean identityStep = new StepBean("身份信息确认", 0);
            StepBean portraitStep = new StepBean("人像对比", -1);
            StepBean reviewStep = new StepBean("审核完成", -1);

            stepsBeanList.add(identityStep);
            stepsBeanList.add(portraitStep);
            stepsBeanList.add(reviewStep);
            // 超时未确认则提交结果 4
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    info.setVisibility(View.GONE);
                    late.setVisibility(View.VISIBLE);
                    try {
                        CMIMInstance.INSTANCE.commitAuthData(message, "0", new org.json.JSONObject(json),"4");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 20000);
        } else {
            step = 2;
            StepBean identityStep = new StepBean("身份信息确认", 1);
            StepBean portraitStep = new StepBean("人像对比", 0);
            StepBean reviewStep = new StepBean("审核完成", -1);
            stepsBeanList.add(identityStep);
            stepsBeanList.add(portraitStep);
            stepsBeanList.add(reviewStep);

            // This path opens on the status layout with content and late_confirm hidden, so the
            // only control left for the first two seconds is close.
            info.setVisibility(View.GONE);
            late.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_notice);
            title.setText("审核中，请耐心等待…");
            content.setVisibility(View.INVISIBLE);
            lateConfirm.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    step = 3;
                    StepBean identityStep = new StepBean("身份信息确认", 1);
                    StepBean portraitStep = new StepBean("人像对比", 1);
                    StepBean reviewStep = new StepBean("审核完成", 0);
                    List<StepBean> resultStepsBeanList = new ArrayList<>();
                    resultStepsBeanList.add(identityStep);
                    resultStepsBeanList.add(portraitStep);
                    resultStepsBeanList.add(reviewStep);
                    stepView.setStepViewTexts(resultStepsBeanList);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The "message" field is itself a JSON string that is parsed a second
                        // time, e.g. {"message":"{\"resultCode\":\"1\"}"}. Any value other than
                        // "1", including a missing key (optString gives ""), leads to the failure
                        // screen.
                        String requestMsg = jsonObject.optString("message");
                        JSONObject messageObject = new JSONObject(requestMsg);
                        String result = messageObject.optString("resultCode");
                        if (result.equals("1")) {
                            icon.setImageResource(R.drawable.ic_auth_suc);
                            title.setText("审核成功");
                            content.setVisibility(View.VISIBLE);
                            content.setText("请勿挂机，耐心等待客服操作");
                            lateConfirm.setVisibility(View.VISIBLE);
                            lateConfirm.setText("完成");
                        } else {
                            icon.setImageResource(R.drawable.ic_auth_fail);
                            title.setText("审核失败");
                            content.setVisibility(View.VISIBLE);
                            content.setText("请联系客服重新验证");
                            lateConfirm.setVisibility(View.VISIBLE);
                            lateConfirm.setText("我知道了");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);

        }
        // This initial list is replaced later by the delayed task on the review path.
        stepView.setStepViewTexts(stepsBeanList);
    }

    private void initData() {
        // Only type 7 has identity details to display and the locked confirm button.
        if (type == 7) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // clientInfo arrives as an embedded JSON string and is turned into an IMClientInfo
                // with CMGson; name and cardId are decrypted before masking, but phoneNum is used
                // as given.
                IMClientInfo clientInfo = new CMGson().fromJson(jsonObject.optString("clientInfo"), IMClientInfo.class);
                String maskedName = RSAUtil.decrypt(clientInfo.getName());
                // Every character except the first and last is masked, so "张三丰" becomes "张*丰".
                // Names of two characters or fewer keep only the first character plus "*", so "张三"
                // becomes "张*", and an empty name becomes "*".
                if (maskedName.length() > 2) {
                    char[] arr = maskedName.toCharArray();
                    for (int i = 1; i < arr.length - 1; ++i) {
                        arr[i] = '*';
                    }
                    maskedName = new String(arr);
                } else {
                    maskedName = maskedName.substring(0, Math.min(1, maskedName.length())) + "*";
                }
                name.setText(maskedName);
                String cardId = RSAUtil.decrypt(clientInfo.getCardId());
                // The first 6 and last 4 characters are kept with eight stars between them, so an
                // 18-character ID stays 18 characters long. The substrings need the ID to have at
                // least six characters.
                credit.setText(cardId.substring(0, 6) + "********" + cardId.substring(cardId.length() - 4));
                String phoneNum = clientInfo.getPhoneNum();
                // The first 3 characters and everything from index 7 on are kept, so an 11-digit
                // number shows as 3 digits, ****, and then 4 digits.
                phone.setText(phoneNum.substring(0, 3) + "****" + phoneNum.substring(7));
                submit.setEnabled(false);
                timer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates the remaining time, so 4999 ms shows as 4
                        // seconds.
                        submit.setText("请确认您的信息 (" + millisUntilFinished / 1000 + "秒)");
                    }

                    @Override
                    public void onFinish() {
                        // The button is restyled and enabled only here, after the five-second lock
                        // ends.
                        submit.setBackgroundResource(R.drawable.bg_corner_btn);
                        submit.setEnabled(true);
                        submit.setText("确认");
                    }
                }.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (info.getVisibility() == View.VISIBLE) {
                // The dialog's first button has a null listener; only "仍要退出" commits "0" and
                // closes the activity.
                DialogUtil.getAuthDialog(
                        this,
                        "温馨提示",
                        "您确认要退出审核流程吗？",
                        "继续审核",
                        "仍要退出",
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    CMIMInstance.INSTANCE.commitAuthData(message, "0", new org.json.JSONObject(json),"4");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        },
                        false).show();
            } else {
                try {
                    CMIMInstance.INSTANCE.commitAuthData(message, "0", new JSONObject(json),"4");
                    // The event is posted sticky so that a subscriber registering later still
                    // receives the latest value.
                    if (step == 1) {
                        EventBus.getDefault().postSticky(new ShowAuthViewEvent(false));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }
        } else if (v.getId() == R.id.late_confirm) {
            // The portrait-comparison screen is recognised only by its title text, so this string
            // must match the one set in the confirm branch exactly. Tapping here commits "1", the
            // same result the countdown gives when it finishes.
            if (title.getText().toString().equals("即将开始人像比对")) {
                try {
                    CMIMInstance.INSTANCE.commitAuthData(message, "1", new JSONObject(json), "4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // step reaches 3 only on the review path, after the result screen is shown.
            if (step == 3) {
                EventBus.getDefault().postSticky(new ShowAuthViewEvent(false));
            }
            finish();
        } else if (v.getId() == R.id.confirm) {
            // Clearing the pending 20-second task stops it from overwriting the portrait screen or
            // committing "0" afterwards.
            handler.removeCallbacksAndMessages(null);
            info.setVisibility(View.GONE);
            late.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_auth);
            title.setText("即将开始人像比对");
            content.setVisibility(View.VISIBLE);
            content.setText("点击人像比对按钮或倒计时结束后会自动切换前置摄像头进行人像比对");
            lateConfirm.setVisibility(View.VISIBLE);
            if (step == 1) {
                EventBus.getDefault().postSticky(new ShowAuthViewEvent(true));
            }
            // The earlier lock timer has already finished by this point, since confirm becomes
            // enabled only in its onFinish, so replacing the field loses no running timer.
            timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    lateConfirm.setText("人像比对 (" + millisUntilFinished / 1000 + "秒)");
                }

                @Override
                public void onFinish() {
                    try {
                        CMIMInstance.INSTANCE.commitAuthData(message, "1", new org.json.JSONObject(json),"4");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            };
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and the handler callbacks stops delayed work from updating views or
        // committing after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
