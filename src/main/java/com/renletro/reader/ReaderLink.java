package com.renletro.reader;

/**
 * Classic Bluetooth reader link: connect and disconnect stand for the transport's open and close.
 */
public interface ReaderLink extends com.renletro.transport.ReaderLink {

    int connect(String address);

    void disconnect();

    @Override
    default int open(String address) {
        return connect(address);
    }

    @Override
    default void close() {
        disconnect();
    }
}
