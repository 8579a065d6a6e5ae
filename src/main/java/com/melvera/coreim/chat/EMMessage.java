package com.melvera.coreim.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.coreim.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An IM message: sender, receiver, body and extension attributes. The status callback is told
 * when sending succeeds or fails.
 */
public class EMMessage implements Parcelable {

    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Status {
        CREATE,
        INPROGRESS,
        SUCCESS,
        FAIL
    }

    private final String msgId;
    private final Direct direct;
    private final long msgTime;
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> ext = new HashMap<String, Object>();
    private EMCallBack statusCallback;
    private boolean customUploadAttachments;
    private Status status = Status.CREATE;

    EMMessage(Direct direct) {
        this.msgId = UUID.randomUUID().toString();
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message from the logged-in user to username. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Direct.SEND);
        message.body = new EMTextMessageBody(content);
        message.to = username;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** A text message the server delivered from another party. */
    static EMMessage createReceivedTxtMessage(String from, String to, String content, Map<String, Object> ext) {
        EMMessage message = new EMMessage(Direct.RECEIVE);
        message.body = new EMTextMessageBody(content);
        message.from = from;
        message.to = to;
        if (ext != null) {
            message.ext.putAll(ext);
        }
        message.status = Status.SUCCESS;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public Direct direct() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party: the receiver of a sent message, the sender of a received one. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public void setAttribute(String name, String value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        ext.put(name, value);
    }

    /** The boolean attribute (also "true"/"false" text); def when it is missing. */
    public boolean getBooleanAttribute(String name, boolean def) {
        Object value = ext.get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return def;
    }

    public void setIsCustomUploadAttichments(boolean custom) {
        this.customUploadAttachments = custom;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        Status current;
        int code;
        String error;
        synchronized (this) {
            this.statusCallback = callback;
            current = status;
            code = lastErrorCode;
            error = lastError;
        }
        // A result that arrived before the callback was set is delivered now.
        if (current == Status.SUCCESS && callback != null) {
            callback.onSuccess();
        } else if (current == Status.FAIL && callback != null) {
            callback.onError(code, error);
        }
    }

    private int lastErrorCode;
    private String lastError;

    void setSendResult(boolean success, int code, String error) {
        EMCallBack callback;
        synchronized (this) {
            status = success ? Status.SUCCESS : Status.FAIL;
            lastErrorCode = code;
            lastError = error;
            callback = statusCallback;
        }
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(code, error);
        }
    }

    private static final int EXT_STRING = 0;
    private static final int EXT_BOOLEAN = 1;
    private static final int EXT_JSON = 2;

    protected EMMessage(Parcel in) {
        msgId = in.readString();
        direct = Direct.values()[in.readInt()];
        msgTime = in.readLong();
        from = in.readString();
        to = in.readString();
        body = in.readParcelable(EMMessageBody.class.getClassLoader());
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readString();
            int type = in.readInt();
            String value = in.readString();
            if (type == EXT_BOOLEAN) {
                ext.put(key, Boolean.valueOf(value));
            } else if (type == EXT_JSON) {
                try {
                    ext.put(key, new JSONObject(value));
                } catch (JSONException e) {
                    ext.put(key, value);
                }
            } else {
                ext.put(key, value);
            }
        }
        customUploadAttachments = in.readByte() != 0;
        status = Status.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeInt(direct.ordinal());
        dest.writeLong(msgTime);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeParcelable(body, flags);
        dest.writeInt(ext.size());
        for (Map.Entry<String, Object> entry : ext.entrySet()) {
            Object value = entry.getValue();
            dest.writeString(entry.getKey());
            dest.writeInt(value instanceof Boolean ? EXT_BOOLEAN : value instanceof JSONObject ? EXT_JSON : EXT_STRING);
            dest.writeString(value == null ? null : value.toString());
        }
        dest.writeByte(customUploadAttachments ? (byte) 1 : (byte) 0);
        dest.writeInt(status.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            return new EMMessage(source);
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", from=" + from + ", to=" + to + ", direct=" + direct
                + ", body=" + body + ", ext=" + ext + ", customUpload=" + customUploadAttachments + "}";
    }
}
