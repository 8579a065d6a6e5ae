package com.obmemex.shared.provider.image.picker

import android.net.Uri
import java.io.File

/**
 * A file the camera writes into: the file itself and the content Uri handed to the camera app.
 */
data class MediaFile(val uri: Uri, val file: File)
