/*
 * Screen that captures either a photo or a video, shows it for review, and returns the file's path
 * to the caller. An intent boolean picks the mode, defaulting to video. Button clicks go through
 * emitCapture, which switches between live camera and preview and starts or stops capture. The
 * camera listener receives the finished photo or video, stores its path in mResultPath and fills
 * the preview through Glide or ExoPlayer. The save button returns that path, and emitCapture
 * clears it at every call, so a stale path cannot be returned after a retake.
 */
package com.obmemex.shared.ui

import android.content.Intent
import android.os.Bundle

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorritia.shared.R
import com.lorritia.shared.databinding.ActivityCameraCaptureBinding
import com.gyf.immersionbar.ImmersionBar
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.FileHelper
import com.obmemex.shared.helper.SampleCountDownTimer
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.boolean_
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.lxj.xpopup.util.XPopupUtils
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

class CameraCaptureActivity : SharedCameraActivity(R.layout.activity_camera_capture) {

    /**
     * Binds the layout through the view whose id is R.id.container.
     */
    private val binding by viewBinding(ActivityCameraCaptureBinding::bind, R.id.container)
    /**
     * Starts false. releasePlayer copies it back from the released player, so a new player
     * autoplays only if the previous one was set to.
     */
    private var playWhenReady = false
    private var playbackPosition = 0L
    private var mExoPlayer: ExoPlayer? = null

    /*** 回调结果的文件路径*/
    private var mResultPath = ""

    /**
     * A missing extra means video mode.
     */
    override fun isRecordVideo() = intent.boolean_(CAPTURE_VIDEO, true)

    /**
     * Runs for at most one hour while recording and shows elapsed time, not remaining time, as
     * minutes and seconds.
     */
    private val mRecordTimer = object : SampleCountDownTimer(3600000L) {
        override fun onTick(millisUntilFinished: Long) {
            super.onTick(millisUntilFinished)
            // For example, 3,535,000 ms remaining gives 65,000 ms elapsed, which is shown as
            // "01:05".
            val time = 3600000L - millisUntilFinished
            binding.captureStatus.text = String.format(
                Locale.CHINESE, "%02d:%02d",
                (TimeUnit.MILLISECONDS.toMinutes(time) % 60),
                (TimeUnit.MILLISECONDS.toSeconds(time) % 60)
            )
        }
    }

