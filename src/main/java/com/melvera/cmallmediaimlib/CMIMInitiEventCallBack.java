package com.melvera.cmallmediaimlib;

/**
 * Reports whether SDK initialisation succeeded or failed with a code and message.
 */
public interface CMIMInitiEventCallBack extends CMIMEventCallBack {

    /**
     * SDK初始化
     */
    void initSuccess();

    /**
     * sdk初始化失败
     *
     * @param code
     * @param message
     */
    void initFailure(int code, String message);
}
