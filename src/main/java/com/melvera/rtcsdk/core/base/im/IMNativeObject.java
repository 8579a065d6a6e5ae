/*
 * Wraps the native IM interface. Static helpers build JSON option strings, such as image or video
 * size, file length, @-mention lists and push alert text, and pass them with the recipient and
 * content to IMNativeInterface.sendMessage, uploadFile or downloadFile. Each string those calls
 * return becomes a RetValueSerialNumber. Message type codes reach native code either as fixed
 * numbers or as ECMessage.Type ordinals. All uploads funnel into one private uploadFile, which
 * fills in a missing unique ID, reads account values from UserAgent and, for video, probes pixels
 * and rotation with MediaMetadataRetriever. initIMNative prepares the AMR-NB encoder that
 * AmrNBEncode calls into.
 */
package com.melvera.rtcsdk.core.base.im;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.core.RetValueSerialNumber;
import com.melvera.rtcsdk.core.base.SDKVersionUtils;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.jni.IMNativeInterface;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.MD5;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.im.ECFileMessageBody;
import com.melvera.rtcsdk.im.ECImageMessageBody;
import com.melvera.rtcsdk.im.ECPreviewMessageBody;
import com.melvera.rtcsdk.im.ECVideoMessageBody;
import com.melvera.rtcsdk.im.ECVoiceMessageBody;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息引擎相关
 */
public class IMNativeObject {

    private static final String TAG = ECLogger.getLogger(IMNativeObject.class);

    /**
     * Creates the native AMR-NB encoder and then initialises it; both native return codes are only
     * logged, so callers get no failure signal here.
     */
    public static void initIMNative() {
        int retCreate = IMNativeInterface.AmrNBCreateEnc();
        // Init must follow create because it configures the encoder instance that AmrNBCreateEnc
        // just made.
        int retInit = IMNativeInterface.AmrNBEncoderInit(0);

        ECLogger.i(TAG, "[initIMNative] retCreate: " + retCreate + " , retInit:" + retInit);
    }

    /**
     * Passes PCM input straight to the native encoder and returns the number of encoded bytes it
     * reports, which may be smaller than outTotal.
     */
    public static int AmrNBEncode(byte[] inBuffer, int inLen, byte[] outBuffer, int outTotal) {

        int relLen = IMNativeInterface.AmrNBEncode(inBuffer, inLen, outBuffer, outTotal);
        // The logged outLen is the capacity of outBuffer, not the encoded length; relLen is the
        // real result.
        ECLogger.i(TAG, "[AmrNBEncode] inputLen: " + inLen + " , outLen:"
                + (outBuffer == null ? 0 : outBuffer.length) + " , relLen:" + relLen);
        return relLen;
    }

