package com.melvera.cmallmedialib.utils.httputils.callback;

/**
 * Callback of a request whose answer is parsed into T.
 */
public abstract class CommCallback<T> extends ICommCallback<T> {
}
