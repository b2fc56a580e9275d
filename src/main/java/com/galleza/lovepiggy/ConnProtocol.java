/*
 * Holds one frame of the custom long-connection protocol: fixed header fields, a header byte block
 * sized by headLen and a body sized by bodyLength. The constructor sets both blocks to an empty
 * array with zero lengths and blank strings. Code that fills body or headerBytes must also update
 * the matching length field, or validate() will reject the frame.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import java.nio.charset.Charset;

/**
 * 长链接自定义协议实体
 */
public final class ConnProtocol {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * One shared zero-length array stands for an empty body or header block.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    public Mark mark = HighBitChecks.MARK;
    public UInt16 version = ProtocolConstants.VERSION;
    public Mark basic = ProtocolMarks.MARK;
    public UInt16 cmd = null;
    public UInt16 seq = null;
    public Varint uid = null;
    public Varint session = null;
    public UInt16 rescode = UInt16.valueOf(0);
    public UInt16 bodyLength;
    public Varint headLen;

    public byte[] headerBytes;
    public byte[] body;

    public String text;
    public String headerInJson;

    public ConnProtocol() {
        this.bodyLength = UInt16.valueOf(0);
        this.body = EMPTY_BYTES;
        this.headLen = Varint.of(0L);
        this.headerBytes = EMPTY_BYTES;
        this.text = "";
        this.headerInJson = "";
    }

    /**
     * 二进制数据报文 {@link #bodyLength}的字节数组校验
     */
    public void validate() {
        Preconditions.checkArgument(bodyLength.INotificationSideChannel() >= 0);
        // The declared body length and the array length must match exactly.
        Preconditions.checkArgument(body.length == bodyLength.INotificationSideChannel());

        Preconditions.checkState(headLen.getValue() >= 0L);
        Preconditions.checkState(headerBytes.length == headLen.getValue());
    }

    public int headerLength() {
        // Adds 24 to the body length and the size of the headLen varint; a 10-byte body with a
        // 1-byte varint gives 35.
        return 24 + bodyLength.INotificationSideChannel() + headLen.size;
    }

    @Override
    public String toString() {
        // The text lists header fields and strings but leaves out the raw byte arrays.
        return "InkeProtocol{" +
                "mark=" + mark +
                ", version=" + version +
                ", basic=" + basic +
                ", cmd=" + cmd +
                ", seq=" + seq +
                ", uid=" + uid +
                ", session=" + session +
                ", rescode=" + rescode +
                ", bodyLength=" + bodyLength +
                ", headLen=" + headLen +
                ", text='" + text + '\'' +
                ", headerInJson='" + headerInJson + '\'' +
                '}';
    }
}
