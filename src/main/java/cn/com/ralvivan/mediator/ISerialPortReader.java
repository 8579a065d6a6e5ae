package cn.com.ralvivan.mediator;

/**
 * SIM card module on a serial port.
 */
public interface ISerialPortReader {

    boolean Open(String strUartPath);

    void Close();

    boolean writeSimCard(String iccid, String pin);

    int readSimICCID(byte[] out);
}
