/*
 * Turns one pushed message, given as a JSON string, into an ECMessage in two steps: setPushMessage
 * parses the JSON into the public fields, Base64-decoding the content, domain and options values,
 * and getMessage then builds the message from those fields. getMessageType maps the numeric push
 * type to an ECMessage type. getMessage picks a body class by the same number and fills
 * type-specific save, hint, sync and offline-push flags from the decoded options JSON. Sender,
 * receiver and the local user id from UserAgent decide the direction and the session id.
 * setPushMessage must run first, since getMessage reads only the fields it fills.
 */
package com.melvera.rtcsdk.core;

import android.util.Base64;

import com.melvera.rtcsdk.ECMessage;
import com.melvera.rtcsdk.core.debug.ECLogger;
import com.melvera.rtcsdk.core.platformtools.ECSDKUtils;
import com.melvera.rtcsdk.core.platformtools.MD5;
import com.melvera.rtcsdk.core.setup.PushMsgTypeComm;
import com.melvera.rtcsdk.core.setup.SDKVersion;
import com.melvera.rtcsdk.core.setup.UserAgent;
import com.melvera.rtcsdk.im.ECCallMessageBody;
import com.melvera.rtcsdk.im.ECCmdMessageBody;
import com.melvera.rtcsdk.im.ECFileMessageBody;
import com.melvera.rtcsdk.im.ECImageMessageBody;
import com.melvera.rtcsdk.im.ECLoginStateBody;
import com.melvera.rtcsdk.im.ECPreviewMessageBody;
import com.melvera.rtcsdk.im.ECTextMessageBody;
import com.melvera.rtcsdk.im.ECUserStateMessageBody;
import com.melvera.rtcsdk.im.ECVideoMessageBody;
import com.melvera.rtcsdk.im.ECVoiceMessageBody;
import com.melvera.rtcsdk.im.friend.ECFriendMessageBody;
import com.melvera.rtcsdk.im.friend.FriendInner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息内部数据结构
 * 该类用于解析推送的CC格式消息的数据格式。并且转换成{@link com.melvera.rtcsdk.ECMessage} 消息数据结构结构。
 */
public class ECPushMsgInner {
    private static final String TAG = "ECPushMsgInner";
    /**
     * Protocol version from the JSON. It also feeds the fallback message id and is copied onto the
     * built message. It stays 0 when the key is absent.
     */
    public int version ;
    /**
     * Numeric push type compared against PushMsgTypeComm constants. It picks both the ECMessage
     * type and the body class, and stays 0 when absent.
     */
    public int msgType;

    /**
     * Creation time in milliseconds. It stays 0 when the key is absent, and getMessage then uses
     * the current time instead.
     */
    public long msgDateCreated;
    /**
     * The raw JSON string as received, kept unparsed.
     */
    public String srcContent;
    /**消息内容**/
    public String msgContent;
    /**消息ID**/
    public String msgId;
    /**消息发送方用户名**/
    public String msgSender;
    /**消息接收方用户名**/
    public String msgReceiver;
    /**文件消息的文件名**/
    public String msgFileName;
    /**文件消息的文件路径**/
    public String msgFileUrl;
    /**文件消息的文件大小**/
    public long msgFileSize;
    /**消息发送方用户昵称**/
    public String msgSenderNick;
    /**消息业务内容**/
    public String msgDomain;
    /**附带图片数据**/
    public String msgPicData;
    /**消息校验值**/
    public String msgCrc;
    /**消息发送的其它选项**/
    public String extOpts;
    /**消息指令事件**/
    public int mcmEvent;

    /**
     * A sender id starting with this prefix makes getMessage read the text content as JSON with
     * answer and relate keys.
     */
    public static final String RO_PREFIX = "~ytxro";
    /**
     * Plain separator placed between the parts of a built message id. It is only concatenated,
     * never compiled as a pattern.
     */
    public static final String VERSION_REGEX = "|";
    /**
     * Suffix that marks a thumbnail URL. getMessage strips it to get the full-size URL and also
     * removes it from file extensions.
     */
    public static final String THUMB_SKIP = "_thum";

    /**
     * Depends on msgDateCreated and version being parsed already, so setPushMessage calls it after
     * both. With a msgId key, the id is the creation time, the separator and that id, e.g. 1234
     * and "abc" give "1234|abc". Without it, the id is the MD5 digest of the version's decimal
     * text, then the separator, then the version, so every such message with the same version gets
     * the same id.
     */
    protected String buildMessageId(JSONObject jsonObj) throws JSONException {
        String id;
        if(containsKey(jsonObj, "msgId")) {
            id = msgDateCreated + VERSION_REGEX + jsonObj.getString("msgId");
        }else{
            id = MD5.getMessageDigest(String.valueOf(version).getBytes()) + VERSION_REGEX + version;
        }
        return id;
    }

