package com.valvivik;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Request body encrypted by the client: bytes are collected and written encrypted on close.
 */
public class TSOutputStream extends FilterOutputStream {

    private final MSecClient client;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean closed;

    public TSOutputStream(OutputStream out, MSecClient client) {
        super(out);
        this.client = client;
    }

    @Override
    public void write(int b) {
        buffer.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        buffer.write(b, off, len);
    }

    @Override
    public void flush() {
        // the body is encrypted as a whole on close
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        try {
            byte[] enc = client.encryptRequestBody(buffer.toByteArray());
            if (enc != null) out.write(enc);
            out.flush();
        } finally {
            out.close();
        }
    }
}
