/*
 * Forwards camera preview frames to a Handler as a Message that carries the frame bytes, with the
 * camera resolution width and height as arg1 and arg2. It delivers one frame per handler
 * registration, so setHandler must be called again before each further frame is sent.
 */
package com.renletro.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PreviewFrameDispatcher implements Camera.PreviewCallback {

    public static final String TAG = "d";

    public final PreviewResolver resolver;
    public Handler handler;
    public int what;

    public PreviewFrameDispatcher(PreviewResolver resolver) {
        this.resolver = resolver;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.what = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = resolver.getCameraResolution();
        Handler thePreviewHandler = handler;
        // Both the resolution and the handler must be present. The handler is read once into a
        // local so that the check and the send use the same instance.
        if (cameraResolution != null && thePreviewHandler != null) {
            Message message = thePreviewHandler.obtainMessage(what, cameraResolution.x,
                    cameraResolution.y, data);
            message.sendToTarget();
            // 发送一帧后清除处理器，只投递一次
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }
    }

}
