/*
 * Drives a SIM card over a serial port using packed APDU-style commands from ApduHelper. OpenPort
 * switches the device power lines and opens the port. readIccid and writeSimCardData then send
 * command sequences over the output stream and read each response from the port. Both operations
 * call ClosePort on every return path, so the port is closed and the power lines are switched off
 * after each one. The stream fields are shared by all methods, and a null output stream makes
 * every write a silent no-op. The I/O runs on the calling thread, not on this HandlerThread's
 * looper.
 */
package cn.com.ralvivan.sdkdefault.mediator.impl;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import android_serialport_api.SerialPort;

import cn.com.ralvivan.device.DevicePowerControl;
import cn.com.ralvivan.sdkdefault.helper.ApduHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends HandlerThread so a looper thread exists for ReaderHandler. The card methods themselves
 * do not post to it.
 */
public class SerialPortCardReader extends HandlerThread {
/**
 * Null whenever the port is closed. OpenPort creates it only if it is still null, so a second
 * OpenPort reuses an open port.
 */
private SerialPort serialPort = null;
private OutputStream mOutputStream = null;
private InputStream mInputStream = null;



public SerialPortCardReader(Handler hHandler, Context context) {
  super("SerialPortCardReader Handler", Process.THREAD_PRIORITY_BACKGROUND);

  // Starts the thread at once, so onLooperPrepared runs on the new background thread soon after
  // construction.
  start();
}

@Override
protected void onLooperPrepared() {
  super.onLooperPrepared();
  // The handler is attached to this thread's looper but no reference to it is kept here.
  new ReaderHandler(this, getLooper());
}

/**
 * Sends the reset command and returns 0 if the response passes ApduHelper.isError, otherwise -1.
 * Either failure path also sends failureCommand and closes the port.
 */
private int resetCard() {
  int result = -1;

  byte[] sendzhiling = ApduHelper.packCommand(ApduHelper.resetCommand);

  try {
    if (null != mOutputStream) {
      DeviceLog.log("SENTER.DEVICE_LOG", "serial write:" + android_serialport_api.b.b(sendzhiling));
      mOutputStream.write(sendzhiling);
    }
  } catch (IOException e) {
    e.printStackTrace();

    // Reaching here means the output stream was non-null, since the exception came from the write
    // above.
    try {
      mOutputStream.write(ApduHelper.failureCommand);
    } catch (IOException e1) {
      e1.printStackTrace();
    }

    ClosePort();

    return result;
  }

  // Runs even when no write happened (null output stream), and reads directly from the port
  // object.
  byte[] brevZhiling = ApduHelper.readResponse(serialPort);

  if (ApduHelper.isError(brevZhiling)) {
    if (null != mOutputStream) {
      try {
        mOutputStream.write(ApduHelper.failureCommand);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    ClosePort();
  } else {
    result = 0;
  }

  return result;
}


/**
 * Safe to call repeatedly. The stream fields are cleared only when a port was open, but the power
 * lines are switched off every time. The method always returns true.
 */
public boolean ClosePort() {

  if (serialPort != null) {
    Log.d("SerialPortCardReader", "ClosePort");
    serialPort.close();
    Log.d("SerialPortCardReader", "ClosePort ok");

    // Clearing all three fields lets the next OpenPort rebuild the port and both streams.
    serialPort = null;
    mOutputStream = null;
    mInputStream = null;
  }

  DevicePowerControl.disableSlot();
  DevicePowerControl.disableOtg();
  DevicePowerControl.disableSlot();
  DevicePowerControl.disableSim();

  return true;
}


/**
 * Powers the SIM and OTG lines, waits, then opens the port at 115200 baud. Exceptions are printed
 * and swallowed, and the method returns true in every case.
 */
public boolean OpenPort(String strUartPath) {
  Log.d("SerialPortCardReader", "OpenPort*****");
  DevicePowerControl.disableSlot();
  DevicePowerControl.enableSim();
  DevicePowerControl.disableSlot();
  DevicePowerControl.enableOtg();
  /* Open the serial port */
  try {
    // One-second pause after the power changes and before the device is opened.
    SystemClock.sleep(1000);

    if (serialPort == null) {

      serialPort = new SerialPort(new File("/dev/ttyHSL1"), 115200, 0);
      Log.d("SerialPortCardReader", serialPort + "");

    }
    // Each stream is fetched only if missing. If the port creation above threw, serialPort is
    // still null and these lines are skipped by the exception.
    if (mOutputStream == null) {
      mOutputStream = serialPort.getOutputStream();
      Log.d("SerialPortCardReader", mOutputStream + "");

    }
    if (mInputStream == null) {
      mInputStream = serialPort.getInputStream();
      Log.d("SerialPortCardReader", mInputStream + "");

    }
  } catch (SecurityException e) {
    e.printStackTrace();
  } catch (IOException e) {
    e.printStackTrace();
  }
  return true;
}

/**
 * Returns 0 only after both the ICCID check and the IMSI check match the all-FF-plus-9000 pattern.
 * It returns 1 when the ICCID response fails that pattern and -1 on a write failure or a failed
 * IMSI check. Every path ends with ClosePort.
 */
public final int readIccid(byte[] out) {




  int result = 0;
  byte[] buf = null;

  // Only the last command's response survives in buf; earlier responses are overwritten.
  for (int i = 0; i < ApduHelper.iccidCommands.length; i++) {
    byte[] sendzhiling = ApduHelper.packCommand(ApduHelper.iccidCommands[i]);

    try {

      if (null != mOutputStream) {
        DeviceLog.log("SENTER.DEVICE_LOG", "serial write:" + android_serialport_api.b.b(sendzhiling));
        mOutputStream.write(sendzhiling);
      }
    } catch (IOException e) {
      e.printStackTrace();
      try {
        mOutputStream.write(ApduHelper.failureCommand);
      } catch (IOException e1) {
        e1.printStackTrace();

        ClosePort();

        return -1;
      }
    }

    buf = ApduHelper.readResponse(serialPort);

    // An error response only triggers failureCommand; the loop does not stop, so the remaining
    // commands are still sent.
    if (ApduHelper.isError(buf) && (null != mOutputStream)) {
      try {
        mOutputStream.write(ApduHelper.failureCommand);
      } catch (IOException e) {
        e.printStackTrace();
        ClosePort();
        return -1;
      }
    }

  }

  String strTmp = ApduHelper.toAscii(buf);
  // A match here also just sends failureCommand and execution continues; the ASCII string is still
  // copied out below.
  if (((strTmp.indexOf("00000000") >= 0) || (strTmp.length() == 0)) && (null != mOutputStream)) {
    try {
      mOutputStream.write(ApduHelper.failureCommand);
    } catch (IOException e) {
      e.printStackTrace();
      ClosePort();
      return -1;
    }
  }

  byte[] buiccidReadd = strTmp.getBytes();
  // out must be at least as long as the ASCII bytes, or arraycopy throws
  // ArrayIndexOutOfBoundsException.
  System.arraycopy(buiccidReadd, 0, out, 0, buiccidReadd.length);

  DeviceLog.log("SENTER.DEVICE_LOG", "iccid ascii:" + android_serialport_api.b.b(buiccidReadd));

  byte[] iccidReadSendzhiling = null;
  byte[] iccidReadBuf = null;

  for (int i = 0; i < ApduHelper.iccidReadCommands.length; i++) {
    iccidReadSendzhiling = ApduHelper.packCommand(ApduHelper.iccidReadCommands[i]);
    if (null != mOutputStream) {
      DeviceLog.log("SENTER.DEVICE_LOG", "serial write:" + android_serialport_api.b.b(iccidReadSendzhiling));
      try {
        mOutputStream.write(iccidReadSendzhiling);
      } catch (IOException e) {
        e.printStackTrace();

        ClosePort();
        return -1;
      }
    }


    iccidReadBuf = ApduHelper.readResponse(serialPort);

    if (ApduHelper.isError(iccidReadBuf) && (null != mOutputStream)) {
      try {
        mOutputStream.write(ApduHelper.failureCommand);
      } catch (IOException e) {
        e.printStackTrace();

        ClosePort();

        return -1;
      }
    }
  }
  // Bytes from index 2 onward are hex-encoded in lowercase. For example, a 13-byte response gives
  // 11 bytes, which is 22 hex characters.
  String iccidtmp = "";
  for (int i = 2; i < iccidReadBuf.length; i++) {

    String hex = String.format("%02x", iccidReadBuf[i]);
    iccidtmp += hex;
  }
  // A match needs exactly 22 characters: 18 'f's (nine 0xFF bytes) followed by "9000".
  // equalsIgnoreCase absorbs the lowercase from String.format.
  if (iccidtmp.length() != 22) {
    resetCard();
    ClosePort();
    return 1;
  } else {
    String iccidhead = iccidtmp.substring(0, 18);
    String iccidhzjg = iccidtmp.substring(18, 22);

    //如果ICCID号不是ffffff...&9000，回复重置卡指令
    if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(iccidhead)) {
      resetCard();
      ClosePort();
      return 1;
    } else {
      if (!"9000".equalsIgnoreCase(iccidhzjg)) {
        resetCard();
        ClosePort();
        return 1;
      }
    }
  }




  //读IMSI指令
  byte[] imsiBuf = null;
  // Same send, read and error handling as the ICCID loops. Only the last response in imsiBuf is
  // checked.
  for (int i = 0; i < ApduHelper.imsiCommands.length; i++) {
    byte[] bsendzhiling1 = ApduHelper.packCommand(ApduHelper.imsiCommands[i]);

    if (null != mOutputStream) {
      DeviceLog.log("SENTER.DEVICE_LOG", "serial write:" + android_serialport_api.b.b(bsendzhiling1));
      try {
        mOutputStream.write(bsendzhiling1);
      } catch (IOException e) {
        e.printStackTrace();

        ClosePort();
        return -1;
      }
    }


    imsiBuf = ApduHelper.readResponse(serialPort);

    if (ApduHelper.isError(imsiBuf) && (null != mOutputStream)) {
      try {
        mOutputStream.write(ApduHelper.failureCommand);
      } catch (IOException e) {
        e.printStackTrace();

        ClosePort();

        return -1;
      }
    }
  }
  // Reset is sent before the IMSI response is judged, so the card is reset whether or not the
  // check passes.
  resetCard();
  String tmp = "";
  for (int i = 2; i < imsiBuf.length; i++) {

    String hex = String.format("%02x", imsiBuf[i]);
    tmp += hex;
  }
  // Same 22-character all-FF-plus-9000 test as the ICCID check, but a mismatch here yields -1
  // instead of 1.
  if (tmp.length() != 22) {
    ClosePort();
    return -1;
  } else {
    String iccidhead = tmp.substring(0, 18);
    String iccidhzjg = tmp.substring(18, 22);

    if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(iccidhead)) {
      ClosePort();
      return -1;
    } else {
      if (!"9000".equalsIgnoreCase(iccidhzjg)) {
        ClosePort();
        return -1;
      }
    }
  }

  ClosePort();
  return result;
}


/**
 * Runs a fixed script that writes the islsmi number record, then writes the IMSI. Each response
 * must match its expected status. Any mismatch or write failure closes the port and returns false;
 * success also closes the port and returns true.
 */
public final boolean writeSimCardData(String imsi, String islsmi) {

  boolean result = false;

  //写卡脚本
  String s = "801986";
  // A "+86" anywhere in islsmi is removed, and the 'F' pads the string. For example, "123" becomes
  // "801986123F".
  String tmp = s + islsmi.replace("+86", "") + 'F';

  // Integer division, so an odd-length tmp loses its last character. For example, islsmi "12"
  // gives "80198612F", ilen is 4, and the trailing F is dropped.
  int ilen = tmp.length() / 2;

  String s1 = "";

  // Swaps the two characters of each pair. For example, "801986123F" becomes "08916821F3".
  for (int i = 0; i < ilen; i++) {
    s1 += tmp.substring(1, 2) + tmp.substring(0, 1);
    tmp = tmp.substring(2);
  }

  // Each entry reads command hex, a comma field, then ",," and the expected reply. The leading "!"
  // makes element 0 of the split empty.
  String SiiCardScript =
      "!" + "A0A40000023F00,S,,9FXX!" + "A0A40000027F10,S,,9FXX!" + "A0A40000026F42,S,,9FXX!"
          +
          "A0DC010428FFFFFFFFFFFFFFFFFFFFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF" + s1
          +
          "FFFFFFFFFFFF,S,,9000";

  String[] SiiCardScriptArray = SiiCardScript.split("!");


  // Starts at 1 to skip the empty element before the first "!".
  for (int i = 1; i < SiiCardScriptArray.length; i++) {
    String CmdArray = SiiCardScriptArray[i];
    byte bCard[];

    // Everything after ",," is the expected reply, and the command is the text before the first
    // comma.
    int iPos = CmdArray.indexOf(",,");
    if (-1 == iPos) {

      Log.d("", "写卡脚本格式解析返回字符错误！");

      ClosePort();

      return result;
    }

    String sFanHui = CmdArray.substring(iPos + 2).trim();

    String sMingling = CmdArray.substring(0, iPos);
    iPos = sMingling.indexOf(",");
    if (-1 == iPos) {

      Log.d("", "写卡脚本格式解析脚本命令错误！");

      ClosePort();

      return result;
    }

    sMingling = sMingling.substring(0, iPos);
    // Two hex characters per byte. A non-hex character, such as one left in islsmi, makes parseInt
    // throw NumberFormatException.
    bCard = new byte[sMingling.length() / 2];

    for (int i2 = 0, j = 0; i2 < sMingling.length(); i2 = i2 + 2, j++) {
      bCard[j] = (byte) Integer.parseInt(sMingling.substring(i2, i2 + 2), 16);
    }

    byte[] bsendzhiling = bCard;

    byte[] zhilingjieguo;

    DeviceLog.log("SENTER.DEVICE_LOG", "bsendzhiling:" + android_serialport_api.b.b(bsendzhiling));

    bsendzhiling = ApduHelper.packCommand(bsendzhiling);

    if (null != mOutputStream) {
      DeviceLog.log("SENTER.DEVICE_LOG", "serial write:" + android_serialport_api.b.b(bsendzhiling));
      try {
        mOutputStream.write(bsendzhiling);
      } catch (IOException e) {
        e.printStackTrace();

        ClosePort();

        return false;
      }
    }


    zhilingjieguo = ApduHelper.readResponse(serialPort);


    if (ApduHelper.isError(zhilingjieguo) && (null != mOutputStream)) {
      try {
        mOutputStream.write(ApduHelper.failureCommand);
      } catch (IOException e) {
        e.printStackTrace();

        ClosePort();

        return false;

      }
    }

    // Hex-encodes the response from index 2 onward, the same way readIccid does.
    String tmpHex = "";

    for (int i2 = 2; i2 < zhilingjieguo.length; i2++) {

      String hex = String.format("%02x", zhilingjieguo[i2]);
      tmpHex += hex;
    }

    // "9FXX" means only the first hex byte has to be "9F". Any other expected value must equal the
    // whole hex string exactly.
    if (!"9FXX".equals(sFanHui)) {
      // tmpHex contains no spaces, so this split and re-join gives back tmpHex unchanged.
      String[] fanhuibiaozhunjieguo = tmpHex.split(" ");

      String zhengquefanhui = "";
      for (int i2 = 0; i2 < fanhuibiaozhunjieguo.length; i2++) {
        zhengquefanhui = (zhengquefanhui + fanhuibiaozhunjieguo[i2]).trim();
      }

      if (!zhengquefanhui.equals(sFanHui)) {
        ClosePort();

        return false;
      }
    } else {
      String strSw1Sw2 = tmpHex.substring(0, 2).toUpperCase();
      if (!"9F".equals(strSw1Sw2)) {
        ClosePort();

        return false;
      }
    }
  }

  //写IMSI指令
  String IMSItmp = imsi;
  String IMSIStringJinZhi = "";
  // "809" + imsi must have even length for the pair loop, so imsi needs an odd digit count. For
  // example, 15 digits give 18 characters and 9 bytes, and an even count throws
  // StringIndexOutOfBoundsException.
  IMSItmp = "809" + IMSItmp;
  for (int i = 0; i < IMSItmp.length(); i = i + 2) {
    String tmpString = IMSItmp.substring(i, i + 2);
    String tmpString1 = tmpString.substring(0, 1);
    String tmpString2 = tmpString.substring(1, 2);

    IMSIStringJinZhi += tmpString2;
    IMSIStringJinZhi += tmpString1;
  }

  // The swapped IMSI bytes are written twice after the fixed prefix. With a 15-digit imsi that is
  // 9 + 9 bytes.
  String imsisendzhiling = "A0F4000012" + IMSIStringJinZhi + IMSIStringJinZhi;
  DeviceLog.log("SENTER.DEVICE_LOG", "IMSI String:" + imsisendzhiling);

  byte bsendzhiling[] = new byte[imsisendzhiling.length() / 2];

  int i = 0;
  for (int i1 = 0; i1 < imsisendzhiling.length(); i1 = i1 + 2, i++) {
    bsendzhiling[i] = (byte) Integer.parseInt(imsisendzhiling.substring(i1, i1 + 2), 16);
  }
  DeviceLog.log("SENTER.DEVICE_LOG", "IMSI bsendzhiling:" + android_serialport_api.b.b(bsendzhiling));

  byte[] zhilingjieguo;

  bsendzhiling = ApduHelper.packCommand(bsendzhiling);

  if (null != mOutputStream) {
    DeviceLog.log("SENTER.DEVICE_LOG", "serial write:" + android_serialport_api.b.b(bsendzhiling));
    try {
      mOutputStream.write(bsendzhiling);
    } catch (IOException e) {
      e.printStackTrace();

      ClosePort();

      return false;
    }
  }

  zhilingjieguo = ApduHelper.readResponse(serialPort);

  // As in the script loop, an error response only sends failureCommand. The status check below
  // still decides the result.
  if (ApduHelper.isError(zhilingjieguo) && (null != mOutputStream)) {
    try {
      mOutputStream.write(ApduHelper.failureCommand);
    } catch (IOException e) {
      e.printStackTrace();

      ClosePort();

      return false;
    }
  }

  tmp = "";
  for (int i1 = 2; i1 < zhilingjieguo.length; i1++) {

    String hex = String.format("%02x", zhilingjieguo[i1]);
    tmp += hex;
  }

  // Only a reply of exactly "9000" after the first two bytes counts as success.
  if (!tmp.equals("9000")) {
    ClosePort();
    return false;
  } else {
    result = true;

  }



  // The port is closed on success as well, so the caller must open it again before the next
  // operation.
  ClosePort();
  return result;
}
}
