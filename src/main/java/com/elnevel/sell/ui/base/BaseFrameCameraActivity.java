/*
 * Asks for camera permission as soon as the activity is created and calls the subclass's
 * onCameraCreated only once it is granted; a refusal shows a toast and closes the activity.
 */
package com.elnevel.sell.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elnevel.sell.R;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

public abstract class BaseFrameCameraActivity extends BaseFrameActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestCameraPermission();
    }

    private void requestCameraPermission() {
        XXPermissions.with(this).permission(Permission.CAMERA).request((permissions, all) -> {
            // all is true only when every requested permission was granted, and here that is just
            // CAMERA.
            if (all) {
                onCameraCreated();
            } else {
                toast("未允许相机权限，无法使用此功能");
                supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1025 the user is asked whether the permission was granted: confirming
        // runs the request again, and cancelling shows a toast and finishes.
        super.onActivityResult(requestCode, resultCode, data);

        // 从权限设置页返回
        if (1025 == requestCode)
            showAlertDialog("是否已授予了相机权限？", this::requestCameraPermission, getString(R.string.cancel), () -> {
                toast("未授予相机权限，无法使用此功能");
                supportFinishAfterTransition();
            });
    }

    protected abstract void onCameraCreated();
}
