package com.melvera.smrzdevice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a SIM driver call: whether it succeeded and the message (the value read, or the
 * error text).
 */
public class Response implements Parcelable {

    private final boolean success;
    private final String message;

    public Response(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    protected Response(Parcel in) {
        this.success = in.readByte() != 0;
        this.message = in.readString();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response(source);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    @Override
    public String toString() {
        return "Response{success=" + success + ", message=" + message + "}";
    }
}
