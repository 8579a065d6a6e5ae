/*
 * Renders one user's video in software. The constructor registers the renderer with YuntxPushCore
 * under the user id and asks the call service stub to set up a surface. CreateByteBuffer sizes an
 * RGB_565 bitmap and a direct buffer with two bytes per pixel, and reuses both while the frame
 * size stays the same. DrawByteBuffer copies the buffer into the bitmap, and DrawBitmap hands the
 * bitmap and source rect to the stub. A null user id stops the constructor before registration,
 * leaving the stub null, so every later stub call is skipped.
 */
package com.melvera.rtcsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.melvera.rtcsdk.Logger;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.VoIPServiceStub;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ViESurfaceRenderer {
    private static final String  TAG = ECLogger.getLogger(ViESurfaceRenderer.class);
    private Bitmap  bitmap;
    private ByteBuffer  byteBuffer;
    private Rect  dstRect;
    private Rect  srcRect;

    private int mLastWidth;
    private int mLastHeight;

    private String mCaptureUser;
    private VoIPServiceStub mServiceStub;

    public ViESurfaceRenderer(String videoRender) {
        bitmap = null;
        byteBuffer = null;

        srcRect = new Rect();
        dstRect = new Rect();
        mLastWidth = 0;
        mLastHeight = 0;
        ECLogger.w(TAG,"viesurfacerender init called");
        this.mCaptureUser = videoRender ;
        if (null == mCaptureUser) {
            ECLogger.e(TAG,"Remote SurfaceView is null...");
            return;
        }
        ECLogger.d(TAG,"init Render for %s ",mCaptureUser);

        YuntxPushCore.setSurfaceRenderer(mCaptureUser, this);
        mServiceStub = YuntxPushCore.getCallServiceStub();
        if (mServiceStub != null) {
            mServiceStub.onInitSurfaceView(this.mCaptureUser);
        }
    }


    /**
     * Stores the caller's Rect rather than a copy, so a later CreateBitmap writes its bottom and
     * right into that same object.
     */
    public void changeDestRect(Rect rect) {
        dstRect = rect;
    }

    /**
     * Raises the thread to display priority only when no bitmap exists yet. srcRect covers the
     * whole frame, while dstRect keeps its left and top and only gets bottom and right set to the
     * frame size.
     */
    private  Bitmap  CreateBitmap(int width, int height) {
        Logger.w(TAG,"createbitmap  called");

             ECLogger.d(TAG,"CreateByteBitmap " + width + ":" + height+" ,  "+ mCaptureUser);
        if (bitmap == null) {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
            } catch (Exception e) {
                ECLogger.printErrStackTrace(TAG,e,"get Exception on setThreadPriority");
            }
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.bottom = height;
        srcRect.right = width;

        dstRect.bottom = height;
        dstRect.right = width;

        return bitmap;
    }

    /**
     * Example: a first call at 640x480 creates the bitmap and a 614400-byte buffer (640*480*2).
     * Another 640x480 call returns the same buffer, and a 1280x720 call reallocates both. Two
     * bytes per pixel matches RGB_565, so copyPixelsFromBuffer fills the bitmap exactly.
     */
    private  ByteBuffer  CreateByteBuffer(int width, int height) {

        Logger.w(TAG,"createbytebuffer  called");

             ECLogger.d(TAG,"voip: CreateByteBuffer " + width + ":" + height+" ,  "+ mCaptureUser);
        if (bitmap == null || isChange(width,height)) {
            CreateBitmap(width, height);
            byteBuffer = ByteBuffer.allocateDirect(width * height * 2);
        }
            // The size is recorded after any reallocation, so the next isChange compares against
            // this frame.
            mLastWidth = width;
        mLastHeight = height;

        return byteBuffer;
    }

    private void SetCoordinates(float x,float y,float z,float w){
        Logger.w(TAG,"setcoordinates  called");

        ECLogger.d(TAG,"voip: SetCoordinates " + x+","+y +":"+z+","+w +" ,  "+ mCaptureUser);
            if (mServiceStub != null)
            {
                mServiceStub.setCoordinates(mCaptureUser, x,y,z,w);
            }
    }

    private void DrawByteBuffer(){
        Logger.w(TAG,"drawbytebuffer called");

        // Rewinding is needed because copyPixelsFromBuffer reads from the buffer's current
        // position. The bitmap exists whenever the buffer does, since both are created together.
        if(byteBuffer == null) return;
            ((Buffer) byteBuffer).rewind();
            bitmap.copyPixelsFromBuffer(byteBuffer);
            DrawBitmap();
    }

    private void DrawBitmap(){
        Logger.w(TAG,"drawbitmap called");

            if (mServiceStub != null)
            {
                mServiceStub.onDrawBitmap(mCaptureUser, bitmap, srcRect);
            }

    }
    /**
     * Only tells the stub. The bitmap and buffer stay allocated in this object.
     */
    public void deleteRender(){
        Logger.w(TAG,"deleterender  called");

            if (mServiceStub != null)
            {
                mServiceStub.deleteRender(mCaptureUser);
            }
    }
     /**
      * Reports a change when no earlier size was recorded (either value zero or below) or when
      * width or height differs.
      */
     private boolean isChange(int width, int height){
         Logger.w(TAG,"ischange called");

            if (0 >= mLastWidth || 0 >= mLastHeight || mLastWidth != width || mLastHeight != height)
            {
                return true;
            }
            return false;
    }
}
