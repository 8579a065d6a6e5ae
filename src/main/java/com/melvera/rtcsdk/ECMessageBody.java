/*
 * Base type for message bodies; subclasses supply the Parcelable methods.
 */
package com.melvera.rtcsdk;

import android.os.Parcelable;

public abstract class ECMessageBody implements Parcelable {
}
