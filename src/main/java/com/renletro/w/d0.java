package com.renletro.w;

import java.io.StringWriter;
import java.io.Writer;

/**
 * JSON output being built; m() is the writer the serializers append to.
 */
public class d0 {

    private final Writer out;

    public d0() {
        this(new StringWriter());
    }

    public d0(Writer out) {
        this.out = out;
    }

    public Writer m() {
        return out;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
