/*
 * Takes a string and sends a web address to the system download manager, or decodes a base64 data
 * image and writes it as a JPEG into the shared pictures area. Other strings are ignored and show
 * no message. Every outcome, and the message of any caught exception, is shown as a toast posted
 * to the main looper, so enqueue can be called from a background thread.
 */
package com.lorritia.core.helper;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.URLUtil;

import com.hjq.toast.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

public class DownloadImpl {
    /**
     * Bound to the main looper so toasts are shown on the UI thread, whatever thread enqueue runs
     * on.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;

    public DownloadImpl(Context mContext) {
        this.mContext = mContext;
    }

    public void enqueue(String url) {
        // With an empty file name, the web path derives a name from the address and the image path
        // uses a timestamp.
        this.enqueue(url, "");
    }

    public void enqueue(String url, String fileName) {
        if (InputHelper.isEmpty(url)) {
            toast("所下载的文件无效！");
            return;
        }

        try {
            if (InputHelper.isWebUrl(url)) {
                // url is Web url.
                if (InputHelper.isEmpty(fileName)) {
                    // The name is the text after the last slash, so an address ending in
                    // /files/report.pdf gives report.pdf; one ending in a slash gives an empty
                    // name, which falls through to guessFileName.
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                    if (InputHelper.isEmpty(fileName)) {
                        fileName = URLUtil.guessFileName(url, null, null);
                    }
                }

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(InputHelper.toNA(fileName));
                request.setDescription(InputHelper.toNA(fileName));
                request.setAllowedOverRoaming(false);
                request.setAllowedOverMetered(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);
                toast("文件开始下载，可通过通知栏查看下载结果。");
            } else if (url.startsWith("data:image")) {
                // Everything after the first comma is the payload, so the data:image header is
                // dropped; undecodable base64 throws and ends up as a toast.
                String base64Image = url.substring(url.indexOf(",") + 1);
                byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 needs half the memory of ARGB_8888 but keeps no alpha, which JPEG output
                // discards anyway.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // A payload that does not decode is reported before any media entry or file is made.
                Objects.requireNonNull(bitmap, "图片保存失败");

                OutputStream outputStream;
                // From Android 10 the image goes through MediaStore with no display name set, so
                // fileName is used only on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver contentResolver = mContext.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    // A null insert result throws here before any stream is opened.
                    outputStream = contentResolver.openOutputStream(Objects.requireNonNull(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)));
                } else {
                    String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                    // 图片写入图片目录下的文件，而不是目录本身
                    String imageName = InputHelper.isEmpty(fileName) ? System.currentTimeMillis() + ".jpg" : fileName;
                    File saveFile = new File(dir, imageName);
                    outputStream = new FileOutputStream(saveFile);
                }

                // Quality 100 is the highest JPEG setting; the finally block closes the stream
                // even if compression throws.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } finally {
                    Objects.requireNonNull(outputStream).close();
                }
                toast("保存成功！");
            }
        } catch (Exception e) {
            toast(e.getMessage());
        }
    }

    private void toast(CharSequence text) {
        uiHandler.post(() -> Toaster.show(text));
    }
}