    /**
     * 解析推送CC格式消息
     * @param pushMsg 推送消息
     */
    public void setPushMessage(String pushMsg) throws JSONException{
        // Null or empty input leaves all fields untouched, so getMessage would build from
        // defaults.
        if (ECSDKUtils.isNullOrNil(pushMsg)) {
            return;
        }
        srcContent = pushMsg;
        // Malformed JSON throws JSONException to the caller. So does getInt on a non-integer
        // version, msgType or mcmEvent, which leaves the fields parsed before that point set.
        JSONObject jsonObj = new JSONObject(pushMsg);
        if(containsKey(jsonObj, "msgDateCreated")) {
            String dateTime = jsonObj.getString("msgDateCreated");
            // A non-numeric value falls back to the current time, and the check below also
            // replaces zero or negative values with it.
            msgDateCreated = ECSDKUtils.getLong(dateTime, ECSDKUtils.nowMilliSecond());
            if(msgDateCreated <= 0){
                msgDateCreated = ECSDKUtils.nowMilliSecond();
            }
        }
        if(containsKey(jsonObj, "version")){
            version = jsonObj.getInt("version");
        }
        if(containsKey(jsonObj, "msgType")){
            msgType = jsonObj.getInt("msgType");
        }
        // Must come after version and msgDateCreated are read, since the id is built from them.
        msgId = buildMessageId(jsonObj);
        if(containsKey(jsonObj, "msgContent")){
            // Content arrives Base64-encoded. A decode failure leaves msgContent null.
            msgContent = toBase64Encode(jsonObj.getString("msgContent"));
        }
        if(containsKey(jsonObj, "msgSender")){
            msgSender = jsonObj.getString("msgSender");
        }
        if(containsKey(jsonObj, "msgSenderNick")){
            msgSenderNick = jsonObj.getString("msgSenderNick");
        }

        if(containsKey(jsonObj, "msgReceiver")){
            msgReceiver = jsonObj.getString("msgReceiver");
            String nativeId = UserAgent.getUserid();
            // The stored receiver is passed through ECSDKUtils.nullAs together with the local user
            // id from UserAgent.
            msgReceiver = ECSDKUtils.nullAs(msgReceiver, nativeId);
        }
        if(containsKey(jsonObj, "msgFileName")){
            msgFileName =  jsonObj.getString("msgFileName");
        }
        if(containsKey(jsonObj, "msgFileUrl")){
            msgFileUrl = jsonObj.getString("msgFileUrl");
        }
        if(containsKey(jsonObj, "msgFileSize")){
            // A size that is not a number becomes 0.
            msgFileSize = ECSDKUtils.getLong(jsonObj.getString("msgFileSize"), 0);
        }
        if(containsKey(jsonObj, "msgPicData")){
            msgPicData = jsonObj.getString("msgPicData");
        }

        if(containsKey(jsonObj, "msgDomain")){
            // The domain is Base64-decoded like the content. getMessage later reads it as JSON for
            // friend and call messages and stores it as user data.
            msgDomain = toBase64Encode(jsonObj.getString("msgDomain"));
        }

        // Runs after both name and URL are read, so a missing file name is taken from the URL.
        if(ECSDKUtils.isNullOrNil(msgFileName) && !ECSDKUtils.isNullOrNil(msgFileUrl)){
            msgFileName = ECSDKUtils.getFileName(msgFileUrl);
        }

        if(containsKey(jsonObj, "msgCrc")){
            msgCrc =  jsonObj.getString("msgCrc");
        }
        if(containsKey(jsonObj, "mcmEvent")){
            String event  = "mcmEvent";
            mcmEvent = jsonObj.getInt(event);
        }
        if(containsKey(jsonObj, "extOpts")){
            // Options are decoded here once. getMessage and each set* helper parse this decoded
            // text as JSON again on every use.
            extOpts = toBase64Encode(jsonObj.getString("extOpts"));
        }
    }

    /**
     * Decodes rather than encodes: the input is Base64-decoded with Android's DEFAULT flags, and
     * the bytes become a String in the platform default charset. It returns null for null or empty
     * input, and also for input that fails to decode, logging the exception in that case.
     */
    private String toBase64Encode(String base64){
        try{
            if(!ECSDKUtils.isNullOrNil(base64)){
                byte[] decode = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                return new String(decode);
            }
        }catch (Exception e){
            ECLogger.printErrStackTrace(TAG, e, "toBase64Encode Exception:");
        }
        return null;
    }

