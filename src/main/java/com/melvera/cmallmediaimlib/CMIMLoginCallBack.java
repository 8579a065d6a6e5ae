package com.melvera.cmallmediaimlib;

/**
 * Description 登录回调接口
 */
public interface CMIMLoginCallBack extends CMLoginCallBack {

    /**
     * 远程呼叫成功
     */
    void remoteMakeCallSuccess();
}
