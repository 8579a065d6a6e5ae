/*
 * Turns views into bitmaps and processes them: capturing a view through its drawing cache or a
 * whole window by drawing its decor view, shrinking a bitmap by JPEG re-encoding, stitching pieces
 * into one tall bitmap, and saving a bitmap as JPEG. The methods are static and share only
 * uiHandler, which drawCanvas uses to draw on the UI thread when it is called from another thread.
 */
package com.lorritia.core.provider.screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorritia.core.helper.InputHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class ScreenshotHelper {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The drawing cache must be enabled before it can be read, and it is turned off again once the
     * result has been built from it.
     */
    public static Bitmap getScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Lowers JPEG quality from 100 in steps of 10 while length / 1024 exceeds 100. For example,
     * 300 KB at 100, 150 KB at 90 and 95 KB at 80 stops at 80. Quality 10 is the last one tried:
     * after it, options reaches 0 and the loop ends even if the data is still large.
     */
    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 循环判断压缩后图片是否大于100kb，大于则继续压缩
        while (baos.toByteArray().length / 1024 > 100) {
            options -= 10;
            if (options < 10) break;
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        return BitmapFactory.decodeStream(bais);
    }

    public static Bitmap mergeBitmap(SparseArray<Bitmap> bitmapList, int totalHeight) {
        return mergeBitmap(bitmapList, totalHeight, 0);
    }

    /**
     * Places piece i at y = its own height times i, so pieces should share one height and use keys
     * 0 to size minus 1. The width comes from key 0, and empty input returns null. With
     * subLastHeight above 0, only the bottom rows of the last piece are drawn. Three 1000-pixel
     * pieces with subLastHeight 300 put rows 700 to 1000 of piece 2 at y 2000 to 2300, so
     * totalHeight should be 2300.
     */
    public static Bitmap mergeBitmap(SparseArray<Bitmap> bitmapList, int totalHeight, int subLastHeight) {
        if (bitmapList.size() <= 0) {
            return null;
        }

        // 创建图片
        Bitmap bitmap = Bitmap.createBitmap(bitmapList.get(0).getWidth(), totalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int count = bitmapList.size();
        for (int i = 0; i < count; i++) {
            Bitmap imgBitmap = bitmapList.get(i);
            Rect srcRect = new Rect(0, 0, imgBitmap.getWidth(), imgBitmap.getHeight());
            //图片纵向偏移
            float offset = imgBitmap.getHeight() * i;
            RectF desRect = new RectF(0, offset, imgBitmap.getWidth(), offset + imgBitmap.getHeight());
            if (i == count - 1 && subLastHeight > 0) {
                int top = imgBitmap.getHeight() - subLastHeight;
                srcRect = new Rect(0, top, imgBitmap.getWidth(), imgBitmap.getHeight());
                desRect = new RectF(0, offset, imgBitmap.getWidth(), offset + subLastHeight);
            }

            canvas.drawBitmap(imgBitmap, srcRect, desRect, paint);
        }

        return bitmap;
    }

    /**
     * Returns an empty string on success, or a message for an empty path or a file that cannot be
     * opened; a failure on close is only printed.
     */
    public static String saveBitmap(Bitmap bitmap, String outPath) {
        if (InputHelper.isEmpty(outPath)) {
            return "OutPath not null!";
        }

        File file = new File(outPath);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            return e.getMessage();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static Bitmap takeScreenshot(AlertDialog dialog) {
        return drawCanvas(dialog.getWindow().getDecorView());
    }

    public static Bitmap takeScreenshot(AppCompatActivity activity) {
        return drawCanvas(activity.getWindow().getDecorView());
    }

    /**
     * Zero width or height throws, since the view has not been laid out. Off the main thread, the
     * drawing is posted to uiHandler and this thread blocks on the latch until it ends.
     */
    private static Bitmap drawCanvas(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException("Your view has no height or width. Are you sure " + view.getClass().getSimpleName()
                    + " is the currently displayed activity?");
        }

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawDecorViewToBitmap(view, returnedBitmap);
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            uiHandler.post(() -> {
                try {
                    drawDecorViewToBitmap(view, returnedBitmap);
                } finally {
                    // Counting down in finally frees the waiting thread even if drawing throws.
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException("Unable to get screenshot 'parents_qrcode'", e);
            }
        }
        return returnedBitmap;
    }

    private static void drawDecorViewToBitmap(View view, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
    }
}
