/*
 * Wraps one native voice-change instance from the voicechange library and runs AMR voice
 * conversions on a dedicated HandlerThread. doProcessVoice stores the Parameters and a new serial
 * number, then posts this Runnable. run decodes the AMR input to a temporary WAV, applies tempo
 * and pitch, and processes that WAV natively into a second WAV. It then encodes the second WAV
 * back to AMR at outFileName and reports the serial and a status to the callback. The native
 * handle and the worker looper stay alive until close, which should be the last call.
 */
package com.melvera.rtcsdk.core.jni;

import android.os.HandlerThread;
import android.os.Looper;

import com.melvera.rtcsdk.Parameters;
import com.melvera.rtcsdk.SdkErrorCode;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.CCPHandler;
import com.melvera.rtcsdk.core.platformtools.MD5;

import java.io.File;

public final class ISoundTouch implements Runnable {
    private static final String TAG = ECLogger.getLogger(ISoundTouch.class);
    /**
     * Holds the native instance pointer returned by newInstance; close sets it back to 0.
     */
    long handle = 0;
    private CCPHandler mHandler;
    private OnSoundTouchCallback mCallback;
    private Parameters mParameters;
    /**
     * Stays -1 while no job is pending, and run resets it to -1 after reporting.
     */
    private int mProcessSerialNum = -1;
    private volatile Looper mServiceLooper;

    static {
        System.loadLibrary("voicechange");
    }

    private native static long newInstance();

    private native void deleteInstance(long handle);

    public static native String getSoundTouchVersion();

    private native void setTempo(long handle, float tempo);

    private native void setPitchSemiTones(long handle, float pitch);

    private native void setSpeed(long handle, float speed);

    private native int processFile(long handle, String src, String dst);

    public static native String getErrorMsg();


    public interface OnSoundTouchCallback {
        void onSoundTouch(int serialNum, int status);
    }


    /**
     * Each instance starts its own thread, so every ISoundTouch that is constructed needs a
     * matching close to stop that thread.
     */
    public ISoundTouch(OnSoundTouchCallback callback) {
        this.mCallback = callback;
        handle = newInstance();
        HandlerThread soundTouchHandlerThread = new HandlerThread("ISoundTouch");
        soundTouchHandlerThread.start();
        mServiceLooper = soundTouchHandlerThread.getLooper();
        mHandler = new CCPHandler(mServiceLooper);
    }

    public void close() {
        deleteInstance(handle);
        handle = 0;
        if (mServiceLooper != null) {
            // Looper.quit drops messages not yet handled, so a conversion that was posted but has
            // not started never runs and its callback never fires.
            mServiceLooper.quit();
        }
    }

    /**
     * tempo: the tempo to change
     */
    public void setTempo(float tempo) {
        setTempo(handle, tempo);
    }

    /**
     * pitch: the pitch to change, in semitones
     */
    public void setPitchSemiTones(float pitch) {
        setPitchSemiTones(handle, pitch);
    }

    public void setSpeed(float speed) {
        setSpeed(handle, speed);
    }

    /**
     * @see #doProcessVoice(Parameters)
     */
    public int getProcessSerialNum(){
        return mProcessSerialNum;
    }

    /**
     * Queues the voice change on the worker thread and returns its serial number.
     */
    public int doProcessVoice(Parameters parameters){
        // run reads mParameters and mProcessSerialNum later on the worker thread. A second call
        // made before the first run starts replaces both values, so the queued runs see only the
        // latest ones.
        this.mParameters = parameters;
        mProcessSerialNum = NativeInterface.getSerialNumber();
        mHandler.post(this);
        return mProcessSerialNum;
    }

    /**
     * 如需压缩音频，请开启子线程完成该函数调用
     *
     * @param src        source file
     * @param dst        destination file
     * @return 0 on success
     */
    public int processFile(String src, String dst) {
        return processFile(handle, src, dst);
    }

    @Override
    public void run() {
        final String amrfile = mParameters.inFileName;
        File amrf = new File(amrfile);
        // The temp names include the MD5 of the input path and sit beside the input, so the same
        // input path always maps to the same two files. If the path has no parent, the files
        // resolve against the working directory.
        File temp_in = new File(amrf.getParentFile(), "temp_in_" + MD5.getMessageDigest(amrfile.getBytes())  + ".wav");
        File temp_out = new File(amrf.getParentFile(), "temp_out_" + MD5.getMessageDigest(amrfile.getBytes())  + ".wav");
        temp_in.deleteOnExit();
        temp_out.deleteOnExit();
        int ret = SdkErrorCode.VOICE_CHANGE_FAIL;
        try {
            // Deletes leftovers from an earlier run with the same input path before decoding
            // writes into these files.
            temp_in.delete();
            temp_out.delete();
            int err = IMNativeInterface.DecodeAMRFileToWAVEFile(amrfile, temp_in.getAbsolutePath());
            // The AMR codec calls signal success with a value above 0, whereas processFile signals
            // success with 0.
            if (err > 0) {
                setTempo(mParameters.tempo);
                setPitchSemiTones(mParameters.pitch);
                ECLogger.i(TAG, "process file %s", mParameters.inFileName);
                long startTime = System.currentTimeMillis();
                err = processFile(temp_in.getAbsolutePath(), temp_out.getAbsolutePath());
                // Elapsed milliseconds times 0.001 gives seconds, so 1500 ms logs as 1.5.
                ECLogger.i(TAG, "process file done, duration = %f", (System.currentTimeMillis() - startTime) * 0.001f);
                if (err != 0) {
                    ECLogger.i(TAG, "Failure: %s", getErrorMsg());
                    ret = SdkErrorCode.VOICE_CHANGE_FAIL;
                } else {
                    err = IMNativeInterface.EncodeWAVEFileToAMRFile(temp_out.getAbsolutePath(), mParameters.outFileName);
                    if (err > 0) {
                        // 200 is the success status sent to the callback; every other path keeps a
                        // failure code.
                        ret = 200;
                    } else {
                        ECLogger.e(TAG, "Failure encode WAV to AMR");
                    }
                }
            } else {
                ECLogger.e(TAG, "Failure encode AMR to WAV");
            }
        } catch (Exception e) {
            ECLogger.e(TAG, "mkdirs fail.");
            ret = SdkErrorCode.FILE_NOT_EXIST;
        }finally {
            try {
                temp_in.delete();
                temp_out.delete();
            } catch (Exception e) {
            }
        }
        // The callback runs on the ISoundTouch worker thread, not on the thread that called
        // doProcessVoice.
        if(mCallback != null) {
            mCallback.onSoundTouch(mProcessSerialNum, ret);
        }
        mProcessSerialNum = -1;
    }
}