    private val cameraListener = object : CameraListener() {

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            mRecordTimer.cancel()
            binding.cameraView.close()
            val filename = "IMG_${DateHelper.getFileTime()}.jpg"
            val capturedFile = File(FileHelper.generatePictures(), filename)
            // The file is written asynchronously. The UI switches to the image preview only once
            // the callback runs.
            result.toFile(capturedFile) {
                Timber.e("onPictureTaken:$filename")
                mResultPath = it?.path ?: ""
                binding.cameraView.hide()
                binding.previewGroup.show()
                binding.captureGroup.hide()
                binding.previewImage.show()
                Glide.with(mActivity)
                    .load(it)
                    .apply(
                        RequestOptions()
                            .placeholder(drawable(R.drawable.ic_browse_images))
                            .error(drawable(R.drawable.ic_browse_images))
                    )
                    .into(binding.previewImage)
            }
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            Timber.e("onVideoTaken:${result.file.path}")
            // This arrives after stopVideo. initializePlayer also dismisses the loading dialog
            // that emitCapture showed.
            initializePlayer(result.file.path)
        }
    }

    override fun onCameraCreated(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarDarkIcon(false)
            .init()
        // The top padding is converted from 20 dp, but the 16 is added as raw pixels to the
        // navigation bar height.
        val bottom = ImmersionBar.getNavigationBarHeight(this) + 16
        binding.captureGroup.setPadding(0, XPopupUtils.dp2px(this, 20f), 0, bottom)
        binding.actionGroup.setPadding(0, 0, 0, bottom)
        // Retake is offered only in video mode. In photo mode, the cancel button reopens the
        // camera instead.
        binding.repeatBtn.showOrHide(isRecordVideo())
        binding.captureBtn.setImageResource(if (isRecordVideo()) R.drawable.start_video_record_button else R.drawable.take_photo_button)
        binding.switchBtn.setThrottleClickListener({
            val facing = binding.cameraView.toggleFacing()
            binding.switchBtn.setImageResource(if (facing == Facing.BACK) R.drawable.ic_camera_front else R.drawable.ic_camera_rear)
        })
        // The 2000 ms throttle keeps a quick double tap from starting and then immediately
        // stopping a recording.
        binding.captureBtn.setThrottleClickListener({
            emitCapture()
        }, 2000L)
        binding.repeatBtn.setThrottleClickListener({
            emitCapture()
        }, 2000L)
        binding.saveBtn.setThrottleClickListener({
            Timber.e("回调结果:${mResultPath}")
            val resultIntent = Intent()
            // The path goes under the key "extra" and may be empty if nothing was captured.
            resultIntent.putExtra("extra", mResultPath)
            setResult(RESULT_OK, resultIntent)
            supportFinishAfterTransition()
        })
        binding.cancelBtn.setThrottleClickListener({
            emitCapture(cancel = true)
        })
        setupCameraView(binding.cameraView)
        binding.cameraView.addCameraListener(cameraListener)
    }

    //拍摄/录制逻辑
    private fun emitCapture(cancel: Boolean = false) {
        // Clearing the path first means save cannot return a file that was discarded by a retake
        // or cancel.
        mResultPath = ""
        // Re-enabled at the end, because every branch below returns synchronously.
        binding.captureBtn.isEnabled = false
        if (isRecordVideo()) {
            mRecordTimer.cancel()
            binding.switchBtn.show()
            binding.captureBtn.setImageResource(R.drawable.start_video_record_button)
            if (binding.cameraView.isTakingVideo) {
                // 正在录制 结束录制
                loading("处理中...")
                binding.cameraView.stopVideo()
                binding.previewGroup.show()
                binding.playerView.show()
                binding.cameraView.close()
                binding.cameraView.hide()
                binding.captureGroup.hide()
            } else {
                //打开相机，等待结束录制
                binding.previewGroup.hide()
                binding.playerView.hide()
                binding.cameraView.show()
                binding.captureGroup.show()
                binding.cameraView.open()
                binding.captureStatus.text = null
                // Records the player's position and play flag before dropping it.
                releasePlayer()
                if (!cancel) {
                    binding.switchBtn.hide()
                    mRecordTimer.start()
                    val filename = "VID_${DateHelper.getFileTime()}.mp4"
                    // The file name is built from DateHelper's time string, so each recording gets
                    // its own name.
                    binding.cameraView.takeVideo(File(FileHelper.generateMovies(), filename))
                    binding.captureBtn.setImageResource(R.drawable.stop_button_background)
                }
            }
        } else {
            if (cancel) {
                binding.cameraView.open()
                binding.cameraView.show()
                binding.previewGroup.hide()
                binding.captureGroup.show()
                binding.previewImage.hide()
                Glide.with(this).clear(binding.previewImage)
            } else {
                // The result arrives in cameraListener.onPictureTaken, which also closes the
                // camera.
                binding.cameraView.takePicture()
            }
        }
        binding.captureBtn.isEnabled = true
    }

    //预览播放录像
    private fun initializePlayer(video: String) {
        mResultPath = video
        hideLoading()
        // The player is created once and then reused until releasePlayer sets it back to null.
        if (mExoPlayer == null) {
            mExoPlayer =
                ExoPlayer.Builder(mContext).build().also {
                    binding.playerView.player = it
                }
        }

        // Passing true resets the position, so each video starts from its beginning.
        mExoPlayer?.setMediaItem(MediaItem.fromUri(video), true)
        mExoPlayer?.playWhenReady = playWhenReady
        mExoPlayer?.setRepeatMode(Player.REPEAT_MODE_OFF)
        mExoPlayer?.prepare()
    }

    private fun releasePlayer() {
        // Does nothing when no player exists, so it can be called repeatedly.
        mExoPlayer?.run {
            playbackPosition = this.currentPosition
            this@CameraCaptureActivity.playWhenReady = this.playWhenReady
            release()
            mExoPlayer = null
        }
    }

    companion object {
        const val CAPTURE_VIDEO = "capture_video"
    }

    override fun onDestroy() {
        // Stops the timer and any recording, and detaches the listener before releasing the
        // player, so no late callback touches a released player.
        mRecordTimer.cancel()
        binding.cameraView.stopVideo()
        binding.cameraView.removeCameraListener(cameraListener)
        releasePlayer()
        mResultPath = ""
        super.onDestroy()
    }


    override fun handleBackPress(): Boolean {
        // Reports a cancel whatever was captured, since only the save button sets RESULT_OK.
        setResult(RESULT_CANCELED)
        return true
    }
}
