package com.melvera.cmallmediaimlib;

/**
 * Description 登录回调接口
 */
public interface CMLoginCallBack {

    /**
     * 登录成功
     */
    void success();

    /**
     * 登录失败
     *
     * @param code
     * @param message
     */
    void failed(String code, String message);

}
