package com.valvivik;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Response body decrypted by the client: the whole encrypted body is read on first use and served
 * decrypted.
 */
public class TSInputStream extends FilterInputStream {

    private final MSecClient client;
    private byte[] plain;
    private int pos;

    public TSInputStream(InputStream in, MSecClient client) {
        super(in);
        this.client = client;
    }

    private void load() throws IOException {
        if (plain != null) return;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        byte[] dec = client.decryptResponseBody(bos.toByteArray());
        plain = dec == null ? new byte[0] : dec;
    }

    @Override
    public int read() throws IOException {
        load();
        return pos < plain.length ? plain[pos++] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        load();
        if (pos >= plain.length) return -1;
        int n = Math.min(len, plain.length - pos);
        System.arraycopy(plain, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        load();
        if (n <= 0) return 0;
        int k = (int) Math.min(n, plain.length - pos);
        pos += k;
        return k;
    }

    @Override
    public int available() throws IOException {
        load();
        return plain.length - pos;
    }
}
