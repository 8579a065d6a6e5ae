/*
 * Wraps the static BHDC_Reader calls in integer-status operations for a SIM-style card: opening
 * the reader, reporting a fixed version string, reading a serial number and a combined card-info
 * string, writing a blank card from a '|'-separated APDU script, and turning status codes into
 * Chinese messages. The expected order is to construct (which pre-initialises the reader), call
 * ConfigReader, and then run card operations. Each public card operation powers the card on itself
 * and powers it off in its finally block. Card-level failures return small codes. Reader failures
 * return the driver code OR'd with a per-step value in bits 16–27, which GetOPSErrorMsg masks away
 * again.
 */
package cn.com.vellenia.readerlibrary;

import android.content.Context;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Holds no instance fields; all reader state lives behind BHDC_Reader's static methods, so every
 * instance shares it.
 */
public class BHDC_MiddleWare {
    /**
     * Same as the two-argument constructor with driver logging turned off.
     */
    public BHDC_MiddleWare(Context context) {
        BHDC_Reader.preInit(context, false);
    }

    public BHDC_MiddleWare(Context context, boolean logMessage) {
        BHDC_Reader.preInit(context, logMessage);
    }

    /**
     * Opens the reader only for type 1 with a four-character signature at the start of conf_data,
     * so conf_data needs at least four elements; chConfigData is passed through to the driver
     * untouched.
     */
    public int ConfigReader(int c_type, char[] conf_data, char[] chConfigData) {
        // The type is checked before the signature, so a wrong type returns 1 even when conf_data
        // is also wrong.
        if (c_type != 1) return 1;
        else if (conf_data[0] != 0x04 || conf_data[1] != (char) 0xE6 || conf_data[2] != 0x58 || conf_data[3] != 0x1C)
            return 2;

        // The driver's result is returned unchanged, with no step bits added.
        return BHDC_Reader.openCardReader(c_type,conf_data,chConfigData);
    }

    /**
     * Fills the caller's buffer with a fixed 10-character version label and returns 0, or returns
     * 3 when the buffer is too small.
     */
    public int GetOPSVersion(char[] version) {
        int errCode = 0;

        // Needs at least 11 elements even though only indices 0–9 are written; index 10 is left as
        // the caller set it.
        if (version.length <= 10) {
            return 3;
        }
        version[0] = 'O';
        version[1] = 'P';
        version[2] = 'S';
        version[3] = '_';
        version[4] = 'H';
        version[5] = 'H';
        version[6] = ' ';
        version[7] = '1';
        version[8] = '.';
        version[9] = '0';

        return errCode;
    }

    /**
     * Reads the serial number by selecting 3F00, then 2F02, asking for the select's response data,
     * and reading as many bytes as it reports. The hex digits are copied into chSnData, and 0 or
     * an error code is returned.
     */
    public int GetCardSN(char[] chSnData) {
        StringBuffer atrBuffer = new StringBuffer();
        int nretCode = 0, ErrCode = 0;

        try {
            nretCode = BHDC_Reader.cardPowerOn(atrBuffer);
            if (0 != nretCode) {
                // Step bits 0x0001–0x0005 mark which driver call failed; e.g. a driver code
                // 0x80000007 here becomes 0x80010007.
                ErrCode = nretCode | 0x00010000;
                throw new Exception();
            }

            StringBuffer ResponseAPDU = new StringBuffer();
            nretCode = BHDC_Reader.sendApduCommand("A0A40000023F00", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00020000;
                throw new Exception();
            }

            int len;
            int sw1 = 0, sw2 = 0;
            len = ResponseAPDU.length();
            // Responses are hex strings whose last four characters are SW1 and SW2; e.g. "...9F0F"
            // gives sw1 0x9F and sw2 0x0F. A reply shorter than four characters throws and ends up
            // as code 4.
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x9F) && ((sw2 == 0x16) || (sw2 == 0x17))) {
            } else {
                ErrCode = 4;
                throw new Exception();
            }// select 3f00

