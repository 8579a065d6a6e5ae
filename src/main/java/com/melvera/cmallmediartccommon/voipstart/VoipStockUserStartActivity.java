package com.melvera.cmallmediartccommon.voipstart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.ImRequestUtil;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.bean.PermissionAuthorizedFailerEvent;
import com.melvera.cmallmediartccommon.permission.PermissionListener;
import com.melvera.cmallmediartccommon.permission.PermissionUtil;
import com.melvera.cmallmediartccommon.voipbase.VoipUtils;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Start page of a call with the user's customer manager (stock user): shows who will be called,
 * explains and requests the permissions, then starts the voice or video call (extra "isVideo").
 */
public class VoipStockUserStartActivity extends Activity {

    private boolean mIsVideo;
    private String mScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsVideo = getIntent().getBooleanExtra("isVideo", false);
        mScene = getIntent().getStringExtra("scene");
        if (TextUtils.isEmpty(mScene)) {
            mScene = mIsVideo ? "sp00" : "yp00";
        }
        int padding = dp(24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(18);
        String name = VoipUtils.stockStaffInfoBean != null ? VoipUtils.stockStaffInfoBean.getNickNm() : null;
        title.setText((mIsVideo ? "视频连线" : "语音连线") + (TextUtils.isEmpty(name) ? "您的客户经理" : " " + name));
        root.addView(title);
        Button call = new Button(this);
        call.setText("立即呼叫");
        call.setOnClickListener(v -> onCall());
        root.addView(call, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button close = new Button(this);
        close.setText("取消");
        close.setOnClickListener(v -> finish());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private String[] permissions() {
        return mIsVideo
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                : new String[]{Manifest.permission.RECORD_AUDIO};
    }

    private void onCall() {
        if (SharedPreferencesUtil.getIfFirstIn(mScene)) {
            DialogUtil.showPermissionDilog(this, mScene, v -> requestPermissions(), null, false);
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        PermissionUtil.with(this).requestCode(256).permission(permissions()).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                SharedPreferencesUtil.setIfFirstIn(mScene, false);
                startCall();
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                DialogUtil.showPermissionSettingDialog(VoipStockUserStartActivity.this, mScene, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }, null, false);
            }
        }).start();
    }

    private void startCall() {
        if (!RomUtilsEx.checkPermission(this)) {
            EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
            RomUtilsEx.applyPermission(this);
            return;
        }
        ImRequestUtil.getInstance().requestInitAndStartCall(VoipVideoVoiceUtil.basicChannalInfo.getActivity(), mIsVideo);
        finish();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