    /**
     * Presence check used before every optional read, so an absent key leaves the field at its
     * previous value.
     */
    private boolean containsKey(JSONObject parent, String key){
        return parent.has(key);
    }

    /**
     * Reads callType from the decoded domain JSON. Only 1 gives VIDEO. A value of 0, any other
     * number, a missing key, empty input or unparsable JSON all give VOICE.
     */
    private ECCallMessageBody.CallType getCallType(String doMain){
        if(!ECSDKUtils.isNullOrNil(doMain)){
            try {
                JSONObject jsonObject = new JSONObject(doMain);
                if(jsonObject.has("callType")){
                    int callType = jsonObject.getInt("callType");
                    if(callType == 0){
                        return ECCallMessageBody.CallType.VOICE;
                    }else if(callType == 1){
                        return ECCallMessageBody.CallType.VIDEO;
                    }else{
                        return ECCallMessageBody.CallType.VOICE;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ECCallMessageBody.CallType.VOICE;
    }

    /**
     * Unknown push types give NONE, which getMessage sends to its default branch. TEXT and
     * AT_NOTICE share TXT, and FILE and UN_COMPRESS share FILE, so callers that need the exact
     * kind must still read msgType.
     */
    public ECMessage.Type getMessageType(){
        ECMessage.Type msgMime = ECMessage.Type.NONE;
        switch (this.msgType) {
            case PushMsgTypeComm.TEXT:
            case PushMsgTypeComm.AT_NOTICE:
                msgMime = ECMessage.Type.TXT;
                break;
            case PushMsgTypeComm.VOICE:
                msgMime =  ECMessage.Type.VOICE;
                break;
            case PushMsgTypeComm.VIDEO:
                msgMime =  ECMessage.Type.VIDEO;
                break;
            case PushMsgTypeComm.PIC:
                msgMime =  ECMessage.Type.IMAGE;
                break;
            case PushMsgTypeComm.LOCATION:
                msgMime =  ECMessage.Type.LOCATION;
                break;
            case PushMsgTypeComm.MESSAGE_CMD:
                msgMime =  ECMessage.Type.CMD;
                break;
            case PushMsgTypeComm.MESSAGE_LOGIN_STATE:
                msgMime = ECMessage.Type.LOGIN_STATE;
                break;
            case PushMsgTypeComm.FILE:
            case PushMsgTypeComm.UN_COMPRESS:
                msgMime =  ECMessage.Type.FILE;
                break;
            case PushMsgTypeComm.RICH_TEXT:
                msgMime =  ECMessage.Type.RICH_TEXT;
                break;
            case PushMsgTypeComm.VOIP_CALL:
                msgMime = ECMessage.Type.CALL;
                break;
            case PushMsgTypeComm.USERSTATE:
                msgMime = ECMessage.Type.STATE;
                break;
            case PushMsgTypeComm.FEIEND_MESSAGE:
                msgMime = ECMessage.Type.FRIEND;
                break;
            default:
                break;
        }
        return msgMime;
    }

    public ECMessage getMessage(){
        // Created as TXT and then retyped, so a message object exists even for unknown push types.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setType(getMessageType());

        // An apsalert value in the options is copied whatever the message type. Parse errors are
        // only logged.
        if(!ECSDKUtils.isNullOrNil(extOpts)){
            try {
                JSONObject jsonObject = new JSONObject(extOpts);
                if(jsonObject.has("apsalert")){
                    msg.setApsAlert(jsonObject.getString("apsalert"));
                }
            } catch (JSONException e) {
                ECLogger.d(TAG, "can not found apsalert key");
            }
        }

        // Body selection keys on the raw msgType rather than on the mapped type, except for the
        // multimedia test in the default branch.
        switch (this.msgType) {
            case PushMsgTypeComm.TEXT:
            case PushMsgTypeComm.AT_NOTICE:
                String ecApsContent = msgContent;
                String[] ecRelateArray = null;
                // 机器人消息的内容为包含答案与相关问题的JSON
                if (msgSender != null && msgSender.startsWith(RO_PREFIX)) {
                    try {
                        JSONObject extraRobot = new JSONObject(msgContent);
                        if (extraRobot.has("answer")) {
                            ecApsContent = extraRobot.getString("answer");
                        } else {
                            ecApsContent = null;
                        }
                        if (extraRobot.has("relate")) {
                            JSONArray ecRelate = extraRobot.getJSONArray("relate");
                            if (ecRelate != null && ecRelate.length() > 0) {
                                ecRelateArray = new String[ecRelate.length()];
                                for (int i = 0; i < ecRelate.length(); i++) {
                                    ecRelateArray[i] = ecRelate.getString(i);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        ECLogger.printErrStackTrace(TAG, e, "parse robot Exception:");
                        ecApsContent = msgContent;
                    }
                }
                ECTextMessageBody txtBody = new ECTextMessageBody(ecApsContent);
                msg.setBody(txtBody);
                if (ecRelateArray != null) {
                    txtBody.setRelateArray(ecRelateArray);
                }
                // Reads at-mention and delivery flags from the options. Each flag is true only
                // when its value is exactly 1.
                setMessageAt(txtBody);
                break;
            case PushMsgTypeComm.MESSAGE_CMD:
                ECCmdMessageBody cmdMsg = new ECCmdMessageBody(msgContent);
                // Applies the save, hint, sync and offline flags from the options to the command
                // body.
                setMessageCmd(cmdMsg);
                msg.setBody(cmdMsg);
                break;
            case PushMsgTypeComm.FEIEND_MESSAGE:
                ECFriendMessageBody friendMessageBody = new ECFriendMessageBody();
                // Friend details come from the decoded domain, not from the content.
                setInnerForFriendMsg(friendMessageBody, msgDomain);
                msg.setBody(friendMessageBody);
                break;
            case PushMsgTypeComm.MESSAGE_LOGIN_STATE:
                ECLoginStateBody stateBody = new ECLoginStateBody();
                // Content parse errors are swallowed, so a login-state body with unset fields is
                // still attached.
                try {
                    JSONObject msgContentObj = new JSONObject(msgContent);
                    if(msgContentObj.has("member")){
                        stateBody.setMember(msgContentObj.getString("member"));
                    }
                    if(msgContentObj.has("loginType")){
                        stateBody.setLoginType(msgContentObj.getInt("loginType"));
                    }
                }catch (JSONException e){
                }
                msg.setBody(stateBody);
                break;
            case PushMsgTypeComm.LOCATION:
                msg.setBody(ECHandlePushMessageLogic.toLocationMessageBody(msgContent));
                break;
            case PushMsgTypeComm.USERSTATE:
                msg.setBody(new ECUserStateMessageBody(msgContent));
                break;
            case PushMsgTypeComm.VOIP_CALL:
                ECCallMessageBody callBody = new ECCallMessageBody(msgContent);
                // Call type is read from the domain only when SDKVersion reports media support.
                // Otherwise it is not set here.
                if(SDKVersion.isSupportMedia()){
                    callBody.setCallType(getCallType(msgDomain));
                }
                msg.setBody(callBody);
                break;
            default:
                // Reached by every push type without its own case. Only types that
                // ECHandlePushMessageLogic counts as multimedia get a file body; the rest get a
                // text notice.
                if (ECHandlePushMessageLogic.isMultimediaBody(msg.getType())) {
                    String fileUrl = ECSDKUtils.nullAsNil(msgFileUrl);
                    // A relative URL is prefixed with the LVS server address from UserAgent, e.g.
                    // "/f/a.jpg" becomes that address followed by "/f/a.jpg". URLs starting with
                    // http, which includes https, are left as they are.
                    if(!ECSDKUtils.isNullOrNil(fileUrl) && !fileUrl.startsWith("http")){
                        fileUrl = UserAgent.getLVSServer()+fileUrl;
                    }
                    ECFileMessageBody fileBody = new ECFileMessageBody();
                    // The flag is set on this generic body, so it only survives for push types
                    // that keep the body, FILE and UN_COMPRESS. Image, preview, voice and video
                    // bodies replace it below.
                    fileBody.setIsCompress(msgType == PushMsgTypeComm.UN_COMPRESS ? false : true);
                    boolean isHD = false;
                    if (this.msgType == PushMsgTypeComm.PIC) {
                        ECImageMessageBody imageBody = new ECImageMessageBody();
                        fileBody = imageBody;
                        // Runs before the HD check below, since the HD flag comes from the options
                        // it parses.
                        setImgBody(imageBody);
                        // A URL ending in the thumbnail suffix serves as the thumbnail, and the
                        // suffix is cut off for the full image, e.g. "a.jpg_thum" leaves "a.jpg".
                        if(!ECSDKUtils.isNullOrNil(fileUrl) && fileUrl.endsWith(THUMB_SKIP)){
                            imageBody.setThumbnailFileUrl(fileUrl);
                            fileUrl = fileUrl.substring(0, fileUrl.length() -THUMB_SKIP.length());
                        }
                        // For HD images, the full URL becomes the HD URL and the remote URL gets
                        // "_sd" appended. isHD then stops the later setRemoteUrl from overwriting
                        // it.
                        if (imageBody.isHPicture()) {
                            isHD = true;
                            imageBody.sethDImageURL(fileUrl);
                            String sd = imageBody.gethDImageURL() + "_sd";
                            imageBody.setRemoteUrl(sd);
                        }
                    } else if (this.msgType == PushMsgTypeComm.FILE) {
                        // Plain files read their original length and delivery flags from the
                        // options.
                        setFileBody(fileBody);
                    } else if (this.msgType == PushMsgTypeComm.RICH_TEXT) {
                        ECPreviewMessageBody previmsg = new ECPreviewMessageBody();
                        fileBody = previmsg;
                        // Without options, the preview body gets no title, description, link or
                        // image path, and fileUrl stays as computed above.
                        if(!ECSDKUtils.isNullOrNil(extOpts)){
                            try {
                                JSONObject jsonObject = new JSONObject(extOpts);
                                if (jsonObject.has("title")) {
                                    previmsg.setTitle(jsonObject.getString("title"));
                                }
                                if (jsonObject.has("desc")) {
                                    previmsg.setDescContent(jsonObject.getString("desc"));
                                }
                                if (jsonObject.has("url")) {
                                    previmsg.setUrl(jsonObject.getString("url"));
                                }
                                if(!ECSDKUtils.isNullOrNil(fileUrl) && fileUrl.endsWith(THUMB_SKIP)){
                                    previmsg.setThumbnailFileUrl(fileUrl);
                                    fileUrl = fileUrl.substring(0, fileUrl.length() -THUMB_SKIP.length());
                                }
                                // getString throws when imgPath is missing. That skips the
                                // substitution below and leaves fileUrl as already trimmed.
                                String imgPath = jsonObject.getString("imgPath");
                                // When a file URL is present, imgPath replaces it only if imgPath
                                // starts with http. When there is no file URL, imgPath is used as
                                // it is.
                                if(!ECSDKUtils.isNullOrNil(fileUrl)){
                                    if(!ECSDKUtils.isNullOrNil(imgPath) && imgPath.startsWith("http")){
                                        fileUrl = imgPath;
                                    }
                                }else{
                                    fileUrl = imgPath;
                                }
                            } catch (JSONException e) {
                                ECLogger.printErrStackTrace(TAG, e,
                                        "get JSONException on parse ECPreviewMessageBody");
                            }
                        }
                    } else if (this.msgType == PushMsgTypeComm.VOICE) {
                        // Voice bodies get the URL at construction and then their flags from the
                        // options.
                        fileBody = new ECVoiceMessageBody(fileUrl);
                        setVoice(fileBody);
                    } else if (this.msgType == PushMsgTypeComm.VIDEO) {
                        ECVideoMessageBody video = new ECVideoMessageBody();
                        fileBody = video;
                        setVideoBody(video);
                        // If the URL is not a thumbnail, the thumbnail URL is built by appending
                        // the suffix, e.g. "v.mp4" gives "v.mp4_thum" while the remote URL stays
                        // "v.mp4".
                        if(!ECSDKUtils.isNullOrNil(fileUrl) && fileUrl.endsWith(THUMB_SKIP)){
                            video.setThumbnailUrl(fileUrl);
                            fileUrl = fileUrl.substring(0, fileUrl.length() -THUMB_SKIP.length());
                        }else{
                            video.setThumbnailUrl(fileUrl + THUMB_SKIP);
                        }
                    }
                    if(!isHD){
                        fileBody.setRemoteUrl(fileUrl);
                    }
                    fileBody.setLength(msgFileSize);
                    fileBody.setFileName(msgFileName);
                    // A freshly pushed file body always starts as not downloaded.
                    fileBody.setDownloaded(false);
                    String extName = ECSDKUtils.getExtensionName(msgFileName);

                    // An extension carrying the thumbnail suffix has it removed, e.g. "jpg_thum"
                    // becomes "jpg".
                    if(!ECSDKUtils.isNullOrNil(extName) && extName.endsWith(THUMB_SKIP)){
                        extName = extName.replace(THUMB_SKIP, "");
                    }
                    fileBody.setFileExt(extName);
                    msg.setBody(fileBody);
                } else {
                    // Types with no body mapping become text holding a fixed notice asking the
                    // user to upgrade, so the caller still gets a displayable message.
                    msg.setType(ECMessage.Type.TXT);
                    ECTextMessageBody notSupportTxt = new ECTextMessageBody("不支持消息类型，请升级版本");
                    msg.setBody(notSupportTxt);
                }
                break;
        }

        msg.setFrom(msgSender);
        msg.setNickName(msgSenderNick);
        msg.setTo(msgReceiver);

        // Repeats the fallback in setPushMessage for a message whose date key was absent and so
        // stayed 0.
        msg.setMsgTime(msgDateCreated <= 0 ? ECSDKUtils.nowMilliSecond() : msgDateCreated);

        // Status is always SUCCESS, whatever the type.
        msg.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        // Direction and session id both read only the fields and UserAgent, so neither depends on
        // the other's result.
        setDirection(msg);
        msg.setMsgId(msgId);
        msg.setSessionId(buildSession());
        msg.setVersion(version);
        // The decoded domain also serves as the message's user data, for every type.
        msg.setUserData(msgDomain);
        return msg;
    }
    /**
     * Applies the delivery options to a voice body. isSave, isHint and isSyncMsg are each true
     * only for 1, and isOfflinePush is mapped by ECCmdMessageBody.parserRule. A parse error stops
     * at the first failing key and keeps the flags already set.
     */
    private void setVoice(ECFileMessageBody friendMessageBody) {
        if(ECSDKUtils.isNullOrNil(extOpts)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("isSave")) {
                friendMessageBody.setIsSave(jsonObject.getInt("isSave") == 1 ? true : false);
            }
            if (jsonObject.has("isHint")) {
                friendMessageBody.setIsHint(jsonObject.getInt("isHint") == 1 ? true : false);
            }
            if (jsonObject.has("isSyncMsg")) {
                friendMessageBody.setIsSyncMsg(jsonObject.getInt("isSyncMsg") == 1 ? true : false);
            }
            if (jsonObject.has("isOfflinePush")) {
                friendMessageBody.setOfflineRule(ECCmdMessageBody.parserRule(jsonObject.getInt("isOfflinePush")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the friend notice subType text "0" through "4" to its notice type. Any other text,
     * including null, gives NONE.
     */
    private ECFriendMessageBody.FriendNoticeType parseType(String typeString) {
        if ("0".equals(typeString)) {
            return ECFriendMessageBody.FriendNoticeType.ADD_FRIEND;
        } else if ("1".equals(typeString)) {
            return ECFriendMessageBody.FriendNoticeType.IS_FRIENDLY;
        } else if ("2".equals(typeString)) {
            return ECFriendMessageBody.FriendNoticeType.AGREE_ADD_FRIEND;
        } else if ("3".equals(typeString)) {
            return ECFriendMessageBody.FriendNoticeType.REFUSE_ADD_FRIEND;
        } else if ("4".equals(typeString)) {
            return ECFriendMessageBody.FriendNoticeType.DELETE_FRIEND;
        }
        return ECFriendMessageBody.FriendNoticeType.NONE;
    }

    /**
     * Builds a FriendInner from the decoded domain JSON, reading only keys that are present. The
     * finally block attaches it even when parsing fails partway, so fields read before the error
     * are kept. An empty domain returns before any inner is attached.
     */
    private void setInnerForFriendMsg(ECFriendMessageBody friendMessageBody, String doMain) {
        if(ECSDKUtils.isNullOrNil(doMain)){
            return;
        }
        FriendInner inner = new FriendInner();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(doMain);
            if(jsonObject.has("avatar")){
                inner.setAvatar(jsonObject.getString("avatar"));
            }
            if(jsonObject.has("dealState")){
                inner.setDealState(jsonObject.getString("dealState"));
            }
            if(jsonObject.has("friendAcc")){
                inner.setFriendAcc(jsonObject.getString("friendAcc"));
            }
            if(jsonObject.has("source")){
                inner.setSource(jsonObject.getString("source"));
            }
            if(jsonObject.has("msg")){
                inner.setMsg(jsonObject.getString("msg"));
            }
            if(jsonObject.has("subType")){
                inner.setSubType(parseType(jsonObject.getString("subType")));
            }
            if(jsonObject.has("nickName")){
                inner.setNickName(jsonObject.getString("nickName"));
            }
            if(jsonObject.has("remarkName")){
                inner.setRemarkName(jsonObject.getString("remarkName"));
            }
        } catch (JSONException e) {
            ECLogger.e(TAG, "setInnerForFriendMsg found error");
        }finally {
            friendMessageBody.setInner(inner);
        }
    }

    /**
     * Same flag rules as the other helpers, plus an isat flag for at-mentions, all read from the
     * decoded options.
     */
    private void setMessageAt(ECTextMessageBody txtBody) {
        if(ECSDKUtils.isNullOrNil(extOpts)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("isat")) {
                int isAt = jsonObject.getInt("isat");
                txtBody.setIsAt(isAt == 1 ? true : false);
            }
            if (jsonObject.has("isSave")) {
                int isSaveInt = jsonObject.getInt("isSave");
                txtBody.setIsSave(isSaveInt == 1 ? true : false);
            }
            if (jsonObject.has("isHint")) {
                int isSaveHint = jsonObject.getInt("isHint");
                txtBody.setIsHint(isSaveHint == 1 ? true : false);
            }
            if (jsonObject.has("isSyncMsg")) {
                int isSyncMsg = jsonObject.getInt("isSyncMsg");
                txtBody.setIsSyncMsg(isSyncMsg == 1 ? true : false);
            }
            if (jsonObject.has("isOfflinePush")) {
                int deliverRuleVar = jsonObject.getInt("isOfflinePush");
                txtBody.setOfflineRule(ECCmdMessageBody.parserRule(deliverRuleVar));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors the other flag helpers but uses setOffLineRule, the command body's own setter, for
     * the offline rule.
     */
    private void setMessageCmd(ECCmdMessageBody cmdMsg) {
        if(ECSDKUtils.isNullOrNil(extOpts)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("isSave")) {
                int isSaveInt = jsonObject.getInt("isSave");
                cmdMsg.setIsSave(isSaveInt == 1 ? true : false);
            }
            if (jsonObject.has("isHint")) {
                int isSaveHint = jsonObject.getInt("isHint");
                cmdMsg.setIsHint(isSaveHint == 1 ? true : false);
            }
            if (jsonObject.has("isSyncMsg")) {
                int isSyncMsg = jsonObject.getInt("isSyncMsg");
                cmdMsg.setIsSyncMsg(isSyncMsg == 1 ? true : false);
            }
            if (jsonObject.has("isOfflinePush")) {
                int deliverRuleVar = jsonObject.getInt("isOfflinePush");
                cmdMsg.setOffLineRule(ECCmdMessageBody.parserRule(deliverRuleVar));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析ecImgBody图片类型消息
     */
    private void setImgBody(ECImageMessageBody imgBody) {
        if(ECSDKUtils.isNullOrNil(extOpts)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extOpts);
            // Sizes may arrive as decimal text. "120.5" splits into two parts and sets 120, while
            // "1.2.3" splits into three and leaves the height unset. A non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not handle.
            if (jsonObject.has("sizeH")) {
                String height = jsonObject.getString("sizeH");
                if(height != null && height.contains(".")){
                    String[] heightSplit = height.split("\\.");
                    if(heightSplit != null && heightSplit.length == 2){
                        imgBody.setHeight(Integer.parseInt(heightSplit[0]));
                    }
                }else{
                    imgBody.setHeight(Integer.parseInt(height));
                }
            }
            if (jsonObject.has("sizeW")) {
                String width = jsonObject.getString("sizeW");
                if(width != null && width.contains(".")){
                    String[] widthSp = width.split("\\.");
                    if(widthSp != null && widthSp.length == 2){
                        imgBody.setWidth( Integer.parseInt(widthSp[0]));
                    }
                }else{
                    imgBody.setWidth( Integer.parseInt(width));
                }
            }
            // isHD is read as text, and any value above 0 marks the image as HD.
            if (jsonObject.has("isHD")) {
                int isHD = Integer.parseInt(jsonObject.getString("isHD"));
                imgBody.setIsHPicture(isHD > 0 ? true : false);
            }

            if (jsonObject.has("isSave")) {
                int isSaveInt = jsonObject.getInt("isSave");
                imgBody.setIsSave(isSaveInt == 1 ? true : false);
            }
            if (jsonObject.has("isHint")) {
                int isSaveHint = jsonObject.getInt("isHint");
                imgBody.setIsHint(isSaveHint == 1 ? true : false);
            }
            if (jsonObject.has("isSyncMsg")) {
                int isSyncMsg = jsonObject.getInt("isSyncMsg");
                imgBody.setIsSyncMsg(isSyncMsg == 1 ? true : false);
            }
            if (jsonObject.has("isOfflinePush")) {
                int deliverRuleVar = jsonObject.getInt("isOfflinePush");
                imgBody.setOfflineRule(ECCmdMessageBody.parserRule(deliverRuleVar));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setVideoBody(ECVideoMessageBody videoBody) {
        if(ECSDKUtils.isNullOrNil(extOpts)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extOpts);
            // Unlike the image helper, this one parses sizes whole, so decimal text such as
            // "120.5" throws NumberFormatException past the JSONException catch.
            if (jsonObject.has("sizeH")) {
                int width = Integer.parseInt(jsonObject.getString("sizeH"));
                videoBody.setHeight(width);
            }
            if (jsonObject.has("sizeW")) {
                int height = Integer.parseInt(jsonObject.getString("sizeW"));
                videoBody.setWidth(height);
            }

            if (jsonObject.has("isSave")) {
                int isSaveInt = jsonObject.getInt("isSave");
                videoBody.setIsSave(isSaveInt == 1 ? true : false);
            }
            if (jsonObject.has("isHint")) {
                int isSaveHint = jsonObject.getInt("isHint");
                videoBody.setIsHint(isSaveHint == 1 ? true : false);
            }
            if (jsonObject.has("isSyncMsg")) {
                int isSyncMsg = jsonObject.getInt("isSyncMsg");
                videoBody.setIsSyncMsg(isSyncMsg == 1 ? true : false);
            }
            if (jsonObject.has("isOfflinePush")) {
                int deliverRuleVar = jsonObject.getInt("isOfflinePush");
                videoBody.setOfflineRule(ECCmdMessageBody.parserRule(deliverRuleVar));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setFileBody(ECFileMessageBody fileBody) {
        if(ECSDKUtils.isNullOrNil(extOpts)){
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(extOpts);

            // The original length is sent as text and parsed as a long. Non-numeric text throws
            // NumberFormatException, which is not caught here.
            if (jsonObject.has("originFileLen")) {
                long fileLength = Long.parseLong(jsonObject.getString("originFileLen"));
                fileBody.setOriginFileLength(fileLength);
            }
            if (jsonObject.has("isSave")) {
                int isSaveInt = jsonObject.getInt("isSave");
                fileBody.setIsSave(isSaveInt == 1 ? true : false);
            }
            if (jsonObject.has("isHint")) {
                int isSaveHint = jsonObject.getInt("isHint");
                fileBody.setIsHint(isSaveHint == 1 ? true : false);
            }
            if (jsonObject.has("isSyncMsg")) {
                int isSyncMsg = jsonObject.getInt("isSyncMsg");
                fileBody.setIsSyncMsg(isSyncMsg == 1 ? true : false);
            }
            if (jsonObject.has("isOfflinePush")) {
                int deliverRuleVar = jsonObject.getInt("isOfflinePush");
                fileBody.setOfflineRule(ECCmdMessageBody.parserRule(deliverRuleVar));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group messages use the receiver as the session id. Otherwise the session is the peer: the
     * receiver when the local user sent the message, else the sender. For example, local user u1
     * sending to u2 gives u2, and u2 sending to u1 also gives u2.
     */
    private String buildSession(){
        boolean isGroupMsg = isGroupMsg();
        if(isGroupMsg){
            return msgReceiver;
        }else{
            String netStr = UserAgent.getUserid();
            if(netStr.equals(msgSender)){
                return msgReceiver;
            }else{
                return msgSender;
            }
        }
    }

    /**
     * Set Message Direction
     */
    private void setDirection(ECMessage msg){
        // A message with no sender counts as received.
        if(ECSDKUtils.isNullOrNil(msgSender)){
            msg.setDirection(ECMessage.Direction.RECEIVE);
            return;
        }
        String netIds = UserAgent.getUserid();
        // The sender matches the local user either as the bare user id or as appkey#userid. A
        // message from the local user to itself is treated as received, and any other message from
        // the local user counts as sent.
        if(netIds.equals(msgSender) ||
                (UserAgent.getAppkey()+"#"+UserAgent.getUserid()).equals(msgSender)){
            if(msgSender.equals(msgReceiver)){
                msg.setDirection(ECMessage.Direction.RECEIVE);
            }else{
                msg.setDirection(ECMessage.Direction.SEND);
            }
        }else{
            msg.setDirection(ECMessage.Direction.RECEIVE);
        }
    }

    /**
     * Any receiver starting with g or G counts as a group, since the check upper-cases the
     * receiver before comparing.
     */
    private boolean isGroupMsg(){
        return msgReceiver != null && msgReceiver.toUpperCase().startsWith("G");
    }
}
