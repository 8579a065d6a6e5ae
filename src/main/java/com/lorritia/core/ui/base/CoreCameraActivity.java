/*
 * Builds a camera screen. On creation it makes the system bars transparent and requests the camera
 * permission. It hands control to the subclass through onCameraCreated only once that permission
 * is granted, and finishes otherwise. Subclasses pass camera failures to cameraError, which turns
 * each reason into a prompt; after the user confirms, it either reopens the camera or cancels and
 * finishes.
 */
package com.lorritia.core.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorritia.core.helper.InputHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraView;

public abstract class CoreCameraActivity extends CoreActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .fullScreen(false)
                .init();
        requestCameraPermission();
    }

    /**
     * Also called again from the dialog shown after returning with request code 1025, so a
     * permission granted outside the app still leads to onCameraCreated.
     */
    private void requestCameraPermission() {
        XXPermissions.with(CoreCameraActivity.this).permission("android.permission.CAMERA").request((permissions, allGranted) -> {
            if (allGranted) {
                onCameraCreated();
            } else {
                toast("未允许相机权限，无法使用此功能");
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从权限设置页返回
        if (requestCode == 1025) {
            showAlertDialog("是否已授予了相机权限？", this::requestCameraPermission,
                    () -> {
                        toast("未授予相机权限，无法使用此功能");
                        supportFinishAfterTransition();
                    });
        }
    }

    /**
     * Connection, preview-start and forced-disconnect failures are fatal; the other listed reasons
     * reopen the camera after confirmation. An unlisted reason shows the exception's own message,
     * and if that message is empty no dialog appears.
     */
    public void cameraError(CameraView cameraView, CameraException exception) {
        if (cameraView == null) {
            return;
        }
        boolean exit = false;
        String prompt = exception.getMessage();
        if (exception.getReason() == CameraException.REASON_UNKNOWN) {
            prompt = "相机运行失败，未知错误！";
        } else if (exception.getReason() == CameraException.REASON_FAILED_TO_CONNECT) {
            prompt = "无法连接到相机服务，即将退出！";
            exit = true;
        } else if (exception.getReason() == CameraException.REASON_FAILED_TO_START_PREVIEW) {
            prompt = "无法启动相机预览，即将退出！";
            exit = true;
        } else if (exception.getReason() == CameraException.REASON_DISCONNECTED) {
            prompt = "相机被系统强制断开连接，即将退出！";
            exit = true;
        } else if (exception.getReason() == CameraException.REASON_PICTURE_FAILED) {
            prompt = "无法拍摄照片或照片快照！";
        } else if (exception.getReason() == CameraException.REASON_VIDEO_FAILED) {
            prompt = "无法拍摄视频或视频快照！";
        } else if (exception.getReason() == CameraException.REASON_NO_CAMERA) {
            prompt = "找不到对应摄像头，正尝试切换！";
            // Switches facing right away, so confirming the dialog reopens the view with the other
            // camera.
            cameraView.toggleFacing();
        }

        if (InputHelper.isEmpty(prompt)) {
            return;
        }
        // A final copy is needed because the lambda cannot capture exit, which is reassigned
        // above.
        boolean exitCamera = exit;
        showAlertDialog(prompt, () -> {
            if (exitCamera) {
                setResult(RESULT_CANCELED);
                supportFinishAfterTransition();
            } else {
                cameraView.open();
            }
        });
    }

    /**
     * Runs only after the permission is granted, and may run again if the request is retried from
     * the dialog.
     */
    protected abstract void onCameraCreated();
}
