/*
 * Base activity for camera screens. onCreate makes the system bars transparent, then asks for
 * camera permission, and also for audio permission when isRecordVideo returns true. Only after the
 * permission is granted does it call the subclass's onCameraCreated, so camera setup belongs
 * there. A refusal posts a canceled VerifiedMessage, sets RESULT_CANCELED and finishes.
 * setupCameraView and cameraError read the same isRecordVideo flag or act on the same CameraView
 * that the subclass creates.
 */
package com.obmemex.shared.ui

import android.app.Activity
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.message.VerifiedMessage
import com.obmemex.shared.Constants
import com.obmemex.shared.helper.ext.dialog
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.VideoCodec
import org.greenrobot.eventbus.EventBus

abstract class SharedCameraActivity(contentLayoutId: Int) : SharedActivity(contentLayoutId) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ImmersionBar.with(this, false).run {
      transparentBar()
      init()
    }
    // The request answers asynchronously, so onCameraCreated runs later from the callback and
    // receives the same savedInstanceState.
    requestPermission(savedInstanceState)
  }

  private fun requestPermission(savedInstanceState: Bundle?) {
    XXPermissions.with(this).apply {
      if (isRecordVideo())
        permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
      else
        permission("android.permission.CAMERA")
    }.request { _, granted ->
      if (granted) {
        this.onCameraCreated(savedInstanceState)
      } else {
        Toaster.cancel()
        Toaster.showLong("未授予所需权限，无法使用启动相机")
        EventBus.getDefault().post(VerifiedMessage(Constants.VERIFIED_CANCELED))
        setResult(Activity.RESULT_CANCELED)
        supportFinishAfterTransition()
      }
    }
  }

  protected abstract fun isRecordVideo(): Boolean
  protected abstract fun onCameraCreated(savedInstanceState: Bundle?)

  fun setupCameraView(cameraView: CameraView?) {
    // Frames are processed on two threads, drawing from a pool of three frame buffers.
    cameraView?.setFrameProcessingExecutors(2)
    cameraView?.setFrameProcessingPoolSize(3)
    cameraView?.useDeviceOrientation = true
    // Binding the view to this activity's lifecycle lets it open and close the camera together
    // with the activity.
    cameraView?.setLifecycleOwner(this)
    if (isRecordVideo()) {
      cameraView?.mode = Mode.VIDEO
      cameraView?.audio = Audio.ON
      cameraView?.videoCodec = VideoCodec.H_264
    } else {
      cameraView?.mode = Mode.PICTURE
      cameraView?.audio = Audio.OFF
    }
  }

  /**
   * This overload always passes true for notify, so a dialog is always offered.
   */
  fun cameraError(cameraView: CameraView?, error: CameraException): Boolean = cameraError(cameraView, error, true)

  /**
   * Returns whether the error closes the screen. With notify false no dialog is shown, so neither
   * the close nor the reopen happens, and the caller must act on the returned value.
   */
  fun cameraError(cameraView: CameraView?, error: CameraException, notify: Boolean): Boolean {
    if (cameraView == null) return true
    var closedOrNot = true
    // Reason codes of CameraException; true means the camera screen is closed after the dialog
    val hint = when (error.reason) {
      1 -> {
        closedOrNot = true
        "无法连接到相机服务，即将退出！"
      }
      2 -> {
        closedOrNot = true
        "无法启动相机预览，即将退出！"
      }
      3 -> {
        closedOrNot = true
        "相机被系统强制断开连接，即将退出！"
      }
      4 -> {
        closedOrNot = false
        "无法拍摄照片或照片快照！"
      }
      5 -> {
        closedOrNot = false
        "无法拍摄视频或视频快照！"
      }
      6 -> {
        closedOrNot = false
        // Switches to the other camera before the dialog is shown; the dialog's callback then
        // reopens it.
        cameraView.toggleFacing()
        "找不到对应摄像头，正尝试切换！"
      }
      0 -> {
        closedOrNot = false
        "相机运行失败，未知错误！"
      }
      else -> {
        closedOrNot = false
        // Reason codes outside 0 to 6 show the exception's own message, or a fallback text when
        // the message is null.
        error.message ?: "启动相机失败"
      }
    }
    if (hint.isNotEmpty() && notify)
      dialog(hint) {
        // Only codes 1 to 3 take this branch and end the screen the same way as a refused
        // permission; all other codes reopen the camera.
        if (closedOrNot) {
          EventBus.getDefault().post(VerifiedMessage(Constants.VERIFIED_CANCELED))
          setResult(Activity.RESULT_CANCELED)
          supportFinishAfterTransition()
        } else {
          cameraView.open()
        }
      }
    return closedOrNot
  }
}
