package com.melvera.rtcsdk.core.jni;

/**
 * Native bindings for byte-data callbacks. callbackSign must be the JNI signature of callbackName
 * on objName. Each setter returns the native result code.
 */
public class ICallBytesNative {

    /**
     * setter callback paraams.
     *
     * @param objName      call event receiver object
     * @param callbackName  callback method name, using for jni to loacle callback Java method
     * @param callbackSign callback method signature
     */
    public static native void setBytesCallBackParams(Object objName, String callbackName, String callbackSign);

    /**
     * 是否开启录屏透传功能
     *
     * @param isEnable   是否开启功能
     * @param isLocalSDK 录屏数据来源是否为本地SDK录屏
     */
    public native static int setCaptureDataCallbackEnabled(boolean isEnable, boolean isLocalSDK);

    /**
     * 设置录屏和视频源的数据是否开启加密处理功能. 要是需要开启编解码加密处理,就需要调用该函数
     *
     * @param isEnable   是否开启编解码加解密处理
     * @param isLocalSDK 录屏数据来源是否为本地SDK录屏
     */
    public native static int setProcessDataEnabled(boolean isEnable, boolean isLocalSDK);
}
