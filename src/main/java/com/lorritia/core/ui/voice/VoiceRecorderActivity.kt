/*
 * Records audio through RecorderService and keeps this screen in step with the service through
 * EventBus events, then uploads the finished file. Taps send intents to the service to start,
 * stop, toggle pause or request info. The service reports duration, status and the saved file back
 * as events, which are handled on the main thread. The local status field decides which icons and
 * buttons refreshView shows. Once a file is saved, the record button is swapped for a save button.
 * That button uploads the file with the username and returns the server path to the caller as the
 * activity result.
 */
package com.lorritia.core.ui.voice

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.lorritia.core.R
import com.lorritia.core.databinding.ActivityVoiceRecorderBinding
import com.lorritia.core.helper.RestConstant
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.DzgResponse
import com.lorritia.core.provider.rest.kt.ResponseObserver
import com.lorritia.core.provider.rest.kt.RestProvider
import com.obmemex.shared.Constants
import com.google.gson.JsonObject
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.drawable
import com.obmemex.shared.helper.ext.getString
import com.obmemex.shared.helper.ext.hide
import com.obmemex.shared.helper.ext.hideLoading
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.ext.setDrawableTop
import com.obmemex.shared.helper.ext.setThrottleClickListener
import com.obmemex.shared.helper.ext.show
import com.obmemex.shared.helper.ext.showOrHide
import com.obmemex.shared.ui.SharedActivity
import com.obmemex.shared.ui.recorder.voice.RecorderService
import com.obmemex.shared.ui.recorder.voice.models.Events
import com.simplemobiletools.commons.extensions.getFormattedDuration
import com.simplemobiletools.commons.helpers.isNougatPlus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.io.File

class VoiceRecorderActivity : SharedActivity(R.layout.activity_voice_recorder) {

    private val binding by viewBinding(ActivityVoiceRecorderBinding::bind, R.id.container)
    // Recorder status: 0 = recording, 1 = idle, 2 = paused
    private var status = 1
    /**
     * recordingSaved sets this and startRecording clears it, and saveAudio does nothing while it
     * is null.
     */
    private var voiceFile: File? = null
    private var bus: EventBus? = null

    override fun handleBackPress(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // When the service is not running, any recording or paused status is stale, so the status
        // falls back to idle before the redraw.
        if (!RecorderService.isRunning()) {
            status = 1
        }
        refreshView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topBar.setTitle("录音") { supportFinishAfterTransition() }

        bus = EventBus.getDefault()
        // The activity registers before sending the info intent below, so events posted in reply
        // can reach it, and onDestroy unregisters it.
        bus!!.register(this)
        updateRecordingDuration(0)

        binding.saveBtn.setThrottleClickListener { saveAudio() }
        binding.toggleRecordingBtn.setThrottleClickListener { startRecorder() }
        binding.togglePauseBtn.setThrottleClickListener {
            val intent = Intent(this, RecorderService::class.java)
            intent.action = RecorderService.ACTION_TOGGLE_PAUSE
            startService(intent)
        }

        // This sends the info action to the service, and any exception from startService is logged
        // instead of ending onCreate.
        val intent = Intent(this, RecorderService::class.java)
        intent.action = RecorderService.ACTION_GET_RECORDER_INFO
        try { startService(intent) } catch (e: Exception) { Timber.e(e) }
    }

