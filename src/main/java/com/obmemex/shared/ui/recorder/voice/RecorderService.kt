package com.obmemex.shared.ui.recorder.voice

import android.app.Service
import android.content.Intent
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.ui.recorder.voice.models.Events
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File

/**
 * Records the microphone to an AAC file in the app's files while it runs. Starting it begins a
 * recording; the TOGGLE_PAUSE action pauses or resumes; GET_RECORDER_INFO re-sends the current
 * state; stopping it finishes the file. State, duration (every second) and the saved file go out
 * as Events on EventBus.
 */
class RecorderService : Service() {
  private var recorder: MediaRecorder? = null
  private var outputFile: File? = null
  private var durationSeconds = 0
  private var status = STATUS_IDLE
  private val handler = Handler(Looper.getMainLooper())
  private val ticker = object : Runnable {
    override fun run() {
      if (status == STATUS_RECORDING) {
        durationSeconds++
        EventBus.getDefault().post(Events.RecordingDuration(durationSeconds))
      }
      handler.postDelayed(this, 1_000)
    }
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    when (intent?.action) {
      ACTION_GET_RECORDER_INFO -> {
        EventBus.getDefault().post(Events.RecordingDuration(durationSeconds))
        EventBus.getDefault().post(Events.RecordingStatus(status))
        // Asked only for the state: a service started just for this does not record.
        if (recorder == null) stopSelf(startId)
      }
      ACTION_TOGGLE_PAUSE -> togglePause()
      else -> if (recorder == null) startRecording()
    }
    return START_NOT_STICKY
  }

  private fun startRecording() {
    val dir = File(filesDir, "voice").apply { mkdirs() }
    val file = File(dir, "VOICE_${DateHelper.getFileTime()}.aac")
    @Suppress("DEPRECATION")
    val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(this) else MediaRecorder()
    try {
      mediaRecorder.apply {
        setAudioSource(MediaRecorder.AudioSource.MIC)
        setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
        setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        setAudioEncodingBitRate(64_000)
        setAudioSamplingRate(16_000)
        setOutputFile(file.absolutePath)
        prepare()
        start()
      }
    } catch (e: Exception) {
      Timber.e(e, "recorder start")
      mediaRecorder.release()
      setStatus(STATUS_IDLE)
      stopSelf()
      return
    }
    recorder = mediaRecorder
    outputFile = file
    durationSeconds = 0
    running = true
    setStatus(STATUS_RECORDING)
    handler.postDelayed(ticker, 1_000)
  }

  private fun togglePause() {
    val current = recorder ?: return
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
    try {
      if (status == STATUS_RECORDING) {
        current.pause()
        setStatus(STATUS_PAUSED)
      } else if (status == STATUS_PAUSED) {
        current.resume()
        setStatus(STATUS_RECORDING)
      }
    } catch (e: IllegalStateException) {
      Timber.e(e, "recorder pause")
    }
  }

  private fun setStatus(newStatus: Int) {
    status = newStatus
    EventBus.getDefault().post(Events.RecordingStatus(newStatus))
  }

  override fun onDestroy() {
    handler.removeCallbacksAndMessages(null)
    recorder?.let {
      val saved = try {
        it.stop()
        true
      } catch (e: RuntimeException) {
        // stop() fails when nothing was recorded; the file is then unusable.
        Timber.w(e, "recorder stop")
        false
      }
      it.release()
      recorder = null
      val file = outputFile
      if (saved && file != null && file.length() > 0) {
        EventBus.getDefault().post(Events.RecordingSaved(file))
      } else {
        file?.delete()
      }
    }
    running = false
    setStatus(STATUS_IDLE)
    super.onDestroy()
  }

  companion object {
    const val ACTION_GET_RECORDER_INFO = "com.obmemex.shared.recorder.action.GET_RECORDER_INFO"
    const val ACTION_TOGGLE_PAUSE = "com.obmemex.shared.recorder.action.TOGGLE_PAUSE"
    private const val STATUS_RECORDING = 0
    private const val STATUS_IDLE = 1
    private const val STATUS_PAUSED = 2

    @Volatile
    private var running = false

    @JvmStatic
    fun isRunning(): Boolean = running
  }
}
