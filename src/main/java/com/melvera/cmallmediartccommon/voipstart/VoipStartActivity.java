/*
 * Full-screen gate that secures camera, storage and microphone access before a video call starts.
 * The flow matches VoiceStartActivity: the call tap checks the runtime permissions plus two
 * app-ops, shows a per-scene explanation dialog on first use, and hands off to
 * checkFloatWindowPermission. That method starts the call through ImRequestUtil from the channel's
 * activity and finishes this screen. Missing permissions are requested from the dialog, and a
 * refusal posts PermissionAuthorizedFailerEvent and offers the app settings page.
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

public class VoipStartActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private Activity activity;
    private ImageView close;
    private LinearLayout call;
    private String scene = "";
    private InterfaceServiceUserInfo interfaceServiceUserInfo;
    /**
     * Adds CAMERA to the audio set used by VoiceStartActivity. One array drives both the check and
     * the request.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_voip_start);
        scene = getIntent().getStringExtra("scene");
        // Falls back to "sp00" when the extra is missing or empty, which differs from the audio
        // screen's "yp00". That key stores the first-use flag and is passed to each dialog.
        if (TextUtils.isEmpty(scene)) {
            scene = "sp00";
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

            // Needs all three runtime permissions and both OpsUtil.getAppOps(this, 26) and
            // OpsUtil.getAppOps(this, 27). Any single failure sends the user to the request
            // dialog.
            if (EasyPermissions.hasPermissions(this, permissions)&& OpsUtil.getAppOps(this, 26) && OpsUtil.getAppOps(this, 27)) {
                // Only the first tap for a scene shows the explanation dialog, and its button
                // clears the flag before continuing.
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
                        // Requests with code 256. On success the flag is cleared and the
                        // float-window check runs; on refusal the settings dialog follows.
                        PermissionUtil.with(VoipStartActivity.this)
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
     * Starts the call only when RomUtilsEx.checkPermission passes, clearing the first-use flag and
     * finishing this screen. Otherwise it posts the failure event and calls applyPermission, after
     * which the user has to tap call again.
     */
    private void checkFloatWindowPermission() {


        if (RomUtilsEx.checkPermission(this)) {
            SharedPreferencesUtil.setIfFirstIn(scene, false);
            if(VoipVideoVoiceUtil.basicChannalInfo.isUseOneScreen()){
                // Passes true, where the audio screen passes false. isUseOneScreen chooses the
                // IM-backed start, and the channel's activity, not this one, starts the call.
                ImRequestUtil.getInstance().requestInitAndStartCallWithIm(VoipVideoVoiceUtil.basicChannalInfo.getActivity(),true);

            }else {
                ImRequestUtil.getInstance().requestInitAndStartCall(VoipVideoVoiceUtil.basicChannalInfo.getActivity(),true);

            }
            finish();
        } else {
            EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
            RomUtilsEx.applyPermission(activity);
        }


    }

    /**
     * Continues to the float-window check, just like the PermissionUtil success path.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        checkFloatWindowPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showPermissionDialog();
    }

    /**
     * Posts PermissionAuthorizedFailerEvent, then offers a button that opens this app's system
     * details page. The screen stays open.
     */
    private void showPermissionDialog() {
        EventBus.getDefault().post(new PermissionAuthorizedFailerEvent());
        DialogUtil.showPermissionSettingDialog(VoipStartActivity.this, scene, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        },null,false);
    }

}
