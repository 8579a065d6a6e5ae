// Stand-in for the Lanke NFC ID-card library (not served by any registry here): the read callbacks.
package com.lanke.nfcreadlibrary;

public interface OnIdCardInfoCallBack {
    void onStart();

    void onSuccess(IdCardInfo info);

    void onStatus(String status);
}
