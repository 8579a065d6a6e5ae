package com.renletro.reader;

/**
 * Invokes the terminal's business service; its events come back through {@link Callback}.
 */
public interface IBizServiceInvoker {

    interface Callback {

        void onEvent(String appName, String eventCode, byte[] data);

        void onStatus(boolean statusOK, String desc);
    }
}
