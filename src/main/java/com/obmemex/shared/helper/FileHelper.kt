/*
 * Builds paths in public storage folders and the cache folder, copies files, asks the media
 * scanner to index paths, and saves bitmaps to the picture gallery. saveBitmap and saveBase64 pick
 * a path by API level. On Q and later, saveImageInQ inserts a pending MediaStore row, writes the
 * compressed image into it, then clears the pending flag. Below Q, legacySave writes a file under
 * the Pictures subfolder and returns a file URI. saveBase64 first strips a data-URI prefix and
 * decodes the base64 text. It reports the result through its optional action callback, or through
 * a toast when there is none.
 */
package com.obmemex.shared.helper

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import com.hjq.toast.Toaster
import com.obmemex.shared.AppCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

object FileHelper {

    /**
     * Returns the shared top-level folder for type, Downloads by default, and does not create it.
     */
    fun generatePublicDir(type: String? = Environment.DIRECTORY_DOWNLOADS): File =
        Environment.getExternalStoragePublicDirectory(type)

    /**
     * Pictures and Movies each get the same fixed subfolder, and neither call creates it, so
     * copyImage and legacySave call mkdirs themselves.
     */
    fun generatePictures() =
        File(generatePublicDir(Environment.DIRECTORY_PICTURES).path + File.separator + "Dispensers")

    fun generateMovies() =
        File(generatePublicDir(Environment.DIRECTORY_MOVIES).path + File.separator + "Dispensers")

    /**
     * Both web paths sit directly in Downloads and differ only in extension, so two calls that get
     * the same getFileTime() value produce the same path.
     */
    fun generateWebPngPath(): String =
        generatePublicDir().path + File.separator + "WEB_IMG_" + DateHelper.getFileTime() + ".PNG"

    fun generateWebJpegPath(): String =
        generatePublicDir().path + File.separator + "WEB_IMG_" + DateHelper.getFileTime() + ".JPEG"

    /**
     * Builds the same name as generateScreenshotName, placed in the cacheDir of the context from
     * AppCompat.get().
     */
    @JvmStatic
    fun generateScreenshotPath(): File =
        File(AppCompat.get().cacheDir, "Screenshot_" + DateHelper.getFileTime() + ".JPEG")

    @JvmStatic
    fun generateScreenshotName(): String =
        "Screenshot_" + DateHelper.getFileTime() + ".JPEG"

