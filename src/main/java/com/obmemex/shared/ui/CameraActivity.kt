/*
 * Requests the camera permission, then shows a full-screen picture-mode camera, saves one snapshot
 * as a JPEG in the app cache directory and returns its absolute path under "capture_path" with
 * RESULT_OK. The layout is inflated only after the permission is granted, so every view lookup and
 * listener setup lives inside the permission callback. A denial finishes with RESULT_CANCELED
 * without ever setting content. The "face_camera" extra toggles a placeholder overlay, and the
 * facing toggle is visible only when SharedApp.isDebuggable() is true.
 */
package com.obmemex.shared.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorritia.shared.R
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.shared.SharedApp
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.showOrHide
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import java.io.File

class CameraActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.transparentBar()
            .init()

        XXPermissions.with(this).permission("android.permission.CAMERA").request { _, isAllGranted ->
            if (isAllGranted) {
                setContentView(R.layout.activity_camera_kt)
                val faceCamera = intent.getBooleanExtra("face_camera", false)
                val facePlaceHolder = findViewById<View>(R.id.face_placeholder)
                facePlaceHolder.showOrHide(faceCamera)

                val cameraView = findViewById<CameraView>(R.id.camera_view)
                val cameraBtn = findViewById<AppCompatButton>(R.id.camera_btn)
                val facingBtn = findViewById<AppCompatImageButton>(R.id.camera_facing)
                facingBtn.showOrHide(SharedApp.isDebuggable())
                val layoutParams = cameraBtn.layoutParams as ConstraintLayout.LayoutParams
                // Adds 48 straight to the navigation bar height, and layout margins are in pixels,
                // so a 126 px bar gives a 174 px margin that keeps the shutter above the system
                // bar.
                layoutParams.bottomMargin = ImmersionBar.getNavigationBarHeight(this) + 48
                cameraBtn.layoutParams = layoutParams
                // Binding to the activity lifecycle lets the view open and close the camera with
                // the activity instead of by hand.
                cameraView.setLifecycleOwner(this)
                cameraView.mode = Mode.PICTURE
                cameraView.audio = Audio.OFF
                cameraView.addCameraListener(object : CameraListener() {
                    override fun onPictureTaken(result: PictureResult) {
                        super.onPictureTaken(result)
                        val fileName = "IMG_${DateHelper.getFileTime()}.JPG"
                        val file = File(cacheDir, fileName)
                        // toFile reports the saved file asynchronously, or null when writing
                        // failed.
                        result.toFile(file) { picture ->
                            if (picture == null) {
                                Toaster.show("拍摄失败，请重试！")
                                // Closing and reopening restarts the preview so the user can try
                                // again while the activity stays open.
                                cameraView.close()
                                cameraView.open()
                            } else {
                                cameraView.close()
                                val data = Intent()
                                data.putExtra("capture_path", picture.absolutePath)
                                setResult(RESULT_OK, data)
                                supportFinishAfterTransition()
                            }
                        }
                    }
                })
                cameraBtn.setThrottleClickListener({
                    // Takes a snapshot of the preview stream; the throttled listener limits
                    // repeated taps.
                    cameraView.takePictureSnapshot()
                })
                facingBtn.setThrottleClickListener({
                    val facing = cameraView.toggleFacing()
                    // The icon shows the direction the next tap switches to, so a back-facing
                    // camera displays the front icon.
                    facingBtn.setImageResource(if (facing == Facing.BACK) R.drawable.ic_camera_front else R.drawable.ic_camera_rear)
                })
            } else {
                Toaster.show("未授予相机权限，无法使用此功能")
                setResult(RESULT_CANCELED)
                supportFinishAfterTransition()
            }
        }
    }
}
