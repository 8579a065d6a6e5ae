package com.renletro.w;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value as JSON text into a {@link d0}.
 */
public interface n0 {

    void a(d0 writer, Object value, Object filter, Type valueType, int features) throws IOException;
}
