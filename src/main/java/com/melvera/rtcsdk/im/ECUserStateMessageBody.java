/*
 * A text message body kind that keeps the parent's fields and Parcel layout unchanged. Its own
 * CREATOR and private Parcel constructor make unparcelling produce this subclass instead of
 * ECTextMessageBody.
 */
package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECUserStateMessageBody extends ECTextMessageBody {
    public static final Parcelable.Creator<ECUserStateMessageBody> CREATOR = new Parcelable.Creator<ECUserStateMessageBody>() {
        @Override
        public ECUserStateMessageBody createFromParcel(Parcel source) {
            return new ECUserStateMessageBody(source);
        }

        @Override
        public ECUserStateMessageBody[] newArray(int size) {
            return new ECUserStateMessageBody[size];
        }
    };

    public ECUserStateMessageBody(String message) {
        super(message);
    }

    private ECUserStateMessageBody(Parcel source) {
        super(source);
    }

}
