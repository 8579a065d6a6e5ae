/*
 * A render target tied to a user id string. Frames given to ReDraw are forwarded with that id to
 * the call service stub's onReDraw. IsSupported checks the device's OpenGL ES version, and the
 * native registration and coordinate methods have empty bodies.
 */
package com.melvera.rtcsdk.core.voip;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.network.YuntxPushCore;
import com.melvera.rtcsdk.core.service.VoIPServiceStub;

public class ViEAndroidGLES20 {
    private static boolean UseOpenGL2(String mRenderUser) {
        return true;
    }

    public static final String  TAG = ECLogger.getLogger(ViEAndroidGLES20.class);

    /**
     * A null id is only logged. The object is still built, and ReDraw will then pass null as the
     * user.
     */
    public ViEAndroidGLES20(String  mRenderUser) {
        ECLogger.w(TAG,"vieandroidgles20 called");
        this.mRenderUser = mRenderUser;
        if (null == mRenderUser) {
            ECLogger.e(TAG,"Remote Render is null...");
        }else{
            ECLogger.d(TAG,"init Render for %s ",mRenderUser);
        }
    }

    public static boolean IsSupported(Context context) {
        ActivityManager am =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so this requires OpenGL ES
        // 2.0 or later.
        return info.reqGlEsVersion >= 0x20000;
    }


    private  void ReDraw(int width,int height,byte data[],int uuu) {

        // The stub is fetched for every frame. If no stub is available, the frame is dropped
        // without a log.
        VoIPServiceStub mServiceStub = YuntxPushCore.getCallServiceStub();
        if (mServiceStub != null) {
            mServiceStub.onReDraw(mRenderUser,width,height,data,uuu);
        }

    }

    private  void RegisterNativeObject(long c) {
    }
    private  void DeRegisterNativeObject() {
    }
    public  void SetCoordinates(int z,float left, float top,
                                       float right, float bottom) {

    }

    private String  mRenderUser;
}
