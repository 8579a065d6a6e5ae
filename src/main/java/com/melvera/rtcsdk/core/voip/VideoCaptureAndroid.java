/*
 * Wraps a VideoCaptureStub for camera capture. The private start, stop and rotation methods
 * forward to the stub and print any exception's stack trace instead of throwing. Start and stop
 * return -1 on failure. Camera frames given to onCameraFrame go unchanged to the native
 * ProvideCameraFrame. The static DeleteVideoCaptureAndroid stops capture and then releases the
 * stub.
 */
package com.melvera.rtcsdk.core.voip;

import com.melvera.rtcsdk.Logger;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.service.VideoCaptureStub;

public class VideoCaptureAndroid {


    
    private static final String  TAG = ECLogger.getLogger(VideoCaptureAndroid.class);
    
    /**
     * A null instance is ignored. release still runs when stopping fails, because StopCapture
     * catches its own exceptions.
     */
    private static void DeleteVideoCaptureAndroid(VideoCaptureAndroid captureandroid)
    {
        Logger.w(TAG,"DeleteVideoCaptureAndroid");

        ECLogger.d(TAG,"voip:DeleteVideoCaptureAndroid");
        if (captureandroid != null)
        {
            captureandroid.StopCapture();
            captureandroid.release();
        }
    }

    private VideoCaptureStub mService;
    
    public VideoCaptureAndroid(VideoCaptureStub service) {
        mService = service;
     }

    /**
     * Returns the stub's own result, or -1 on any exception, including the NullPointerException
     * from a null stub passed to the constructor.
     */
    private int StartCapture(int width, int height, int frameRate) {
        Logger.w(TAG,"StartCapture");

        try {
               ECLogger.d(TAG,"voip:StartCapture width %d , height %d , frameRate %d ",width,height,frameRate);

            return mService.startCapture(width,height,frameRate);
            
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    
    }

    /**
     * Same contract as StartCapture: the stub's result, or -1 after an exception.
     */
    private int StopCapture() {
        try {
            Logger.w(TAG,"stopCapture");
             ECLogger.d(TAG,"voip:StopCapture");
             return mService.stopCapture();
        } catch (Exception e) {
            e.printStackTrace();
        }

         return -1;
    }

    /**
     * Exceptions are printed, not rethrown, and no status is returned.
     */
    public void release() {
        try {
           ECLogger.w(TAG,"release");
           mService.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * length is passed as given and is not checked against data.length.
     */
    public void onCameraFrame(byte[] data,int  length,long timeStamp) {
        ProvideCameraFrame(data, length, timeStamp);
    }

    native  void ProvideCameraFrame(byte[] data,int length,long timeStamp);

    /**
     * Failures are only printed, so the caller gets no sign that the rotation was not applied.
     */
    private void SetPreviewRotation(
           int  rotation) {
        try {
            Logger.w(TAG,"setPreviewRotation");
               ECLogger.d(TAG,"voip:SetPreviewRotation " + "rotation %d ",rotation);

            mService.setPreviewRotation(rotation);
         } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
