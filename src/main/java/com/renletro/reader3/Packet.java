/*
 * Holds the fields of one reader frame, serializes them with buildFrame and computes a CRC over
 * that serialization with calcCrc. Setters return this so fields can be filled in one chain, as
 * ReaderSession.readPacket does when parsing. The type byte picks the layout: type 0x00 puts a
 * two-byte address after the flag, type 0x01 has none, and other types make buildFrame return
 * null.
 */
package com.renletro.reader3;

import com.renletro.reader2.Logger2;
import com.renletro.util.ByteUtil;

public class Packet {

    public byte[] header = new byte[]{0x04, 0x04, 0x04};
    public byte[] version;
    public byte flag = (byte) 0x02;
    public byte sequence = (byte) 0x03;
    public byte[] address;
    public byte command = (byte) 0x00;
    public byte[] trailer = new byte[]{(byte) 0x00, (byte) 0x00};
    public byte type = (byte) 0x00;
    public ReaderSession session;

    public byte[] payload = new byte[0];

    public Packet() {
        version = new byte[]{(byte) 0x02, (byte) 0x00};
    }

    public Packet setAddress(byte... address) {
        this.address = address;

        return this;
    }

    public byte getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] buildFrame() {

        byte[] bytes = null;
        try {
            byte[] payload = this.getPayload();
            // Type 0x00 order is header, command, version, length, type, flag, address, payload;
            // the 4 covers type, flag and address. A 5-byte payload with default fields gives
            // 3+1+2+2+4+5+3 = 20 bytes.
            if (type == (byte) 0x00) {
                // fixed 3 bytes at the end: sequence byte and a 2-byte trailer
                bytes = new byte[this.header.length + 1 + this.version.length + 2 + 4 + payload.length + 3];

                int offset = 0;
                System.arraycopy(this.header, 0, bytes, offset, this.header.length);
                offset += this.header.length;
                bytes[offset] = this.command;
                offset += 1;

                System.arraycopy(this.version, 0, bytes, offset, this.version.length);
                offset += this.version.length;

                // The length value counts type through payload, not sequence or trailer; here it
                // is payload plus 4, so 9 for five payload bytes.
                byte[] sl = ByteUtil.intToShortBytes(payload.length + 4, true);
                System.arraycopy(sl, 0, bytes, offset, 2);
                offset += 2;
                bytes[offset] = this.type;

                offset += 1;
                bytes[offset] = this.flag;
                offset += 1;

                // Only two address bytes are reserved, so a null or longer address throws here, is
                // logged, and null is returned.
                System.arraycopy(this.address, 0, bytes, offset, this.address.length);
                offset += this.address.length;

                System.arraycopy(payload, 0, bytes, offset, payload.length);
                offset += payload.length;
                bytes[offset] = this.sequence;

                System.arraycopy(this.trailer, 0, bytes, offset + 1, this.trailer.length);
            } else if (type == (byte) 0x01) {
                // Type 0x01 has no address, so length is payload plus 2: a 5-byte payload gives an
                // 18-byte frame with length 7.
                bytes = new byte[this.header.length + 1 + this.version.length + 2 + 2 + payload.length + 3];

                int offset = 0;
                System.arraycopy(this.header, 0, bytes, offset, this.header.length);
                offset += this.header.length;
                bytes[offset] = this.command;
                offset += 1;

                System.arraycopy(this.version, 0, bytes, offset, this.version.length);
                offset += this.version.length;

                byte[] sl = ByteUtil.intToShortBytes(payload.length + 2, true);
                System.arraycopy(sl, 0, bytes, offset, 2);
                offset += 2;
                bytes[offset] = this.type;

                offset += 1;
                bytes[offset] = this.flag;

                offset += 1;

                System.arraycopy(payload, 0, bytes, offset, payload.length);
                offset += payload.length;
                bytes[offset] = this.sequence;

                System.arraycopy(this.trailer, 0, bytes, offset + 1, this.trailer.length);
            }
        } catch (Exception e) {
            Logger2.error("all bytes err", e);
        }

        return bytes;
    }

    public Packet setSession(ReaderSession session) {
        this.session = session;
        return this;
    }

    public byte[] calcCrc() {
        byte[] bytes = null;
        try {
            byte[] frame = this.buildFrame();
            // Drops three header bytes and two trailer bytes, so the CRC covers command through
            // sequence, 15 bytes of a 20-byte frame; a null frame throws here and null is
            // returned.
            int len = frame.length - 3 - 2;
            byte[] temp = new byte[len];
            System.arraycopy(frame, 3, temp, 0, len);
            bytes = CrcUtil.calculate(temp, 0, len);

        } catch (Exception e) {
            Logger2.error("calcCrc err", e);
        }
        return bytes;
    }

    public Packet setType(byte type) {
        this.type = type;
        return this;
    }

    /**
     * Copies the input, so later changes to the caller's array do not reach the packet.
     */
    public Packet setPayload(byte... input) {

        return setPayloadRange(0, input.length, input);
    }

    /**
     * len is clamped to the source end: srcPos 2 and len 10 on 5 bytes copies bytes 2 to 4. A
     * srcPos past the end makes len negative and keeps the old payload.
     */
    public Packet setPayloadRange(int srcPos, int len, byte... payload) {

        if (srcPos + len > payload.length) {
            len = payload.length - srcPos;
        }

        if (len < 0) {
            return this;
        }
        this.payload = new byte[len];
        System.arraycopy(payload, srcPos, this.payload, 0, len);

        return this;
    }

    public Packet setSequence(byte sequence) {
        this.sequence = sequence;
        return this;
    }

    public Packet setFlag(byte flag) {
        this.flag = flag;
        return this;
    }

    public Packet setTrailer(byte... trailer) {
        this.trailer = trailer;
        return this;
    }

    public Packet setCommand(byte command) {
        this.command = command;
        return this;
    }

    /**
     * Two-byte instruction codes (e.g. A1 01) travel in the address field of the frame.
     */
    public Packet setCommand(byte[] command) {
        return setAddress(command);
    }

    /**
     * Stores the array as given; calcCrc still skips exactly three leading bytes whatever its
     * length.
     */
    public Packet setHeader(byte... header) {
        this.header = header;
        return this;
    }

    public Packet setVersion(byte... version) {
        this.version = version;
        return this;
    }
}
