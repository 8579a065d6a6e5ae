/*
 * Holds compile-time switches and limits used across the core package, such as the broadcast flag
 * and the 4096-character SDK text cap.
 */
package com.melvera.rtcsdk.core;

public class IMRouter {

    /**
     * 控制完成消息通知的发送形式
     */
    public static final boolean USE_BROADCAST_IN_IM = false;

    /**
     * SDK端消息最大长度
     */
    public static final int SDK_TEXT_LENGTH = 4096;

    public final static boolean ISFORHF_APS = true;

    public static final boolean ISFORHF = true;
}
