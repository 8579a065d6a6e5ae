/*
 * Saves, encodes, crops, rotates, scales, watermarks and reshapes Android bitmaps. Most methods
 * take a bitmap and return a new bitmap or a string. Several recycle the bitmap they are given:
 * save, cropBitmap, rotate when it produces a new bitmap, and bmpToByteArray when asked to.
 * Callers must not use that input afterwards. save writes a PNG under external storage and
 * registers it with the media store, while convert and bmpToByteArray compress to JPEG in memory.
 * to43 and to169 compute a target size and pass it to centerCrop, which keeps the middle of the
 * image.
 */
package com.lorritia.core.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.hjq.toast.Toaster;
import com.obmemex.shared.helper.DateHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class BitmapHelper {

    /**
     * Fills in the default folder, then chains to the overload that adds quality 95 and a fixed
     * description.
     */
    public static void save(ContentResolver resolver, Bitmap bitmap) {
        save(resolver, bitmap, "DzgFiles");
    }

    public static void save(ContentResolver resolver, Bitmap bitmap, String dir) {
        save(resolver, bitmap, 95, dir, "description");
    }

    public static void save(ContentResolver resolver, Bitmap bitmap, int quality, String dir) {
        save(resolver, bitmap, quality, dir, "description");
    }

    /*
     * 保存
     */
    public static void save(ContentResolver resolver, Bitmap bitmap, int quality, String dir, String description) {
        // A null resolver or bitmap returns at once, so nothing is written and the bitmap is not
        // recycled.
        if (resolver == null || bitmap == null) return;

        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Prefixes a slash so the folder joins the storage root as a path segment: "Pics" becomes
        // "/Pics", and the file lands in root/Pics/.
        if (!InputHelper.isEmpty(dir) && !dir.startsWith("/")) {
            dir = "/" + dir;
        }

        File file = new File(sdDir + dir + "/");
        // A failed mkdirs is not reported here; the FileOutputStream below then fails with an
        // IOException, which is caught further down.
        if (!file.exists()) {
            if (file.mkdirs()) {
                Timber.d("mkdirs：%s", file.getAbsolutePath());
            }
        }

        String fileName = "IMG_" + DateHelper.getFileTime() + ".png";
        File saveFile = new File(file, fileName);
        Timber.w("absPath：%s", saveFile.getAbsolutePath());

        try (FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {
            // PNG is lossless, so compress ignores quality for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);

            // Runs after compress so the file already holds the image when the media store reads
            // it by path; fileName doubles as the title.
            MediaStore.Images.Media.insertImage(resolver, saveFile.getPath(), fileName, description);

            Toaster.show("[ " + fileName + " ] 保存成功！");
        } catch (IOException e) {
            Toaster.show("保存失败！" + e.getMessage());
            Timber.e(e);
        } finally {
            // Past the null check, the caller's bitmap is recycled on success and on failure
            // alike.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /*
     * 转Base64
     */
    public static String convert(Bitmap bitmap) {
        // Uses a default JPEG quality of 98.
        return convert(bitmap, 98);
    }

    public static String convert(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return "";
        }

        // An out-of-range value such as -5 or 150 becomes 100 rather than being clamped to the
        // nearer end.
        if (quality < 0 || quality > 100) {
            quality = 100;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray still
            // works after close.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            baos.flush();
            baos.close();

            byte[] bytes = baos.toByteArray();
            // ISO-8859-1 maps each byte to exactly one char and back, so this String and stream
            // round trip passes the same bytes to Base64.
            InputStream inputStream = IOUtils.toInputStream(new String(bytes, StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
            // Base64.DEFAULT inserts line breaks into long output.
            return Base64.encodeToString(IOUtils.toByteArray(inputStream), Base64.DEFAULT);
        } catch (IOException ignore) {
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException ignored) {
            }
        }

        // Reached only after a caught IOException, which gives the same empty result as a null
        // bitmap.
        return "";
    }

    // 裁剪位图
    public static Bitmap cropBitmap(Bitmap origin, Rect rect) {
        // For rect (10,20,110,70) the new bitmap is 100 by 50.
        int newWidth = rect.right - rect.left;
        int newHeight = rect.bottom - rect.top;
        Bitmap newBit = Bitmap.createBitmap(newWidth, newHeight, origin.getConfig());
        Canvas canvas = new Canvas(newBit);
        // Drawing at the negated rect origin puts the rect's top-left at (0,0), and pixels outside
        // the new bounds are dropped.
        canvas.drawBitmap(origin, -rect.left, -rect.top, null);
        // origin is recycled, so only the returned bitmap may be used.
        origin.recycle();
        return newBit;
    }

    /*
     * 获取 Bitmap 的byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality is fixed at 95, and the result holds JPEG bytes, not raw pixels.
        bmp.compress(Bitmap.CompressFormat.JPEG, 95, output);
        // Recycling comes after compress has already read the pixels.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * 位图的旋转
     *
     * @param bitmap 位图
     * @param angle  角度
     * @return 旋转后的位图
     */
    public static Bitmap rotate(Bitmap bitmap, float angle) {
        if (bitmap == null) return null;

        // A zero angle returns the same instance without recycling it.
        if (angle == 0) return bitmap;

        Matrix matrix = new Matrix();
        // Rotates about the centre; createBitmap sizes the output to the rotated bounds, so 90
        // degrees turns 200 by 100 into 100 by 200.
        matrix.setRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself, so the source is recycled only when a
        // different bitmap came back.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }

    /*
     * 按尺寸缩放图片
     */
    public static Bitmap imageCompress(Bitmap image) {
        //限制图片大小，避免OOM
        double maxSize = 200000d;
        //尺寸，防止过大
        double sqrt = Math.sqrt(maxSize);
        float width = image.getWidth();

        // sqrt(200000) is about 447.2. For 1000 by 500 the scales are 0.447 and 0.894, the smaller
        // wins, and the result is about 447 by 224 with the aspect ratio kept.
        if (width > sqrt
                || image.getHeight() > sqrt) {
            Matrix matrix = new Matrix();
            float scaleWidth = (float) (sqrt / width);
            float scaleHeight = (float) (sqrt / image.getHeight());
            //等比缩放
            float scale = Math.min(scaleWidth, scaleHeight);
            matrix.postScale(scale, scale);
            // Unlike rotate, the input is not recycled; when no side exceeds the limit, the same
            // instance is returned.
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }

        return image;
    }

    /**
     * 为图片加水印（图片中间）
     *
     * @param background 背景图
     * @param foreground 水印图
     * @return Bitmap
     */
    public static Bitmap addLogo(Bitmap background, Bitmap foreground) {
        if (background == null || foreground == null) return background;

        int width = background.getWidth();
        int height = background.getHeight();

        int sWidth = foreground.getWidth();
        int sHeight = foreground.getHeight();

        if (sWidth == 0 || sHeight == 0 || width == 0 || height == 0) return background;

        // Makes the logo one seventh of the background width: a 700-wide background and a 50-wide
        // logo give 100 / 50 = 2.
        float resizeScale = width * 1.0f / 7.0f / sWidth;

        // create the new blank bitmap 创建一个空白的Bitmap
        Bitmap watermarked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        try {
            Canvas cv = new Canvas(watermarked);
            cv.drawBitmap(background, 0, 0, null);// 在 0，0坐标开始画入src
            // Scaling about the canvas centre, then drawing the logo centred in unscaled
            // coordinates, keeps it centred after scaling. The background was drawn before the
            // scale, so it stays at full size.
            cv.scale(resizeScale, resizeScale, width >> 1, height >> 1);
            cv.drawBitmap(foreground, (width - sWidth) >> 1, (height - sHeight) >> 1, null);// 在src的中间画入水印
            cv.save();// 保存
            cv.restore();// 存储
            // Neither input is recycled; if an exception occurs, the original background is
            // returned instead.
            background = watermarked;
        } catch (Exception e) {
            Timber.e(e);
        }

        return background;
    }

    //对一个窗体进行截屏
    public static String takeScreenshot(Context context, View view) {
        Bitmap bitmap;
        try {
            //cache the view so you can capture it in a bitmap
            String fileName = "Screenshot_" + DateHelper.getFileTime() + ".JPG";

            // The cache must be enabled before getDrawingCache. Copying it with createBitmap keeps
            // the image after the cache is turned off.
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), fileName);

            try (FileOutputStream fout = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 98, fout); //for JPEG - 0 = low 100 = high

                fout.flush();
                fout.close();
            }
            // Returns the saved file's absolute path; any Throwable, such as a null drawing cache,
            // yields null.
            return file.getAbsolutePath();
        } catch (Throwable t) {
            Timber.e(t);
            return null;
        }
    }

    /**
     * For 1000 by 600 the ratio 1.67 exceeds 1.33, so width becomes 600*4/3 = 800, and centerCrop
     * keeps 800 by 600 starting at x = 100.
     */
    public static Bitmap to43(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float aspectRatio = (float) width / height;
        float newAspectRatio = 4.0f / 3.0f;

        if (aspectRatio > newAspectRatio) {
            width = height * 4 / 3;
        } else {
            height = width * 3 / 4;
        }

        return centerCrop(bitmap, width, height);
    }

    /**
     * For 1080 by 1080 the ratio is not above 16:9, so the target height becomes 1080*9/16 = 607
     * by integer division.
     */
    public static Bitmap to169(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float aspectRatio = (float) width / height;
        float newAspectRatio = 16.0f / 9.0f;

        if (aspectRatio > newAspectRatio) {
            width = height * 16 / 9;
        } else {
            height = width * 9 / 16;
        }

        return centerCrop(bitmap, width, height);
    }

    /**
     * Only the ratio of newWidth to newHeight matters: the crop is the largest centred region of
     * the source with that ratio.
     */
    private static Bitmap centerCrop(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float newRatio = (float) newWidth / newHeight;
        float oldRatio = (float) width / height;

        // Only exact float equality returns the source unchanged.
        if (oldRatio == newRatio) {
            return bitmap;
        }

        int cropWidth = width;
        int cropHeight = height;

        if (oldRatio > newRatio) {
            // The source is wider, so full height is kept and both sides are trimmed equally.
            cropWidth = (int) (cropHeight * newRatio);
            int startX = (width - cropWidth) / 2;
            return Bitmap.createBitmap(bitmap, startX, 0, cropWidth, cropHeight);
        } else {
            // The source is taller, so full width is kept and the top and bottom are trimmed
            // equally.
            cropHeight = (int) (cropWidth / newRatio);
            int startY = (height - cropHeight) / 2;
            return Bitmap.createBitmap(bitmap, 0, startY, cropWidth, cropHeight);
        }
    }
}
