package com.melvera.coreim;

/**
 * Result of an asynchronous IM operation.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