    private fun startRecorder() {
        XXPermissions.with(this)
            .permission(Permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Recording toggles only when every requested permission was granted.
                    if (allGranted) toggleRecording() else Toaster.show("未允许麦克风权限，无法录音")
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) {
                        Toaster.show("被永久拒绝授权，请手动授予麦克风权限")
                        // On permanent denial, this opens the permission settings screen for these
                        // permissions so the user can grant them there.
                        XXPermissions.startPermissionActivity(mContext, permissions)
                    } else {
                        Toaster.show("获取麦克风权限失败")
                    }
                }
            })
    }

    private fun refreshView() {
        binding.toggleRecordingImage.setImageDrawable(getToggleButtonIcon())
        // Pause and resume are visible only while recording or paused, and only where isNougatPlus
        // holds.
        binding.togglePauseBtn.showOrHide(status != 1 && isNougatPlus())
        // When paused (status 2), the label and icon offer resume; otherwise they offer pause.
        binding.togglePauseBtn.text =
            getString(if (status == 2) R.string.resume else R.string.paused)
        binding.togglePauseBtn.setDrawableTop(
            drawable(if (status == 2) R.drawable.ic_recorder_resume else R.drawable.ic_recorder_pause)
        )
    }

    private fun updateRecordingDuration(durationSeconds: Int) {
        binding.apply { recordingDuration.text = durationSeconds.getFormattedDuration() }
    }

    private fun toggleRecording() {
        // Recording or paused (0 or 2) becomes idle (1), and idle becomes recording (0). For
        // example, a tap while paused stops the service instead of resuming it.
        status = if (status == 0 || status == 2)
            1
        else
            0

        binding.toggleRecordingImage.setImageDrawable(getToggleButtonIcon())
        if (status == 0) {
            startRecording()
        } else {
            // Pause is hidden at once, because refreshView runs only in onResume or on a status
            // event.
            binding.togglePauseBtn.hide()
            stopRecording()
        }
    }

    private fun getToggleButtonIcon(): Drawable {
        // The stop icon is used for both recording and paused, since a tap in either state stops;
        // the start icon shows only when idle.
        val icon = if (status == 0 || status == 2) {
            R.drawable.ic_recorder_stop
        } else {
            R.drawable.ic_recorder_start
        }

        return drawable(icon)
    }

    private fun startRecording() {
        // Clearing the file here keeps saveAudio from uploading the previous recording before a
        // new one is saved.
        voiceFile = null
        // This intent carries no action, unlike the pause and info intents.
        Intent(this, RecorderService::class.java).apply {
            startService(this)
        }
    }

    private fun stopRecording() {
        Intent(this, RecorderService::class.java).apply {
            stopService(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotDurationEvent(event: Events.RecordingDuration) {
        updateRecordingDuration(event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotStatusEvent(event: Events.RecordingStatus) {
        // The status reported by the service overwrites the local value, so the 0/1/2 meaning must
        // match on both sides.
        status = event.status
        refreshView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recordingSaved(event: Events.RecordingSaved) {
        Timber.d("recordingSaved:${event.file!!} action:${intent?.action}")
        voiceFile = event.file
        // This swaps the record button for the save button, and nothing in this class shows the
        // record button again.
        binding.toggleRecordingBtn.hide()
        binding.saveBtn.show()
    }

    private fun saveAudio() {
        // A save tap before any file has been saved is ignored.
        if (voiceFile == null) return

        loading("上传中...")
        // This sends a multipart upload of the file, the username and a fixed "dzg" part.
        // autoDispose ties the request to the activity lifecycle.
        RestProvider.queryApiService.voiceUpload(
            RestConstant.parseFile("filedata", voiceFile!!),
            RestConstant.parseData(UserPrefs.username),
            RestConstant.parseData("dzg")
        ).autoDispose(lifecycle).subscribe(object : ResponseObserver<DzgResponse<JsonObject>>(false) {
            override fun successfully(response: DzgResponse<JsonObject>) {
                hideLoading()
                // The dialog's callback returns the server's "path" value under the "extra" key
                // with AUDIO_RECORDER_OK, then closes the screen.
                dialog("上传成功！") {
                    val intent = Intent()
                    intent.putExtra("extra", response.body.getString("path"))
                    setResult(Constants.AUDIO_RECORDER_OK, intent)
                    finish()
                }
            }

            override fun failed(throwable: Throwable) {
                hideLoading()
                dialog(throwable)
            }
        })
    }

    override fun onDestroy() {
        bus?.unregister(this)
        // The service is also stopped here, so a recording does not go on after the screen is
        // destroyed.
        stopRecording()
        super.onDestroy()
    }
}
