package com.renletro.reader;

/**
 * Told which decoding server a read is using, and when the read is over.
 */
public interface IDecodeIDServerListener {

    /**
     * @param host     address of the server in use
     * @param port     its port (or priority)
     * @param attempt  1 for the first server tried, 2 for the next, and so on
     */
    void getThisServer(String host, int port, int attempt);

    void onFinished();
}
