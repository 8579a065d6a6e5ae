/*
 * Event that carries a read Realname, or only a result code with no Realname when built from a
 * code alone.
 */
package com.lorritia.core.provider.hardware.realname.eventbus;

import com.lorritia.core.data.dao.Realname;
import com.obmemex.shared.Constants;

/**
 * 发送读取结果给客户端
 */
public class MessageDiff {
    /**
     * Defaults to VERIFIED_OK, so the Realname constructor reports success.
     */
    private Integer resultCode = Constants.VERIFIED_OK;
    /**
     * 实名信息
     */
    private Realname message;

    public MessageDiff(Realname message) {
        this.message = message;
    }

    /**
     * The message is set to null here, so a receiver has no Realname to read.
     */
    public MessageDiff(Integer resultCode) {
        this.resultCode = resultCode;
        this.message = null;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public Realname getMessage() {
        return message;
    }

    public void setMessage(Realname message) {
        this.message = message;
    }
}
