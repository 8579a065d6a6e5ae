/*
 * Event that carries a verification outcome: a VerifiedExtra with the default success code, or a
 * result code with no VerifiedExtra, optionally with a use value and the smallPer flag.
 */
package com.lorritia.core.provider.hardware.realname.eventbus;

import com.lorritia.core.provider.hardware.realname.VerifiedExtra;
import com.obmemex.shared.Constants;

/**
 * 发送读取结果给客户端
 */
public class MessageVerified {
    /**
     * Defaults to VERIFIED_OK, so the VerifiedExtra-only constructor reports success.
     */
    private Integer resultCode = Constants.VERIFIED_OK;

    /**
     * 实名信息
     */
    private VerifiedExtra verifiedExtra;
    // 小额免密
    private boolean smallPer;
    // 使用类型： 钱箱唯一码/进件帧号
    private String useValue = "";

    public MessageVerified(VerifiedExtra verifiedExtra) {
        this.verifiedExtra = verifiedExtra;
    }

    public MessageVerified(Integer resultCode) {
        this.resultCode = resultCode;
        this.verifiedExtra = null;
    }

    /**
     * For results without a VerifiedExtra that must still pass the use value and the smallPer
     * flag.
     */
    public MessageVerified(Integer resultCode, String useValue, boolean smallPer) {
        this.resultCode = resultCode;
        this.useValue = useValue;
        this.smallPer = smallPer;
        this.verifiedExtra = null;
    }

    public boolean isSmallPer() {
        return smallPer;
    }

    public void setSmallPer(boolean smallPer) {
        this.smallPer = smallPer;
    }

    public String getUseValue() {
        return useValue;
    }

    public void setUseValue(String useValue) {
        this.useValue = useValue;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public VerifiedExtra getVerifiedExtra() {
        return verifiedExtra;
    }

    public void setVerifiedExtra(VerifiedExtra verifiedExtra) {
        this.verifiedExtra = verifiedExtra;
    }
}
