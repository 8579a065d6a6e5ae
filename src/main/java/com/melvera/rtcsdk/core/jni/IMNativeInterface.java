package com.melvera.rtcsdk.core.jni;

/**
 * Static native bindings for messaging, file transfer and AMR audio. Argument order and types are
 * fixed by the native side. DecodeAMRFileToWAVEFile and EncodeWAVEFileToAMRFile report success as
 * a value above 0, and ISoundTouch depends on that.
 */
public class IMNativeInterface {

    public static native String getTopContact();

    /**
     * 设置推送显示详情
     *
     * @param value 值
     * @return json
     */
    public static native String setPushDisplayDetail(int value);

    public static native String getRedpacketToken();


    public static native void setIMCallBackParams(Object receiver, String method, String signature);

    public static native void cancelSendMessage(int sendSerial);

    /**
     * sdk  send message entry
     *
     * @param sendSerial          the serial number of current send message
     * @param senderMobile        the sender account
     * @param receiverMobile      the receiver
     * @param body                text|local-image|local-media|local-audio|local-round
     * @param sms                 need send sms
     * @param flag
     */
    public static native String sendMessage(int sendSerial, String senderMobile, String receiverMobile, String body, boolean sms, String flag);


    /**
     * @param method
     * @param url
     * @param file
     * @param serialNumber
     */
    public static native String uploadFile(String method, String url, String destination, String file, String operate, String extra, String duration, int width, int height, int fileLen, String md5,
                                           String obExt, int serialNumber, boolean saveRequest, String range, String flag);


    /**
     * 文件下载接口
     *
     * @param url          下载URL
     * @param savePath     保存路径
     * @param fileName     文件名称
     * @param saveRequest  重传标识
     * @param serialNumber 请求序列号
     */
    public static native String downloadFile(String url, String savePath, String fileName, int saveRequest, int serialNumber);

    /**
     * 设置消息已读状态
     *
     * @param msgId
     */
    public static native String operateMessage(String msgId, String ss, int type);

    /**
     * 查询回执
     *
     * @param user       消费者
     * @param msgEntity  消息Id对象
     */
    public static native String queryMessageReceipt(String user, String msgEntity);

    /**
     * 手机消息漫游
     *
     * @param loginAccount 手机号码
     */
    public static native int syncMessage(String loginAccount);

    /**
     * 设置消息免打扰
     *
     * @param user
     * @param createAvatarRequest
     */
    public static native String setDisturb(String user, boolean createAvatarRequest);

    /**
     * 设置会话置顶
     *
     * @param user
     * @param createAvatarRequest
     */
    public static native String setTopContact(String user, boolean createAvatarRequest);

    /**
     * @param inFileName  the input file path which you want do convert
     * @param outFileName the ouput file path which you had converted
     * @return >0 : success
     */
    public static native int DecodeAMRFileToWAVEFile(String inFileName, String outFileName);

    /**
     * @param inFileName  the input file path which you want do convert
     * @param outFileName the ouput file path which you had converted
     */
    public static native int EncodeWAVEFileToAMRFile(String inFileName, String outFileName);


    /* amr 音频压缩算法  */
    public native static String AmrNBVersion();

    /**
     * No AmrNB call takes a handle, so encoder and decoder state lives in native code rather than
     * in any Java object. All callers in the process share it.
     */
    public native static int AmrNBCreateEnc();

    public native static int AmrNBEncoderInit(int enctpx);

    /**
     * Both byte arrays are supplied by the caller. The int result comes straight from native code.
     */
    public native static int AmrNBEncode(byte[] pcm, int size, byte[] amr, int enctpx);

    public native static int AmrNBFreeEnc();

    public native static int AmrNBCreateDec();

    public native static int AmrNBDecode(byte[] amrframe, int size, byte[] pcmframe);

    public native static int AmrNBFreeDec();

}
