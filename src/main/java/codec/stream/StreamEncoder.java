package codec.stream;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** Abstract class for encoding streamed data.
 *
 * Does not provide buffering.
 *
 * Reads the input in lines of up to 57 bytes and hands each line to the subclass in units of up to 3 bytes.
 *
 * Subclasses provide the individual encoding scheme.
 */
public abstract class StreamEncoder {

    public void encode(InputStream ins, OutputStream outs) {
        try {
            byte[] in = new byte[57];
            out = new PrintStream(outs);
            for (;;) {
                int p = 0;
                int c;
                while (p < in.length && (c = ins.read()) != -1) in[p++] = (byte)c;
                if (p == 0) break;
                int q = 0;
                while (q < p) {
                    // A 100-byte input gives 19 blocks and a line break, then 14 full blocks and
                    // one 1-byte block.
                    if (q + 3 <= p) encodeBlock(outs, in, q, 3);
                    else encodeBlock(outs, in, q, p-q);
                    q += 3;
                }
                // No line break after a short final line; an exact multiple of 57 ends with one.
                if (p < in.length) break;
                out.println();
            }
        } catch (Throwable thrown) {
            // The helper never returns; the throw only lets the method end here.
            throw sneakyThrow(thrown);
        }
    }

    public abstract void encodeBlock(OutputStream out, byte[] in, int inStart, int inLen);

    public PrintStream out;

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