            ResponseAPDU.setLength(0);
            nretCode = BHDC_Reader.sendApduCommand("A0A40000022F02", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00030000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x9F) && (sw2 == 0x0F)) {
            } else {
                ErrCode = 5;
                throw new Exception();
            }// select 2f02

            ResponseAPDU.setLength(0);
            // Asks for 0x0F bytes, the amount the 9F0F status of the preceding select announced.
            nretCode = BHDC_Reader.sendApduCommand("A0C000000F", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00040000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x90) && (sw2 == 0x00)) {
            } else {
                ErrCode = 6;
                throw new Exception();
            }
            // Fewer than eight characters would leave nothing at hex positions 4–8, which hold the
            // length read below.
            if (ResponseAPDU.length() < 8) {
                ErrCode = 7;
                throw new Exception();
            }

            // The third and fourth response bytes are read as a length; e.g. "000A" gives 10,
            // which passes the check.
            String sTempData = ResponseAPDU.substring(4, 8);
            if (Integer.parseInt(sTempData, 16) > 255) {
                ErrCode = 8;
                throw new Exception();
            }

            // Only the low byte goes into the read command; for "000A" the command is
            // "A0B000000A". The check above stops a length that cannot fit in one byte.
            String strCmd = "A0B00000" + sTempData.substring(2);
            ResponseAPDU.setLength(0);
            nretCode = BHDC_Reader.sendApduCommand(strCmd, ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00050000;
                throw new Exception();
            }
            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x90) && (sw2 == 0x00)) {
            } else {
                ErrCode = 9;
                throw new Exception();
            }
            // Drops the trailing four status characters, leaving only the data read from the file.
            String strSn = ResponseAPDU.substring(0, ResponseAPDU.length() - 4);

            // Accepts only 8 or 10 data bytes, that is 16 or 20 hex characters.
            if ((strSn.length() != 16) && (strSn.length() != 20)) {
                ErrCode = 10;
                throw new Exception();
            }
            // chSnData must hold at least the 16 or 20 characters copied; nothing is written after
            // them.
            System.arraycopy(strSn.toCharArray(), 0, chSnData, 0, strSn.length());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions thrown without a code, such as hex parse or substring failures, are
            // reported as 4.
            if (0 == ErrCode)
                ErrCode = 4;
        } finally {
            // Power-off is skipped only when the step bits equal 0x00010000, which marks the
            // power-on failure code.
            if (0x00010000 != (ErrCode & 0x0FFF0000))
                BHDC_Reader.cardPowerOff();
        }

        return ErrCode;
    }

    /**
     * Reads 10 bytes from file 2FE2 under 3F00 into chSnData as hex and returns 0 or a code. It
     * neither powers the card on nor off, so the caller must already hold a powered card.
     */
    private int GetCardICCID(StringBuffer chSnData) {
        chSnData.setLength(0);

        StringBuffer ResponseAPDU = new StringBuffer();
        int len, sw1, sw2;
        // This first call sits outside the try, but its result is still checked inside it.
        int nretCode = BHDC_Reader.sendApduCommand("A0A40000023F00", ResponseAPDU);
        int ErrCode = 0;
        try {
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00070000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x9F) && ((sw2 == 0x16) || (sw2 == 0x17))) {
            } else {
                ErrCode = 11;
                throw new Exception();
            }// select 3f00

            ResponseAPDU.setLength(0);
            nretCode = BHDC_Reader.sendApduCommand("A0A40000022FE2", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00080000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x9F) && (sw2 == 0x0F)) {
            } else {
                ErrCode = 12;
                throw new Exception();
            }// select 2fe2

            ResponseAPDU.setLength(0);
            nretCode = BHDC_Reader.sendApduCommand("A0B000000A", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00090000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x90) && (sw2 == 0x00)) {
            } else {
                ErrCode = 13;
                throw new Exception();
            }
            // The length check counts the four status characters, so the data kept below is at
            // least 16 hex characters.
            if (ResponseAPDU.length() < 20) {
                ErrCode = 14;
                throw new Exception();
            }
            // chSnData is appended to only on this path; every failure after the clear at the
            // start leaves it empty.
            String sTempData = ResponseAPDU.substring(0, ResponseAPDU.length() - 4);
            chSnData.append(sTempData);
        } catch (Exception ex) {
        }

        return ErrCode;
    }

    /**
     * Builds one hex string from the ICCID and the serial-number file and copies it into CardInfo;
     * it returns 0 or a code, with power handled here.
     */
    public int GetCardInfo(char[] CardInfo) {
        StringBuffer atrBuffer = new StringBuffer();
        int nretCode = 0, ErrCode = 0;
        try {
            nretCode = BHDC_Reader.cardPowerOn(atrBuffer);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00060000;
                throw new Exception();
            }

            StringBuffer chSnData = new StringBuffer();
            chSnData.setLength(0);
            // Codes from GetCardICCID, including its step bits 0x0007–0x0009 and codes 11–14, are
            // returned unchanged.
            nretCode = GetCardICCID(chSnData);
            if (0 != nretCode) {
                ErrCode = nretCode;
                throw new Exception();
            }
            String ICCID = chSnData.toString();

            StringBuffer ResponseAPDU = new StringBuffer();
            // 2F02 is selected without selecting 3F00 again, relying on the selection GetCardICCID
            // left on the card.
            nretCode = BHDC_Reader.sendApduCommand("A0A40000022F02", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x000A0000;
                throw new Exception();
            }

            int len = ResponseAPDU.length();
            int sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            int sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x9F) && (sw2 == 0x0F)) {
            } else {
                ErrCode = 15;
                throw new Exception();
            }// select 2f02

            ResponseAPDU.setLength(0);
            nretCode = BHDC_Reader.sendApduCommand("A0C000000F", ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x000B0000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x90) && (sw2 == 0x00)) {
            } else {
                ErrCode = 16;
                throw new Exception();
            }
            if (ResponseAPDU.length() < 8) {
                ErrCode = 17;
                throw new Exception();
            }
            String sTempData = ResponseAPDU.substring(4, 8);
            if (Integer.parseInt(sTempData, 16) > 255) {
                ErrCode = 18;
                throw new Exception();
            }
            String strCmd = "A0B00000" + sTempData.substring(2);
            ResponseAPDU.setLength(0);
            nretCode = BHDC_Reader.sendApduCommand(strCmd, ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x000C0000;
                throw new Exception();
            }

            len = ResponseAPDU.length();
            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if ((sw1 == 0x90) && (sw2 == 0x00)) {
            } else {
                ErrCode = 19;
                throw new Exception();
            }

            sTempData = ResponseAPDU.substring(0, ResponseAPDU.length() - 4);
            if ((sTempData.length() != 16) && (sTempData.length() != 20)) {
                ErrCode = 20;
                throw new Exception();
            }

            // Example: a 20-character ICCID and a 16-character serial give "080A", the ICCID,
            // "0E", "08" (16/2) and the serial in upper case, 44 characters in all.
            strCmd = "080A" + ICCID + "0E" + String.format("%02X", sTempData.length()/2) + sTempData.toUpperCase(Locale.getDefault());
            // CardInfo must be at least as long as strCmd; nothing marks the end of the copied
            // text.
            for (int i = 0; i < strCmd.length(); i++) {
                CardInfo[i] = strCmd.charAt(i);
            }
        } catch (Exception ex) {
        } finally {
            // Power-off is skipped only when the step bits equal 0x00060000, which marks the
            // power-on failure code.
            if (0x00060000 != (ErrCode & 0x0FFF0000))
                BHDC_Reader.cardPowerOff();
        }

        return ErrCode;
    }

    /**
     * Writes a card only if it looks blank: it sends a fixed start-up sequence, then each
     * '|'-separated command in chCardFile, and takes an identifier from the last command's reply
     * into oCardInfo.
     */
    public int WriteCard(char[] chCardFile, char[] oCardInfo) {
        // Every character of the array, trailing ones included, becomes part of the text, so the
        // last segment carries whatever follows the final '|'.
        String[] cmdList = (new String(chCardFile)).split("\\|");
        // Bit 24 set here tags loop failures; it also keeps the finally check from treating a loop
        // code as a power-on failure.
        int nCmdIndex = 0, nSendLen = 0x01000000;
        StringBuffer atrBuffer = new StringBuffer();
        int nretCode = 0, ErrCode = 0;
        try {
            nretCode = BHDC_Reader.cardPowerOn(atrBuffer);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x000D0000;
                throw new Exception();
            }

            String ICCID = "";
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            // The return code is ignored; because GetCardICCID only appends on success, an
            // unreadable ICCID leaves sb empty and is handled as a blank card.
            GetCardICCID(sb);
            ICCID = sb.toString();

            // A blank card is one whose ICCID is empty or all twenty hex digits 0 or all F; any
            // other card fails with 27, the not-blank message.
            if ((ICCID == null) || (ICCID.length() == 0) ||
                    ICCID.equalsIgnoreCase("00000000000000000000") ||
                    ICCID.equalsIgnoreCase("FFFFFFFFFFFFFFFFFFFF")) {
                StringBuffer ResponseAPDU = new StringBuffer();
                nretCode = BHDC_Reader.sendApduCommand("A01000001EFFFFFFFFFFFF00000000001F000000000000000000000000000000000000", ResponseAPDU);
                if (0 != nretCode) {
                    ErrCode = nretCode | 0x000E0000;
                    throw new Exception();
                }

                int len = ResponseAPDU.length();
                int sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                int sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                // an exception with message "9000" means success; writing goes on below
                try {
                    if ((sw1 == 0x90) && (sw2 == 0)) {
                        ErrCode = 0;
                        throw new Exception("9000");
                    } else if (sw1 == 0x91) {
                        String cmdStr = "A0120000" + String.format("%02X", sw2);
                        ResponseAPDU.setLength(0);
                        nretCode = BHDC_Reader.sendApduCommand(cmdStr, ResponseAPDU);
                        if (0 != nretCode) {
                            ErrCode = nretCode | 0x000E0000;
                            throw new Exception();
                        }

                        len = ResponseAPDU.length();
                        sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                        sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                        if ((sw1 != 0x90) || (sw2 != 0x00)) {
                            ErrCode = 21;
                            throw new Exception();
                        }
                        ResponseAPDU.setLength(0);
                        nretCode = BHDC_Reader.sendApduCommand("A01400000C810301250082028281830100", ResponseAPDU);
                        if (0 != nretCode) {
                            ErrCode = nretCode | 0x000F0000;
                            throw new Exception();
                        }

                        len = ResponseAPDU.length();
                        sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                        sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                        // After the second fixed command, 90 00 ends the start-up sequence, 91
                        // leads to one more round, and any other status gives 22.
                        if ((sw1 == 0x90) && (sw2 == 0)) {
                            throw new Exception("9000");
                        } else if (sw1 == 0x91) {
                            cmdStr = "A0120000" + String.format("%02X", sw2);
                            ResponseAPDU.setLength(0);
                            nretCode = BHDC_Reader.sendApduCommand(cmdStr, ResponseAPDU);
                            if (0 != nretCode) {
                                ErrCode = nretCode | 0x00100000;
                                throw new Exception();
                            }
                            len = ResponseAPDU.length();
                            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                            if ((sw1 != 0x90) || (sw2 != 0x00)) {
                                ErrCode = 23;
                                throw new Exception();
                            }
                            ResponseAPDU.setLength(0);
                            nretCode = BHDC_Reader.sendApduCommand("A01400000C810301050082028281830100", ResponseAPDU);
                            if (0 != nretCode) {
                                ErrCode = nretCode | 0x00110000;
                                throw new Exception();
                            }

                            len = ResponseAPDU.length();
                            sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                            sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                            if ((sw1 != 0x90) || (sw2 != 0x00)) {
                                ErrCode = 24;
                                throw new Exception();
                            }
                        } else {
                            ErrCode = 22;
                            throw new Exception();
                        }
                    } else {
                        ErrCode = 25;
                        throw new Exception();
                    }
                } catch (Exception ex) {
                    // Only the "9000" marker is swallowed; every other exception goes on to the
                    // outer catch with its code.
                    if (!"9000".equalsIgnoreCase(ex.getMessage()))
                        throw ex;
                }
            } else {
                ErrCode = 27;
                throw new Exception();
            }

            // Sends every segment except the last, stopping at the first failure; the last segment
            // is handled separately because its reply must be 91 xx.
            while (nCmdIndex <= cmdList.length - 2) {
                // The per-index additions accumulate: indices 0, 1, 2, 3 give 0x01000000,
                // 0x01010000, 0x01030000 and 0x01060000.
                nSendLen += nCmdIndex * 0x10000;
                StringBuffer ResponseAPDU = new StringBuffer();
                nretCode = BHDC_Reader.sendApduCommand(cmdList[nCmdIndex], ResponseAPDU);
                if (0 != nretCode) {
                    ErrCode = nretCode | nSendLen;
                    throw new Exception();
                }

                int len = ResponseAPDU.length();
                int sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                int sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                if ((sw1 == 0x90) && (sw2 == 0)) {
                    nCmdIndex++;
                } else {
                    // Example: a bad status on index 2 returns 0x01030018, which GetOPSErrorMsg
                    // masks to 0x18 (24), a write-failed message.
                    ErrCode = nSendLen | 0x18;
                    throw new Exception();
                }
            }

            StringBuffer ResponseAPDU = new StringBuffer();
            nretCode = BHDC_Reader.sendApduCommand(cmdList[cmdList.length - 1], ResponseAPDU);
            if (0 != nretCode) {
                ErrCode = nretCode | 0x00120000;
                throw new Exception();
            }

            int len = ResponseAPDU.length();
            int sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
            int sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
            if (sw1 == 0x91) {
                String cmdStr = "A0120000" + String.format("%02X", sw2);
                ResponseAPDU.setLength(0);
                nretCode = BHDC_Reader.sendApduCommand(cmdStr, ResponseAPDU);
                if (0 != nretCode) {
                    ErrCode = nretCode | 0x00130000;
                    throw new Exception();
                }
                len = ResponseAPDU.length();
                sw1 = Integer.parseInt(ResponseAPDU.substring(len - 4, len - 2), 16);
                sw2 = Integer.parseInt(ResponseAPDU.substring(len - 2, len), 16);
                if ((sw1 == 0x90) && (sw2 == 0)) {
                    // The reply data minus its status is parsed as TLV, and the first entry's
                    // value is parsed again as nested TLV.
                    LinkedList<TLVEntity> list = TLVPackage.Construct(utility.hexToBytes(ResponseAPDU.substring(0, ResponseAPDU.length() - 4)));

                    TLVEntity tlvEntity = list.get(0);
                    list = TLVPackage.Construct(tlvEntity.Value);
                    // The two tags accepted differ only in the top bit.
                    byte[] BlockRead = {0x0d};
                    byte[] BlockRead2 = {(byte) 0x8d};
                    String eid1 = "";
                    for (TLVEntity entity : list) {
                        if (Arrays.equals(BlockRead, entity.Tag) || Arrays.equals(BlockRead2, entity.Tag)) {
                            eid1 = utility.bytesToHexString(entity.Value);
                            // The first byte of the value (two hex characters) is dropped; the
                            // rest is returned.
                            eid1 = eid1.substring(2);
                            break;
                        }
                    }

                    // No matching tag, or a value of one byte only, leaves eid1 empty and returns
                    // 27.
                    if (eid1.equalsIgnoreCase("")) {
                        ErrCode = 27;
                        throw new Exception();
                    }
                    System.arraycopy(eid1.toCharArray(), 0, oCardInfo, 0, eid1.length());
                } else {
                    ErrCode = 26;
                    throw new Exception();
                }
            } else {
                ErrCode = 25;
                throw new Exception();
            }
        } catch (Exception ex) {
            // Exceptions without a code, such as an empty TLV list or a parse error, report 26.
            if (0 == ErrCode)
                ErrCode = 26;
        } finally {
            // Power-off is skipped only when the step bits equal 0x000D0000, which marks the
            // power-on failure code.
            if (0x000D0000 != (ErrCode & 0x0FFF0000))
                BHDC_Reader.cardPowerOff();
        }

        return ErrCode;
    }

    /**
     * Looks up the message for a code after clearing its step bits and copies it into chErrorMsg,
     * always returning 0. An unknown code copies nothing.
     */
    public int GetOPSErrorMsg(int errCode, char[] chErrorMsg) {
        // The mask keeps the top four bits and the low sixteen; e.g. 0x800A0009 becomes
        // 0x80000009, and 0x01030018 becomes 0x18.
        String msg = msgMap.get(errCode&0xf000ffff);

        char[] msgArray = msg == null ? "".toCharArray() : msg.toCharArray();

        // chErrorMsg must be at least as long as the message; no terminator is written after it.
        System.arraycopy(msgArray, 0, chErrorMsg, 0, msgArray.length);
        return 0;
    }

    /**
     * Static table shared by all instances. Keys 0x00–0x1B are the card-level codes returned
     * above, grouped as config, version, serial-read (4–10), info-read (11–20), write (21–26) and
     * not-blank (27).
     */
    private static SparseArray<String> msgMap = new SparseArray<String>() {
        {
            put(0x00, "正常");
            put(0x01, "读卡器类型不匹配");
            put(0x02, "设备名错误");
            put(0x03, "版本信息缓冲区容量不足");
            put(0x04, "读取卡片序列号失败");
            put(0x05, "读取卡片序列号失败");
            put(0x06, "读取卡片序列号失败");
            put(0x07, "读取卡片序列号失败");
            put(0x08, "读取卡片序列号失败");
            put(0x09, "读取卡片序列号失败");
            put(0x0a, "读取卡片序列号失败");
            put(0x0b, "读取卡片信息失败");
            put(0x0c, "读取卡片信息失败");
            put(0x0d, "读取卡片信息失败");
            put(0x0e, "读取卡片信息失败");
            put(0x0f, "读取卡片信息失败");
            put(0x10, "读取卡片信息失败");
            put(0x11, "读取卡片信息失败");
            put(0x12, "读取卡片信息失败");
            put(0x13, "读取卡片信息失败");
            put(0x14, "读取卡片信息失败");
            put(0x15, "写卡不成功");
            put(0x16, "写卡不成功");
            put(0x17, "写卡不成功");
            put(0x18, "写卡不成功");
            put(0x19, "写卡不成功");
            put(0x1a, "写卡不成功");
            put(0x1b, "非空白卡");
            // Reader-level keys have the top bit set, so they are negative ints; SparseArray
            // accepts them like any other key.
            put(0x80000001, "读卡器类型不匹配");
            put(0x80000002, "设备ID错误");
            put(0x80000003, "初始化失败");
            put(0x80000004, "非法指令");
            put(0x80000005, "连接读卡器失败");
            put(0x80000006, "错误的指令");
            put(0x80000007, "与读卡器的通信出现错误");
            put(0x80000008, "读卡器返回结果不正确");
            put(0x80000009, "通信超时");
            put(0x8000000a, "参数错误");
            put(0x8000000b, "不支持的读卡器类型");
            put(0x8000000c, "未插卡");
            put(0x8000000d, "未连接读卡器");
            put(0x8000000e, "未插卡");
        }
    };

    /**
     * Closes the reader through the shared static driver.
     */
    public void close() {
        BHDC_Reader.closeCardReader();
    }

    @Override
    protected void finalize() throws Throwable {
        BHDC_Reader.closeCardReader();
        super.finalize();
    }
}