    /**
     * Encodes the anonymity switch as {"groupid":id,"anonymity":1 or 0} and sends it to the group
     * as a type-22 controller command.
     */
    public static RetValueSerialNumber setIsAnonymity(String groupId, boolean isAnonymity) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("groupid", groupId);
            jsonObj.put("anonymity", isAnonymity ? 1 : 0);
        }
        catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on setIsAnonymity");// 打印异常堆栈信息
        }
        // The JSON is sent even if a put above failed, carrying whatever keys were added before
        // the exception.
        return setControllerCommand(groupId, jsonObj.toString());
    }

    /**
     * 外部分享消息
     * 
     * @param body ECPreviewMessageBody
     * @return string
     */
    public static String buildShareOpt(ECPreviewMessageBody body, String apsAlertContant) {
        JSONObject jsonObj = new JSONObject();
        try {
            // nullAsNil keeps every field present as a string, so missing title, description or
            // URL values still produce the keys.
            jsonObj.put("title", ECSDKUtils.nullAsNil(body.getTitle()));
            jsonObj.put("desc", ECSDKUtils.nullAsNil(body.getDescContent()));
            jsonObj.put("url", ECSDKUtils.nullAsNil(body.getUrl()));
            jsonObj.put("imgPath", ECSDKUtils.nullAsNil(body.getRemoteUrl()));
            // The apsalert key is added only for non-empty alert text, so push alert data is
            // absent rather than blank.
            if (FileUtils.isNotEmpty(apsAlertContant)) {
                jsonObj.put("apsalert", apsAlertContant);
            }
            return jsonObj.toString();
        }
        catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on send ECPreviewMessageBody");// 打印异常堆栈信息
        }
        // An empty string is the failure result, which native code receives as "no extra options".
        return "";
    }

    /**
     * 组装视频消息参数
     * 
     * @param iptMsgVdo
     * @return String
     */
    public static String buildVideoOpt(ECVideoMessageBody iptMsgVdo, String apsAlertContant) {

        // Both sizes stay empty strings when the body is null or metadata probing throws.
        String sizeW = "";
        String sizeH = "";
        if (iptMsgVdo != null) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // Reads the local file, so the video must already exist on disk when options are
                // built.
                mmr.setDataSource(iptMsgVdo.getLocalUrl());
                sizeW = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                sizeH = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            }
            catch (Exception e) {
                ECLogger.printErrStackTrace(TAG, e, "buildVideoOpt");
            }
            finally {
                // Releasing in finally frees the native retriever even when setDataSource throws
                // on an unreadable path.
                releaseRetriever(mmr);
            }
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("sizeH", sizeH);
            jsonObj.put("sizeW", sizeW);
            if (FileUtils.isNotEmpty(apsAlertContant)) {
                jsonObj.put("apsalert", apsAlertContant);
            }
            return jsonObj.toString();
        }
        catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on build exopts for ECVideoMessageBody");// 打印异常堆栈信息
        }
        return "";
    }

    /**
     * 组装语音消息参数
     * 
     * @param iptMsgVce
     * @return String
     */
    public static String buildVoiceOpt(ECVoiceMessageBody iptMsgVce, String apsAlertContant) {
        // Voice options carry only the optional alert; the body argument is never read, so a null
        // body is accepted.
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(apsAlertContant)) {
                jsonObj.put("apsalert", apsAlertContant);
            }
            return jsonObj.toString();
        }
        catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on build exopts for buildVoiceOpt");// 打印异常堆栈信息
        }
        return "";
    }

    /**
     * 组装图片消息参数
     * 
     * @param iptMsgImg
     * @return String
     */
    public static String buildImgOpt(ECImageMessageBody iptMsgImg, String apsAlertContant) {

        String sizeW = "";
        String sizeH = "";
        boolean isHD = false;
        String localURL = "";
        if (iptMsgImg != null) {
            isHD = iptMsgImg.isHPicture();
            localURL = iptMsgImg.getLocalUrl();
            // Sizes come from the decoded image bounds; for a 1080x1920 image this gives sizeW
            // "1080" and sizeH "1920", and a null result leaves both empty.
            BitmapFactory.Options options = ECSDKUtils.getImageOptions(localURL);
            if (options != null) {
                sizeH = options.outHeight + "";
                sizeW = options.outWidth + "";
            }
        }

        JSONObject json = new JSONObject();
        try {
            json.put("sizeH", sizeH);
            json.put("sizeW", sizeW);
            // The HD flag is sent as the string "1" or "0", not as a JSON boolean.
            json.put("isHD", isHD ? "1" : "0");
            if (FileUtils.isNotEmpty(apsAlertContant)) {
                json.put("apsalert", apsAlertContant);
            }
            return json.toString();
        }
        catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on build exopts for ECImageMessageBody");// 打印异常堆栈信息
        }
        return "";
    }

    /**
     * 组装ECFileMessageBody消息参数
     * 
     * @param iptMsgFile
     * @return String
     */
    public static String buildFileOpt(ECFileMessageBody iptMsgFile, String apsAlertContant) {
        // Without a body or a local path there is no file to measure, so no options are built at
        // all.
        if (iptMsgFile == null || iptMsgFile.getLocalUrl() == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            // originFileLen carries the size of the local file, read at build time.
            json.put("originFileLen", FileUtils.getFileLength(iptMsgFile.getLocalUrl()));
            if (FileUtils.isNotEmpty(apsAlertContant)) {
                json.put("apsalert", apsAlertContant);
            }
            return json.toString();
        }
        catch (JSONException e) {
            ECLogger.printErrStackTrace(TAG, e, "get JSONException on build buildFileOpt for ECFileMessageBody");// 打印异常堆栈信息
        }
        return "";
    }


    /**
     * 发送控制型消息(消息类型 22)
     * 
     * @param groupId 群组ID
     * @param annouContant 控制内容
     * @return RetValueSerialNumber
     */
    public static RetValueSerialNumber setControllerCommand(String groupId, String annouContant) {
        // Type 22 is the controller message code that setIsAnonymity also relies on.
        return setControllerCommand(22, groupId, annouContant);
    }

    /**
     * 发送控制型消息
     * 
     * @param messageType 消息类型
     * @param groupId 群组ID
     * @param annouContant 控制内容
     * @return RetValueSerialNumber
     */
    public static RetValueSerialNumber setControllerCommand(int messageType, String groupId,
            String annouContant) {
        // The fixed text "Com" fills the message slot, and the control content travels in the
        // user-data slot at normal priority with no extra options.
        String strRet = IMNativeInterface.sendMessage(messageType, groupId, "Com", annouContant,
                false, "");
        ECLogger.d(TAG, "[setControllerCommand] msgType: 22 ,message: %s", annouContant);
        return RetValueSerialNumber.from(strRet);
    }

    /**
     * 发送文本消息 ,优先级为正常级别
     * 
     * @param to 接收方
     * @param message 文本内容
     * @param userData 用户自定义的数据
     * @return RetValueSerialNumber
     */
    public static RetValueSerialNumber sendTextMessage(String to, String message, String userData) {
        // Defaults to normal priority.
        return sendTextMessage(to, message, userData, false);
    }

    /**
     * 发送文本消息,自定义优先级
     * 
     * @param to 接收方
     * @param message 文本内容
     * @param userData 用户自定义的数据
     * @param highPriority 是否为高优先级
     * @return RetValueSerialNumber
     */
    public static RetValueSerialNumber sendTextMessage(String to, String message, String userData,
            boolean highPriority) {
        // Passes an empty extra-options string, so no push alert is attached.
        return sendMessage(to, message, ECMessage.Type.TXT, userData, highPriority, "");
    }

    public static RetValueSerialNumber sendTextMessageApss(String to, String message,
            String userData, boolean highPriority, String apsAlertContent) {
        // Unlike sendTextMessage, this routes the alert through sendMessageAps, which wraps it in
        // JSON.
        return sendMessageAps(to, message, ECMessage.Type.TXT, userData, highPriority,
                apsAlertContent);
    }

    public static RetValueSerialNumber sendAtTextMessage(String to, String message, String userData,
            boolean highPriority, String[] atusers, String apsAlertContant) {
        // Type code 11 marks an @-mention text; the mention list and alert travel together in the
        // extra-options JSON.
        String strRet = IMNativeInterface.sendMessage(11, to, message, userData, highPriority,
                buildAtParams(atusers, apsAlertContant));
        ECLogger.d(TAG, "[sendAtTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.TXT.name(), to, message, userData);
        return RetValueSerialNumber.from(strRet);
    }

    public static RetValueSerialNumber sendUserStateMessage(String to, String message,
            String userData, boolean highPriority, String apsAlertContant) {
        // Type code 12; the alert text is passed raw as extra options, not wrapped in JSON as
        // sendMessageAps does.
        String strRet = IMNativeInterface.sendMessage(12, to, message, userData, highPriority,
                apsAlertContant);
        ECLogger.d(TAG, "[sendUserStateMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.STATE.name(), to, message, userData);
        return RetValueSerialNumber.from(strRet);
    }


    public static RetValueSerialNumber sendCmdMessage(String to, String message, String userData,
            boolean highPriority, String apsAlertContant) {
        // Type code 26; like the state message, the alert text goes to native code unwrapped.
        String strRet = IMNativeInterface.sendMessage(26, to, message, userData, highPriority,
                apsAlertContant);
        ECLogger.d(TAG, "[sendCmdMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.CMD.name(), to, message, userData);
        return RetValueSerialNumber.from(strRet);
    }

    /**
     * Builds for example {"at":["u1","u2"],"apsalert":"hi"} from ["u1","u2"] and "hi"; atusers
     * must be non-null, since the for-each loop throws NullPointerException on a null array.
     */
    private static String buildAtParams(String[] atusers, String apsAlertContant) {
        try {
            JSONArray arry = new JSONArray();
            for (String atid : atusers) {
                arry.put(atid);
            }
            JSONObject json = new JSONObject();
            json.put("at", arry);
            if (FileUtils.isNotEmpty(apsAlertContant)) {
                json.put("apsalert", apsAlertContant);
            }
            String buf = json.toString();
            ECLogger.d(TAG, "buildAtParams result " + buf);
            return buf;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The native type code is the enum ordinal, so reordering ECMessage.Type constants would
     * change what native code receives.
     */
    public static RetValueSerialNumber sendMessage(String to, String message, ECMessage.Type msgType,
            String userData, boolean highPriority, String extrOptions) {
        String strRet = IMNativeInterface.sendMessage(msgType.ordinal(), to, message, // 文本内容
                userData, highPriority, extrOptions);
        ECLogger.d(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
                msgType.name(), to, message, userData);
        return RetValueSerialNumber.from(strRet);
    }

    public static RetValueSerialNumber sendMessageAps(String to, String message, ECMessage.Type msgType,
            String userData, boolean highPriority, String apsAlertContant) {
        JSONObject json = new JSONObject();
        // Empty alert text leaves the object empty, so native code receives "{}" rather than "".
        if (FileUtils.isNotEmpty(apsAlertContant)) {
            try {
                json.put("apsalert", apsAlertContant);
            }
            catch (JSONException e) {
            }
        }
        String strRet = IMNativeInterface.sendMessage(msgType.ordinal(), to, message, // 文本内容
                userData, highPriority, json.toString());
        ECLogger.d(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
                msgType.name(), to, message, userData);
        return RetValueSerialNumber.from(strRet);
    }

    /**
     * Only the ordinal of these constants reaches native code as the upload strategy, so their
     * order is significant; the shorter upload overloads use YTX.
     */
    public enum MCMType {
        NONE, YTX, MCUSERSIDE,
        MCCHANNELSIDE
    }

    /**
     * 上传附件,支持进度回调
     * 
     * @param pathName 上传文件路径
     * @param to 接收方
     * @param userData 用户自定义的数据
     * @param index 消息类型
     * @param groupmsg 是否为群组消息
     * @param uniqueID 消息唯一标识
     */
    public static RetValueSerialNumber upLoadMsgFile(String pathName, String to, String userData,
            int index, boolean groupmsg, String uniqueID) {
        // Goes through the eight-argument overload, which fixes exopt to 0 and the strategy to
        // YTX.
        String strRet = uploadFile("", pathName, to,
                userData, // str-data
                index, // msg type
                0,
                groupmsg, uniqueID);
        ECLogger.d(TAG, "[upLoadMsgFile] " + strRet + " , pathName:" + pathName);
        return RetValueSerialNumber.from(strRet);
    }

    /**
     * 上传附件,支持进度回调
     * 
     * @param pathName 上传文件路径
     * @param to 接收方
     * @param userData 用户自定义的数据
     * @param index 消息类型
     * @param et 是否为群组消息
     * @param title 视频标题
     * @param fileName 文件名
     * @param type 附加类型
     * @param uniqueID 消息唯一标识
     */
    public static RetValueSerialNumber upLoadMsgFile(String pathName, String to, String userData,
            int index, boolean et, String title, String fileName, int type, String uniqueID) {
        // The caller's type becomes the native exopt value; title and file name pass through as
        // the video title and display name.
        String strRet = uploadFile("", pathName, to,
                userData, // str-data
                index, // msg type
                type,
                et, title, fileName, uniqueID);
        ECLogger.d(TAG, "[upLoadMsgFile] " + strRet + " , pathName:" + pathName);
        return RetValueSerialNumber.from(strRet);
    }

    /**
     * 上传附件,支持进度回调
     * 
     * @param pathName 上传文件路径
     * @param to 接收方
     * @param userData 用户自定义的数据
     * @param index 消息类型
     * @param ct 策略
     * @param uniqueID 消息唯一标识
     */
    public static RetValueSerialNumber upLoadMsgFile(String pathName, String to, String userData,
            int index, MCMType ct, String uniqueID) {
        // Calls the core overload directly with a caller-chosen strategy, so its arguments skip
        // the nullAsNil normalisation the other paths apply.
        String strRet = uploadFile("", pathName, to,
                userData, // str-data
                index, // msg type
                0,
                ct, false, "", "", uniqueID);
        ECLogger.d(TAG, "[upLoadMsgFile] " + strRet + " , pathName:" + pathName);
        return RetValueSerialNumber.from(strRet);
    }

    private static String uploadFile(String iuploadurl, String pathName, String to, String userData,
            int msgType, int exopt,
            boolean et,
            String strContxt) {
        // nullAsNil turns null strings into empty ones before they cross into native code.
        return uploadFile(ECSDKUtils.nullAsNil(iuploadurl), ECSDKUtils.nullAsNil(pathName),
                ECSDKUtils.nullAsNil(to), ECSDKUtils.nullAsNil(userData), msgType, exopt,
                MCMType.YTX, et, "", "", strContxt);
    }

    /**
     * 上传附件
     * 
     * @param iuploadurl 上传地址
     * @param pathName 上传文件路径
     * @param to 接收方
     * @param userData 用户自定义的数据
     * @param msgType 消息类型
     * @param introduction 视频标题
     * @param fileName 文件名
     * @param strContxt 消息唯一标识
     */
    private static String uploadFile(String iuploadurl, String pathName, String to, String userData,
            int msgType, int exopt,
            boolean et,
            String introduction, String fileName, String strContxt) {
        return uploadFile(ECSDKUtils.nullAsNil(iuploadurl), ECSDKUtils.nullAsNil(pathName),
                ECSDKUtils.nullAsNil(to), ECSDKUtils.nullAsNil(userData), msgType, exopt,
                MCMType.YTX, et, introduction, fileName, strContxt);
    }

    /**
     * Common upload path, which returns the native result string unparsed so each public overload
     * can log it before converting.
     */
    private static String uploadFile(String iuploadurl, String pathName, String to, String userData,
            int msgType, int exopt,
            MCMType ct, boolean et,
            String sel, String fname, String strContxt) {

        // A missing unique ID is replaced by a random UUID, so each upload still has a context key
        // even when the caller gives none.
        if (ECSDKUtils.isNullOrNil(strContxt)) {
            strContxt = UUID.randomUUID()
                    .toString();
        }
        String linkid = UserAgent.getCompanyId();
        String token = UserAgent.getCompanyPwd();
        String recordId = UserAgent.getLinkId();

        // Empty unless the message type is video, in which case it holds a width*height string.
        String strPixels = getPixels(msgType, pathName);
        // 密码不写入日志
        ECLogger.d(TAG, "url %s , uuid %s ,companyId %s" + " ,companyPwd %s ,fileName %s" + " ,to %s "
                + ", reserved %s , type %d linkId %s ,displayName %s", iuploadurl, strContxt,
                linkid, "***", pathName, to, userData, msgType, recordId, ECSDKUtils.nullAsNil(fname));
        // Argument order must match the native signature, with the strategy as its ordinal and
        // rotation computed here from the same file.
        String strRet = IMNativeInterface.uploadFile(iuploadurl, strContxt,
                linkid,
                token,
                pathName, // 附件路径
                to, // to
                userData, msgType,
                exopt, ct.ordinal(), recordId, ECSDKUtils.nullAsNil(strPixels), getRotate(msgType,
                        pathName), et,
                sel,// 视频标题
                fname); // 文件名
        return strRet;
    }

    /**
     * Returns "width*height", for example "1280*720", only for video messages when the SDK version
     * check for 14 passes; any other case or a probe failure gives "".
     */
    private static String getPixels(int msgType, String pathName) {
        if (!SDKVersionUtils.isGreaterorEqual(14))
            return "";
        if (msgType != ECMessage.Type.VIDEO.ordinal()) {
            return "";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(pathName);
            String width = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            ECLogger.d(TAG, "getPixels[ width : %s ,height : %s]", width, height);
            // Both dimensions are required, so a file with only one of them reports no pixels.
            if (!ECSDKUtils.isNullOrNil(width) && !ECSDKUtils.isNullOrNil(height)) {
                return width + "*" + height;
            }
        }
        catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, " getPixels");
        }
        finally {
            releaseRetriever(retriever);
        }
        return "";
    }

    /**
     * Returns the video rotation in degrees, so a metadata value of "90" gives 90; non-video
     * types, a failed version check, a failed probe or an unparsable value all give 0.
     */
    private static int getRotate(int msgType, String pathName) {
        if (!SDKVersionUtils.isGreaterorEqual(10))
            return 0;
        if (msgType != ECMessage.Type.VIDEO.ordinal()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(pathName);
            String rotation = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            ECLogger.d(TAG, "[getRotate] rotation :" + rotation);
            return ECSDKUtils.getInt(rotation, 0);
        }
        catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, " getRotate");
        }
        finally {
            releaseRetriever(retriever);
        }
        return 0;
    }

    /**
     * Swallows release errors, so cleanup in the finally blocks above never replaces the original
     * result or exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        }
        catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, " releaseRetriever");
        }
    }

    /**
     * Hashes the current time in milliseconds concatenated with pn, so the same pn gives a
     * different ID in a later millisecond.
     */
    public static String getUniqueID(String pn) {
        long time = System.currentTimeMillis();
        return MD5.getMessageDigest((time + pn).getBytes());
    }

    /**
     * With link ID "abc" and message 7 this returns "abc|7"; without a link ID it falls back to
     * the time-based MD5 hash.
     */
    public static String getUniqueID(int messageId) {

        String linkId = UserAgent.getLinkId();
        if (!ECSDKUtils.isNullOrNil(linkId))
            return linkId + "|" + messageId;

        return getUniqueID(String.valueOf(messageId));
    }

    public static String getUniqueIdForLongKey(long messageId) {
        // Reads the link ID only once UserAgent is ready; before that the time-based hash is used.
        if (UserAgent.isReady()) {
            String linkId = UserAgent.getLinkId();
            if (!ECSDKUtils.isNullOrNil(linkId))
                return linkId + "|" + messageId;
        }
        return getUniqueID(String.valueOf(messageId));
    }

    /**
     * 下载文件
     * 
     * @param downloadUrl 下载路径
     * @param uuid 文件唯一标识
     * @param fileName 存储文件名
     * @param index 下载分片开始地址
     * @param bytesToFollow 下载分片大小
     */
    public static RetValueSerialNumber downFileRequest(String downloadUrl, String uuid,
            String fileName, int index, int bytesToFollow) {
        // Requests the byte range that starts at index and spans bytesToFollow bytes, handing the
        // native result straight to RetValueSerialNumber.
        String strRet = IMNativeInterface.downloadFile(downloadUrl, uuid, fileName, index,
                bytesToFollow);
        ECLogger.d(TAG, "[downFileRequest] " + strRet + " , pathName:" + fileName);
        return RetValueSerialNumber.from(strRet);
    }

    /**
     * Splits a string into Unicode code points, so a surrogate pair becomes one int; for example
     * "a" followed by an emoji is 3 chars but 2 entries.
     */
    private static int[] toCodePointArray(String str) {
        char[] ach = str.toCharArray();
        int len = ach.length;
        int[] acp = new int[Character.codePointCount(ach, 0, len)];
        int j = 0;
        for (int i = 0; i < len;) {
            int cp = Character.codePointAt(ach, i);
            acp[j++] = cp;
            i += Character.charCount(cp);
        }
        return acp;
    }

    /**
     * 将非ASCII字符转换为unicode转义形式，全角字符转为半角
     * 
     * @param inStr inStr
     */
    public static String utf8ToUnicode(String inStr) {
        char[] myBuffer = inStr.toCharArray();

        StringBuffer sb = new StringBuffer();
        Character.UnicodeBlock ub;
        for (int i = 0; i < inStr.length(); i++) {
            ub = Character.UnicodeBlock.of(myBuffer[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                sb.append(myBuffer[i]);
            }
            else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && myBuffer[i] >= 65281 && myBuffer[i] <= 65374) {
                sb.append((char) (myBuffer[i] - 65248));
            }
            else {
                short s = (short) myBuffer[i];
                String hexS = String.format("%04x", s & 0xffff);
                String unicode = "\\u" + hexS;
                sb.append(unicode.toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * Writes the int in little-endian order, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }
}