    /**
     * 通过uri 来 获得文件名称
     */
    @JvmStatic
    fun queryName(resolver: ContentResolver, uri: Uri): String {
        // A null projection asks for all columns, and the cursor itself may be null.
        val returnCursor = resolver.query(uri, null, null, null, null)
        val hasRow = returnCursor?.moveToFirst() == true
        val nameIndex = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME) ?: -1
        // The name is read only when a first row exists; hasRow is false for a null or empty
        // cursor.
        val name = if (hasRow) returnCursor?.getString(nameIndex) else null
        returnCursor?.close()
        // Any missing cursor, row or name gives an empty string, not null.
        return name ?: ""
    }

    @JvmStatic
    @JvmOverloads
    fun copyImage(origin: File?, destName: String, delOrigin: Boolean = false): File? {
        // The destination is Pictures plus the fixed subfolder, created when absent; the result of
        // mkdirs is ignored.
        val destDir =
            File(generatePublicDir(Environment.DIRECTORY_PICTURES), "Dispensers")
                .let {
                    if (!it.exists()) it.mkdirs()
                    it
                }
        // createNewFile makes an empty file if none exists, and copy then overwrites it because
        // copyTo runs with overwrite true.
        val destFile = File(destDir, destName).also { it.createNewFile() }
        // A null origin returns null, but the empty destination file created above stays.
        return copy(origin, destFile, delOrigin)
    }

    /**
     *
     * @param origin 源文件
     * @param dest 目标文件
     * @param delOrigin 是否删除源文件
     */
    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun copy(origin: File?, dest: File, delOrigin: Boolean = false): File? {
        // copyTo replaces any existing dest and throws if origin does not exist; a null origin
        // skips the copy and yields null.
        val newFile = origin?.copyTo(dest, true)
        // Deletion runs only after copyTo returns, so a copy that throws leaves origin in place;
        // the delete result is ignored.
        if (delOrigin) origin?.delete()
        return newFile
    }


    /**
     * 刷新媒体库
     * @param scanPath 刷新的文件路径
     * @param mimeType 所选文件的MIME
     */
    @JvmStatic
    @JvmOverloads
    fun scanFile(
        ctx: Context,
        scanPath: String = "",
        mimeType: String = "image/*",
        callback: (uri: Uri?) -> Unit
    ) {
        // With the default empty scanPath the list still holds one element, so scanFiles passes it
        // to the scanner instead of taking its empty branch.
        scanFiles(ctx, arrayListOf(scanPath), arrayListOf(mimeType), callback)
    }

    /**
     * 刷新媒体库
     */
    @JvmStatic
    @JvmOverloads
    fun scanFiles(
        ctx: Context,
        scanPaths: List<String> = listOf(),
        mimeTypes: List<String> = listOf(),
        callback: (uri: Uri?) -> Unit
    ) {
        // The scanner calls the listener once per path, asynchronously, with a null uri when that
        // path's scan fails.
        if (scanPaths.isNotEmpty())
            MediaScannerConnection.scanFile(
                ctx, scanPaths.toTypedArray(), mimeTypes.toTypedArray()
            ) { path, uri ->
                Timber.d("Scanned media with path: $path | uri: $uri")
                callback(uri)
            }
        else {
            // An empty list calls back right away with null on the calling thread, then logs.
            callback(null)
            Timber.e("Scanned failed: $scanPaths")
        }
    }

    /**
     * 保存bitmap到系统相册
     */
    @JvmStatic
    @JvmOverloads
    fun saveBitmap(
        bitmap: Bitmap,
        filename: String = "Dispensers",
    ): Uri? {
        // Always saves as PNG. On Q and later it goes through MediaStore; otherwise it writes the
        // file directly.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            saveImageInQ(
                bitmap, filename, Bitmap.CompressFormat.PNG, AppCompat.get().contentResolver
            )
        else legacySave(bitmap, filename, Bitmap.CompressFormat.PNG)
        // Only success is toasted here; legacySave shows its own failure toast, while a null from
        // the Q path shows nothing.
        if (uri != null)
            Toaster.show("保存成功")
        return uri
    }

    @JvmStatic
    fun saveBase64(
        ctx: Context,
        encodedImage: String?,
        action: ((uri: Uri?, tr: Throwable?) -> Unit)? = null
    ) {
        // Null or text containing "png;" gives PNG, "jpg;" or "jpeg;" gives JPEG, and anything
        // else gives PNG, so "data:image/jpeg;base64,..." becomes JPEG.
        val suffix = if (encodedImage == null || encodedImage.indexOf("png;") != -1) {
            Bitmap.CompressFormat.PNG
        } else if (encodedImage.indexOf("jpg;") != -1 || encodedImage.indexOf("jpeg;") != -1) {
            Bitmap.CompressFormat.JPEG
        } else {
            Bitmap.CompressFormat.PNG
        }
        // The regex removes only a leading "data:image/xxx;base64," prefix, so bare base64 passes
        // through unchanged. Decode errors become null through runCatching. Because invoke returns
        // Unit when action is set, the toast after the elvis runs only when action is null.
        val decodedString = encodedImage?.replace(Regex("^data:image/[a-z]+;base64,"), "")
            ?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull() }
            ?: return action?.invoke(null, Throwable("保存失败(数据异常)"))
                ?: Toaster.show("保存失败(数据异常)")
        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.RGB_565
        }
        // decodeByteArray returns null when the bytes are not a decodable image, which takes the
        // same early-return path.
        val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size, options)
            ?: return action?.invoke(null, Throwable("保存失败"))
                ?: Toaster.show("保存失败")
        // The name has no extension here; legacySave appends one, and on Q the MIME type describes
        // the format.
        save(ctx, bitmap, "WEB_IMG_${DateHelper.getFileTime()}", suffix)
            ?.let { action?.invoke(it, null) ?: Toaster.show("保存成功") }
            ?: action?.invoke(null, Throwable("保存失败"))
            ?: Toaster.show("保存失败")
    }

    /**
     * Same branch as saveBitmap, but with the caller's context and no toast.
     */
    @JvmStatic
    private fun save(
        ctx: Context, bitmap: Bitmap, filename: String, type: Bitmap.CompressFormat,
    ): Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        saveImageInQ(bitmap, filename, type, ctx.contentResolver)
    else legacySave(bitmap, filename, type)

    private fun saveImageInQ(
        bitmap: Bitmap,
        filename: String,
        type: Bitmap.CompressFormat,
        contentResolver: ContentResolver,
    ): Uri? {
        Timber.e("saveImageInQ-suffix:${type.name}")
        val fileDetails = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            // The MIME type comes from the enum name, for example image/PNG or image/JPEG.
            put(MediaStore.Images.Media.MIME_TYPE, "image/${type.name}")
            put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + "Dispensers"
            )
            // IS_PENDING true keeps other apps from seeing the entry until it is cleared below.
            put(MediaStore.Images.Media.IS_PENDING, true)
        }
        // insert may return null; then no stream is opened, no update runs, and null is returned.
        val uri =
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileDetails)
        val stream = uri?.let { contentResolver.openOutputStream(it) }
        stream?.use {
            // Quality 95 applies to JPEG; PNG compression is lossless and ignores it.
            bitmap.compress(type, 95, it)
        }

        stream?.flush()
        stream?.close()
        // Clearing the values makes the update change only IS_PENDING.
        fileDetails.clear()
        fileDetails.put(MediaStore.Images.Media.IS_PENDING, false)
        uri?.let { contentResolver.update(it, fileDetails, null, null) }
        return uri
    }

    private fun legacySave(
        bitmap: Bitmap,
        filename: String,
        type: Bitmap.CompressFormat,
    ): Uri? {
        Timber.e("legacySave-suffix:${type.name}")
        return try {
            // Save image to gallery
            val savedImageURL =
                FileHelper.generatePictures().let {
                    if (!it.exists()) it.mkdirs()
                    // For example, filename "WEB_IMG_x" with PNG becomes "WEB_IMG_x.PNG".
                    File(it, "$filename.${type.name}")
                }
            with(FileOutputStream(savedImageURL)) {
                val uri = Uri.fromFile(savedImageURL)
                use { bitmap.compress(type, 95, it) }
                flush()
                close()
                uri
            }
        } catch (e: Exception) {
            // Unable to save image to gallery
            Toaster.show("保存失败：${e.message}")
            // Any exception shows the failure toast with its message and returns null.
            null
        }
    }


}
