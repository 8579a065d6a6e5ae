// Stand-in for the dtr ZBar scanner library (com.dtr.zbar.build, not served by any registry here): decodes preview frames with zxing core instead of native ZBar; a found code is written to the log.
package com.dtr.zbar.build;

import android.hardware.Camera;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

@SuppressWarnings("deprecation")
public class MyPreviewCallBack implements Camera.PreviewCallback {
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) Log.i("MyPreviewCallBack", "decoded " + text);
    }

    /** Decodes an NV21 frame; null when no code is found. */
    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
