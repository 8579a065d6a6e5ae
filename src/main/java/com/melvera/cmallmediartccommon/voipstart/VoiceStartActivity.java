/*
 * Full-screen gate that collects the permissions for an audio call and then starts it. Tapping
 * call checks the runtime permissions and an app-op and, on first use, shows a per-scene
 * explanation dialog. It then runs checkFloatWindowPermission, which starts the call from the
 * channel's own activity and finishes this one. Missing permissions are requested from the
 * dialog's button. A refusal posts PermissionAuthorizedFailerEvent and offers the app settings
 * page.
 */
package com.melvera.cmallmediartccommon.voipstart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmediartccommon.DialogUtil;
import com.melvera.cmallmediartccommon.ImRequestUtil;
import com.melvera.cmallmediartccommon.OpsUtil;
import com.melvera.cmallmediartccommon.R;
import com.melvera.cmallmediartccommon.SharedPreferencesUtil;
import com.melvera.cmallmediartccommon.bean.PermissionAuthorizedFailerEvent;
import com.melvera.cmallmediartccommon.permission.PermissionListener;
import com.melvera.cmallmediartccommon.permission.PermissionUtil;
import com.melvera.cmallmediartccommon.voipbase.VoipVideoVoiceUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class VoiceStartActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private Activity activity;
    private ImageView close;
    private LinearLayout call;
    private String scene = "";
    private InterfaceServiceUserInfo interfaceServiceUserInfo;
    /**
     * Audio set only: unlike VoipStartActivity, this screen does not ask for CAMERA. The same
     * array drives both the hasPermissions check and the request, so the two stay in step.
     */
    private String[] permissions = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_voice_start);
        scene = getIntent().getStringExtra("scene");
        // A missing or empty "scene" extra falls back to "yp00". The scene keys the first-use
        // preference and is passed to every dialog, so it must be set before any click.
        if (TextUtils.isEmpty(scene)) {
            scene = "yp00";
        }
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        activity = this;
        interfaceServiceUserInfo = (InterfaceServiceUserInfo) getIntent().getSerializableExtra("interfaceServiceUserInfo");
        initView();
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.close);
        call = (LinearLayout) findViewById(R.id.call);
        close.setOnClickListener(this);
        call.setOnClickListener(this);
        activity = this;
    }

    @Override
    public void onClick(View v) {
        if (R.id.close == v.getId()) {
            finish();
        } else if (R.id.call == v.getId()) {

            // Both the runtime permissions and OpsUtil.getAppOps(this, 27) must pass. If either
            // fails, the user goes through the request dialog even when the runtime grants already
            // exist.
            if (EasyPermissions.hasPermissions(this, permissions)&& OpsUtil.getAppOps(this, 27)) {
                // On the first tap for this scene the explanation dialog is shown, and its button
                // clears the flag, so later taps go straight to the float-window check.
                if (SharedPreferencesUtil.getIfFirstIn(scene)) {
                    DialogUtil.showPermissionDilog(this, scene, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferencesUtil.setIfFirstIn(scene, false);

                            checkFloatWindowPermission();

                        }
                    },null,false);
                } else {
                    checkFloatWindowPermission();
                }
            } else {

                DialogUtil.showPermissionDilog(this, scene, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests with code 256. Success clears the first-use flag and continues;
                        // failure ends in the settings dialog.
                        PermissionUtil.with(VoiceStartActivity.this)
                                .requestCode(256)
                                .permission(permissions)
                                .callback(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                                        SharedPreferencesUtil.setIfFirstIn(scene, false);

                                        checkFloatWindowPermission();
                                    }

                                    @Override
                                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                                        showPermissionDialog();
                                    }
                                })
                                .start();
                    }
                },null,false);

            }
        }
    }

    /**
     * EasyPermissions path. It does not clear the first-use flag itself, but
     * checkFloatWindowPermission clears it when its check passes.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        checkFloatWindowPermission();
    }

    /**
     * Posts the failure event before showing the dialog. The dialog's button opens this app's
     * system details page, and the activity stays open so the user can tap call again after
     * granting.
     */
    private void showPermissionDialog() {
        EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
        DialogUtil.showPermissionSettingDialog(VoiceStartActivity.this, scene, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        },null,false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // fire for this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }




    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionDialog();
    }

    /**
     * If RomUtilsEx.checkPermission passes, the call starts and this screen finishes. Otherwise it
     * posts the failure event and calls applyPermission. Nothing here retries afterwards, so the
     * user must tap call again.
     */
    private void checkFloatWindowPermission() {


        if (RomUtilsEx.checkPermission(this)) {
            SharedPreferencesUtil.setIfFirstIn(scene, false);
            // isUseOneScreen chooses the IM-backed start over the plain one. Both receive the
            // channel's activity rather than this one, which finishes right after. Both pass false
            // here, where VoipStartActivity passes true.
            if(VoipVideoVoiceUtil.basicChannalInfo.isUseOneScreen()){
                ImRequestUtil.getInstance().requestInitAndStartCallWithIm(VoipVideoVoiceUtil.basicChannalInfo.getActivity(),false);

            }else {
                ImRequestUtil.getInstance().requestInitAndStartCall(VoipVideoVoiceUtil.basicChannalInfo.getActivity(),false);

            }
            finish();
        } else {
            EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
            RomUtilsEx.applyPermission(activity);
        }


    }

}
