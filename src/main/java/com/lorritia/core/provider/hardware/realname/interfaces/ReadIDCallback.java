package com.lorritia.core.provider.hardware.realname.interfaces;

import com.lorritia.core.data.dao.Realname;

/**
 * Receives an ID card read result: the parsed Realname on success, or the cause on failure.
 */
public interface ReadIDCallback {
    /**
     * 读取到身份证
     *
     * @param readIDCard 读卡信息
     */
    void successfully(Realname readIDCard);

    /**
     * 读取身份证失败
     *
     * @param throwable 失败原因
     */
    void failed(Throwable throwable);
}
