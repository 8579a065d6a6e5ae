/*
 * Static helpers for the SDK's media data. They parse JSON notifications into voice and video data
 * holders, encode bitmaps to JPEG, scale bitmaps, and convert ARGB pixels into YUV 4:2:0 byte
 * layouts for sending as video frames. getYUV420sp reads a bitmap's pixels and passes them to
 * conver_argb_to_i420, which writes planar Y, then U, then V. saveBitmap compresses an image to
 * JPEG, lowering the quality until the result fits a size limit, and writes it under the external
 * storage directory.
 */
package com.melvera.rtcsdk.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.pcloud.VideoDataCB;
import com.melvera.rtcsdk.pcloud.VoiceDataCB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知解析工具类
 */
public class VoipUtils {
    private static final String TAG = ECLogger.getLogger(VoipUtils.class);

    /**
     * 将json转为语音实体类
     *
     * @param jsonsters
     * @return
     */
    public static VoiceDataCB getVoiceData(String jsonsters) {
        // Null or empty input returns null. Malformed JSON instead returns a holder with only the
        // fields parsed before the error.
        if (ECSDKUtils.isNullOrNil(jsonsters)) {
            return null;
        }
        VoiceDataCB voiceDataCB = new VoiceDataCB();
        try {
            JSONObject jsonObject = new JSONObject(jsonsters);
            // Each key is optional, and a missing key leaves the holder's default; the key "num"
            // fills the channel count.
            if (jsonObject.has("length")) {
                voiceDataCB.setLength(jsonObject.getInt("length"));
            }
            if (jsonObject.has("samples")) {
                voiceDataCB.setSamples(jsonObject.getInt("samples"));
            }
            if (jsonObject.has("sampleRate")) {
                voiceDataCB.setSampleRate(jsonObject.getInt("sampleRate"));
            }
            if (jsonObject.has("num")) {
                voiceDataCB.setNumChannels(jsonObject.getInt("num"));
            }
            if (jsonObject.has("callid")) {
                voiceDataCB.setCallId(jsonObject.getString("callid"));
            }
        } catch (JSONException e) {
            ECLogger.e(TAG, "getVoiceData error ");
        }
        return voiceDataCB;
    }

    public static byte[] bitmap2Byte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, but the output is still lossy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 将json转为视频实体类
     *
     * @param jsonsters
     * @return
     */
    public static VideoDataCB getVideoData(String jsonsters) {
        if (ECSDKUtils.isNullOrNil(jsonsters)) {
            return null;
        }
        VideoDataCB videoDataCB = new VideoDataCB();
        try {
            JSONObject jsonObject = new JSONObject(jsonsters);
            if (jsonObject.has("length")) {
                videoDataCB.setLength(jsonObject.getInt("length"));
            }
            if (jsonObject.has("width")) {
                videoDataCB.setWidth(jsonObject.getInt("width"));
            }
            if (jsonObject.has("height")) {
                videoDataCB.setHeight(jsonObject.getInt("height"));
            }
            if (jsonObject.has("y")) {
                // The keys "y" and "uv" carry the plane strides.
                videoDataCB.setyStride(jsonObject.getInt("y"));
            }
            if (jsonObject.has("uv")) {
                videoDataCB.setUvStride(jsonObject.getInt("uv"));
            }
            if (jsonObject.has("callid")) {
                videoDataCB.setCallId(jsonObject.getString("callid"));
            }
        } catch (JSONException e) {
            ECLogger.e(TAG, "getVideoData error ");
        }
        return videoDataCB;
    }

    /**
     * 把bitmap转换为需要发送的I420
     *
     * @param width
     * @param height
     * @param bitmap
     * @return
     */
    public static byte[] getYUV420sp(int width, int height, Bitmap bitmap) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        // The stride equals width, so rows are packed with no padding; the bitmap must be at least
        // width by height.
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // The buffer is a full Y plane plus quarter-size U and V planes: a 4x2 image needs 8 + 2 +
        // 2 = 12 bytes.
        byte[] yuv420sp = new byte[frameSize * 3 / 2];
        conver_argb_to_i420(yuv420sp, argb, width, height);
        return yuv420sp;
    }

    /**
     * 把bitmap缩放到指定的宽高
     *
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double width, double height) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are target over source, so scaling 200x100 to 100x100 gives sx 0.5 and sy
        // 1.0.
        float sx = (float) width / w;
        float sy = (float) height / h;
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h, matrix, true);
    }

    // 纯java实现的 NV21 格式转换
    private static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        // The interleaved chroma starts right after the Y plane, at byte 12 for a 4x3 image.
        final int frameSize = width * height;
        int yIndex = 0;
        int uvIndex = frameSize;

        int R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // The masks drop the alpha byte of the ARGB int.
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;



                U = ((-38 * R -74 * G+ 112 * B + 128) >> 8) + 128;
                V = (( 112 * R -94 * G -18 * B + 128) >> 8) + 128;


                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0&&i%2==0) {
                    yuv420sp[uvIndex++] = (byte)((V<0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte)((U<0) ? 0 : ((U > 255) ? 255 : U));
                }
                index++;
            }
        }
    }


    public static void conver_argb_to_i420( byte[]yuv, int[] argb, int w, int h)
    {
        // The U plane starts after the w*h Y bytes, and the V plane starts a quarter-frame later;
        // for 4x2 these offsets are 8 and 10.
        int is_u = w * h;
        int is_v = (w * h * 5/4);

        int pos = 0;
        int i, j;
        int R, G, B, Y, U, V;
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {

                R = (argb[pos] & 0xff0000) >> 16;
                G = (argb[pos] & 0xff00) >> 8;
                B = (argb[pos] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                // Fixed-point arithmetic with rounding: white (255,255,255) gives Y 235 and U and
                // V 128, and black gives Y 16.
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // The row-major index w*i+j equals pos here.
                yuv[0 + w * i + j] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // U、V 平面按顺序写入，每 2x2 像素取一次
                if (i % 2 == 0 && j % 2 == 0) {
                    // Only the top-left pixel of each 2x2 block sets chroma; there is no
                    // averaging.
                    yuv[is_u++] = (byte)((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuv[is_v++] = (byte)((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }


                pos++;
            }
        }
    }



    /**
     * 保存图片到本地
     *
     * @param img
     */
    public static void saveBitmap(String fileName, Bitmap img) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        img.compress(Bitmap.CompressFormat.JPEG, 100, baos);//100表示不压缩
        // Each pass lowers quality by 10 (90, 80, down to 20) while the size is above 200 KB. The
        // KB count uses integer division, so up to 205,823 bytes passes. Quality 10 is the last
        // attempt and is kept whatever its size.
        while (baos.toByteArray().length / 1024 > 200) { // 说明压缩好后大于200K,要继续压缩
            baos.reset();
            options = options - 10;
            if (options < 11) {
                img.compress(Bitmap.CompressFormat.JPEG, options, baos);
                break;
            } else {
                img.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
        }
        // The file is written as fileName plus .jpg in a test2 folder under the external storage
        // root, replacing any existing file.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();//获取sd路径
        File file = new File(path + "/test2");
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(path + "/test2", fileName + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            fos.write(baos.toByteArray());
            fos.flush();
            // The finally block also closes the stream when the write throws.
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
