package com.melvera.coreim.chat;

import android.os.Parcelable;

/**
 * Body of an IM message; emaObject holds the body's data.
 */
public abstract class EMMessageBody implements Parcelable {

    protected Object emaObject;
}
