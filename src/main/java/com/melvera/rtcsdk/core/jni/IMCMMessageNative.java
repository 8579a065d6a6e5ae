package com.melvera.rtcsdk.core.jni;

/**
 * Local http/mcm interface call manager
 */
public class IMCMMessageNative {

    /**
     * 注册JAVA层的回调方法
     *
     * @param receiver  注册对象
     * @param method    注册对象在Java层的回调方法名称
     * @param signature
     */
    public static native void setMcmMessageCallBackParams(Object receiver, String method, String signature);

    /**
     * 设置mac地址，视频会议使用
     *
     * @param mac
     * @return
     */
    public static native int setMcmOsUintAccount(String mac);

    /**
     * 第三方发送消息
     *
     * @param cmd          command style
     * @param httpUrl      request url
     * @param param
     * @param roomId
     * @param conferenceId
     * @param mxId
     * @param user
     */
    public static native String sendMCMMessage(int cmd, String httpUrl, String param, String roomId, String conferenceId, String mxId, String user);

    /**
     * Passes empty strings, not null, for roomId, conferenceId, mxId and user. Native code
     * therefore always receives non-null strings for them.
     */
    public static String sendMCMMessage(int cmd, String httpUrl, String param) {
        return sendMCMMessage(cmd, httpUrl, param, "", "", "", "");
    }

}
