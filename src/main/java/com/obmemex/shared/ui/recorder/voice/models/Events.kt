package com.obmemex.shared.ui.recorder.voice.models

import java.io.File

/**
 * EventBus messages of the voice recorder service. Status: 0 recording, 1 idle, 2 paused.
 */
class Events {
  class RecordingDuration(val duration: Int)

  class RecordingStatus(val status: Int)

  class RecordingSaved(val file: File?)
}
