/*
 * Carries its payload as a Node tree. Incoming bytes are decoded with the packet's charset and
 * parsed, and outgoing bytes are the serialized tree encoded the same way, so Packet.parse and
 * toBytes handle text through these two overrides.
 */
package com.renletro.packet;

import com.renletro.node.Node;
import com.renletro.node.NodeParser;
import com.renletro.reader2.Logger2;

import java.io.UnsupportedEncodingException;

/**
 * 文本数据包
 */
public class TextPacket extends Packet {
    /**文档编码*/
    public String charset = "UTF-8";
    /**文本内容*/
    public Node content = new Node();

    public TextPacket() {
        this("UTF-8");
    }

    public TextPacket(String charset) {
        this.charset = charset;
    }

    /**
     * 字节数组转节点
     * @param b
     * @return
     */
    @Override
    public Packet setData(byte... b) {
        // Does not call the parent's setData, so the inherited data field is not changed here. If
        // the charset is unknown, the previous content is kept.
        try {
            content = NodeParser.parse(new String(b,this.charset));
        } catch (UnsupportedEncodingException e) {
            Logger2.error("",e.getMessage());
        }
        return this;
    }

    @Override
    public byte[] getData() {
        try {
            return content.serialize().getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            Logger2.error("",e.getMessage());
        }
        return new byte[0];
    }

}
