// Stand-in for the android_serialport_api serial port library (native, not served by any registry here): there is no serial device here, so opening fails with an IOException like a missing port.
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private InputStream inputStream;
    private OutputStream outputStream;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        throw new IOException("串口不可用: " + (device == null ? "null" : device.getAbsolutePath()));
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
    }
}
