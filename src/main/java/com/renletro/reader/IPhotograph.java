package com.renletro.reader;

/**
 * Terminal camera; photos come back through {@link Callback}.
 */
public interface IPhotograph {

    interface Callback {

        /**
         * @param code result code of the service
         * @param data the photo bytes, when the service sent them
         * @param info the photo file name, when the service sent that instead
         */
        void onPhoto(int code, byte[] data, String info);
    }
}
