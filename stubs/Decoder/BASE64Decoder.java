// Stand-in for the "Decoder" BASE64 library (a copy of sun.misc's, not served by any registry here): hands on to java.util.Base64, skipping line breaks.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
