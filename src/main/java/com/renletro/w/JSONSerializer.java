package com.renletro.w;

import java.io.StringWriter;
import java.io.Writer;

/**
 * JSON output being built; getWriter() is the writer the serializers append to.
 */
public class JSONSerializer {

    private final Writer out;

    public JSONSerializer() {
        this(new StringWriter());
    }

    public JSONSerializer(Writer out) {
        this.out = out;
    }

    public Writer getWriter() {
        return out;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
