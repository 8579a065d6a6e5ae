/*
 * Crops a face region out of a bitmap using the face's eye midpoint and eye distance, and can
 * rotate a copy first.
 */
package com.lorritia.core.helper;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.lorritia.core.data.dao.FaceResult;

public class FaceHelper {

    /**
     * 裁减出人脸数据
     *
     * @param face   人脸
     * @param source 原始图片
     * @param rotate 裁剪前的旋转角度（90、180、270）
     * @return Bitmap
     */
    public static Bitmap cropFace(FaceResult face, Bitmap source, int rotate) {
        float eyesDistance = face.eyesDistance();

        PointF midPoint = new PointF();
        face.getMidPoint(midPoint);
        float distance = eyesDistance * 1.2f;
        // The box spans 1.2 eye distances to each side, and runs from 0.55 above to 1.85 below the
        // midpoint, so a distance of 100 at (300,400) gives (180,345)-(420,585), a 240-pixel
        // square.
        Rect frameRect = new Rect(
                (int) (midPoint.x - distance),
                (int) (midPoint.y - 0.55f * eyesDistance),
                (int) (midPoint.x + distance),
                (int) (midPoint.y + 1.85f * eyesDistance)
        );

        Bitmap.Config outConfig = source.getConfig() != null ? source.getConfig() : Bitmap.Config.RGB_565;
        Bitmap copy = source.copy(outConfig, true);

        // The box is applied to the rotated copy; any angle other than 90, 180 or 270 crops the
        // unrotated copy.
        switch (rotate) {
            case 90:
                copy = BitmapHelper.rotate(copy, 90);
                break;
            case 180:
                copy = BitmapHelper.rotate(copy, 180);
                break;
            case 270:
                copy = BitmapHelper.rotate(copy, 270);
                break;
        }

        return BitmapHelper.cropBitmap(copy, frameRect);
    }
}
