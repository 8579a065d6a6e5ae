package com.renletro.w;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value as JSON text into a {@link JSONSerializer}.
 */
public interface ObjectSerializer {

    void write(JSONSerializer writer, Object value, Object filter, Type valueType, int features) throws IOException;
}
