/*
 * Carries a reader connection's streams and moves Packet frames over them: send logs a frame as
 * hex and writes it via writePacket, and receive parses the next one with readPacket in the order
 * buildFrame writes fields. close releases the socket or streams and clears all three fields,
 * after which send and receive raise IOException.
 */
package com.renletro.reader3;

import com.renletro.util.HexUtil;
import com.renletro.reader2.Logger2;
import com.renletro.util.ByteUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class ReaderSession {

    public DataOutputStream output;
    public DataInputStream input;

    public Socket socket;

    public Map<String, Object> attributes = new HashMap<>();

    public static Packet readPacket(Packet packet, DataInputStream input, ReaderSession session) throws IOException {
        return readPacket(packet, input, session, false);
    }

    public static Packet readPacket(Packet packet, DataInputStream input, ReaderSession session, boolean verifyCrc) throws IOException {

        if (input == null) {
            throw new IOException("无法获取输入流");
        }

        byte[] header = new byte[3];
        // step stays 0 until all three header bytes arrive; only the timeout handler reads it.
        int step = 0;// 步骤
        try {
            input.readFully(header);
            step = 3;

            byte command = input.readByte();

            step = 4;
            byte[] version = new byte[2];
            input.readFully(version);

            step = 6;
            byte[] bytes = new byte[2];
            input.readFully(bytes);

            step = 8;
            // This value counts type, flag, any address and payload, as buildFrame writes it.
            int length = ByteUtil.bytesToInt(true, 0, 2, bytes);//后续报文长度 Packet 不包括CRC

            byte type = input.readByte();
            step = 9;
            byte flag = input.readByte();
            step = 10;

            byte[] address = null;
            // Subtracting the fixed fields leaves the payload size: length 9 gives 5 bytes for
            // type 0x00 and 7 for type 0x01; other types subtract nothing.
            if (type == (byte) 0x00) {
                address = new byte[2];
                input.readFully(address);

                length -= 4;

                step = 12;
            } else if (type == (byte) 0x01) {

                length -= 2;
            }

            // A too-short length, such as 1 for type 0x00, becomes -3 and is rejected before
            // allocating.
            if (length < 0) {
                throw new IOException("报文长度错误:" + length);
            }

            byte[] payload = new byte[length];
            input.readFully(payload);
            step += length;

            // Sequence and trailer follow the payload outside the counted length.
            byte seq = input.readByte();
            step += 1;
            byte[] trailer = new byte[2];
            input.readFully(trailer);

            step += 3;

            if (packet == null) {
                packet = new Packet();
                packet.setSession(session);
            } else {
                packet.setSession(session);
            }
            // Other types consume the frame but set nothing, so a given packet keeps its old
            // fields.
            if (type == (byte) 0x00) {

                packet.setHeader(header).setCommand(command).setVersion(version).setType(type).setFlag(flag).setAddress(address).setPayload(payload).setSequence(seq).setTrailer(trailer);
            } else if (type == (byte) 0x01) {

                packet.setHeader(header).setCommand(command).setVersion(version).setType(type).setFlag(flag).setPayload(payload).setSequence(seq).setTrailer(trailer);
            }

        } catch (SocketTimeoutException e) {

            // a timeout before the header was read is not passed on as a timeout
            if (step == 0) {
                // Callers see a NullPointerException for an idle wait and the timeout itself once
                // a frame has begun; end of stream passes through as an EOFException.
                throw new NullPointerException();
            }
            throw e;
        }

        return packet;
    }

    /**
     * socket stays null, so close shuts both streams directly.
     */
    public static ReaderSession wrap(DataInputStream input, DataOutputStream output) {
        ReaderSession session = new ReaderSession();
        session.input = input;
        session.output = output;
        return session;
    }

    public static void writePacket(ReaderSession session, Packet packet, DataOutputStream output) throws IOException {
        byte[] bytes = packet.buildFrame();
        output.write(bytes, 0, bytes.length);
        output.flush();

    }


    public Packet receive(Packet packet) throws IOException {
        return readPacket(packet, this.input, this);
    }


    /**
     * Closing the socket also closes its streams; errors are only logged, and the fields are
     * cleared regardless.
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            } else {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            }
        } catch (Exception e) {
            Logger2.log("ReaderSession", "close err");
        }
        input = null;
        output = null;
        socket = null;
    }

    public void send(Packet request) throws IOException {
        if (output == null) {
            throw new IOException("无法获取输出流");
        }

        if (request == null) {
            throw new IOException("服务端获取输出异常");
        }

        //记录日志
        byte[] content = request.buildFrame();
        Logger2.log("ReaderSession", "sent to reader:" + HexUtil.toHexString(content, 0, 0, content.length));

        // writePacket rebuilds the frame from the same fields, so the logged bytes match those
        // written.
        writePacket(this, request, output);

    }
}
