/*
 * Supplies context and configuration, performs the card-side openId, auth and read-info exchanges
 * as raw bytes, and receives the decoded card or an error code.
 */
package com.renletro.idreader;

import android.content.Context;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader2.ReaderConfig;

public interface ReaderCallback {
    Context getmContext();

    ReaderConfig getManagerInfo();

    byte[] openId();

    byte[] readInfo(byte[] datas);

    byte[] authId(byte[] datas);

    void readIDSuccess(IdentityCardZ z);

    void handlerError(int errorCode);
}
