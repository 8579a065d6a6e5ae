package com.renletro.idcard;

import com.renletro.reader2.Logger2;
import com.renletro.reader2.ReaderConfig;
import com.renletro.reader3.Packet;
import com.renletro.reader3.ReaderSession;

import java.io.IOException;

/**
 * Packet exchange with the MPOS ID reader over its session. Without an attached session every
 * exchange fails and the status says the reader is not connected.
 */
public class ReaderCore {

    public static final int STATUS_OK = 0;
    public static final int STATUS_NO_READER = -1;
    public static final int STATUS_IO_ERROR = -2;

    private final ReaderConfig config;
    private ReaderSession session;
    private volatile int status = STATUS_NO_READER;

    public ReaderCore(ReaderConfig config) {
        this.config = config;
    }

    public void attach(ReaderSession session) {
        this.session = session;
        this.status = session == null ? STATUS_NO_READER : STATUS_OK;
    }

    public int getStatus() {
        return status;
    }

    /** "9000" gives 0; any other status word gives its negative value. */
    public int convertStatus(String sw) {
        if (sw == null || sw.isEmpty()) return STATUS_IO_ERROR;
        if ("9000".equals(sw)) return STATUS_OK;
        try {
            return -Integer.parseInt(sw, 16);
        } catch (NumberFormatException e) {
            return STATUS_IO_ERROR;
        }
    }

    public Packet transceive(Packet request) {
        if (session == null) {
            status = STATUS_NO_READER;
            return null;
        }
        try {
            session.send(request);
            Packet response = session.receive(new Packet());
            status = STATUS_OK;
            return response;
        } catch (IOException e) {
            Logger2.error("ReaderCore", "transceive: " + e.getMessage());
            status = STATUS_IO_ERROR;
            return null;
        }
    }
}
