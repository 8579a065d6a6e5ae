/*
 * Wraps a plain-text message body around an EMATextMessageBody kept in the inherited emaObject
 * field, and lets it travel through Android Parcels. Every constructor sets emaObject, and
 * getMessage, toString and writeToParcel all read the text back from it through a cast.
 */
package com.melvera.coreim.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvera.coreim.chat.adapter.message.EMATextMessageBody;

/**
 * 纯文本body
 *
 */
public class EMTextMessageBody extends EMMessageBody implements Parcelable {

    EMTextMessageBody(EMATextMessageBody emaObject) {
        this.emaObject = emaObject;
    }

    /**
     * the text message to send.
     *
     * @param message Text message to send.
     */
    public EMTextMessageBody(String message) {
        emaObject = new EMATextMessageBody(message);
    }

    public String getMessage() {
        return ((EMATextMessageBody)emaObject).text();
    }

    @Override
    public String toString() {
        return  "txt:\"" + ((EMATextMessageBody)emaObject).text() + "\"";
    }

    public static final Creator<EMTextMessageBody> CREATOR = new Creator<EMTextMessageBody>() {
        @Override
        public EMTextMessageBody createFromParcel(Parcel in) {
            return new EMTextMessageBody(in);
        }

        @Override
        public EMTextMessageBody[] newArray(int size) {
            return new EMTextMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text is written, so the private Parcel constructor below reads exactly one
        // string back; anything added here must be read there in the same order.
        dest.writeString(((EMATextMessageBody)emaObject).text());
    }
    private EMTextMessageBody(Parcel in) {
        emaObject = new EMATextMessageBody(in.readString());
    }
}
