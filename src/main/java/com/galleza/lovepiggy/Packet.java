/*
 * Holds the fields of one long-connection packet in wire order, together with the decoded text
 * forms of its body and extra section. The remaining fields (priority, session, timestamp, default
 * command, bit check) are extra data kept beside the wire fields. estimatedSize() predicts the
 * frame length from the body, or from the text when there is no body.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 长连接数据包。线上顺序：header(1) version(2) flags(1) command(2) type(2) checksum(4) tag(4)
 * resCode(2) bodyLength(2) body，header 带扩展标志时再跟 extraLength(2) extra。
 */
public class Packet {

    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final int DEFAULT_PRIORITY = 0;
    /**
     * Offset of bodyLength from the frame start: the fixed fields before it take 18 bytes.
     */
    public static final int BODY_LENGTH_OFFSET = 18;
    /**
     * bodyLength and extraLength are each written as a two-byte unsigned value.
     */
    public static final int LENGTH_FIELD_SIZE = 2;

    private static final byte[] EMPTY = new byte[0];

    public PacketHeaders.Header header = PacketHeaders.HEADER;
    public UInt16 version = UInt16.valueOf(0);
    public UInt8 flags = PacketFlags.DEFAULT;
    public UInt16 command = UInt16.valueOf(0);
    public UInt16 type = UInt16.valueOf(0);
    public UInt32 checksum = UInt32.of(0);
    public UInt32 tag = UInt32.of(0);
    public UInt16 resCode = UInt16.valueOf(0);
    public UInt16 bodyLength = UInt16.valueOf(0);
    public byte[] body = EMPTY;
    public String text = "";
    public UInt16 extraLength = UInt16.valueOf(0);
    public byte[] extra = EMPTY;
    public String extraText = "";

    public UInt16 defaultCommand;
    public long timestamp;
    public long sessionId;
    public int priority = DEFAULT_PRIORITY;
    public ByteValue bitCheck = HighBitChecks.DEFAULT;

    /**
     * Prefers the raw bytes and falls back to the encoded text when they are empty. For example, a
     * 10-byte body with an extension header and a 5-byte extra gives 18 + 2 + 10 + 2 + 5 = 37.
     */
    public int estimatedSize() {
        int size = BODY_LENGTH_OFFSET + LENGTH_FIELD_SIZE;
        size += body != null && body.length > 0 ? body.length : ByteUtils.toBytes(text).length;
        // The extension length and bytes count only when the header carries the extension flag, as
        // they do on the wire.
        if (HighBitChecks.hasExtensionFlag(header.flags())) {
            size += LENGTH_FIELD_SIZE;
            size += extra != null && extra.length > 0 ? extra.length : ByteUtils.toBytes(extraText).length;
        }
        return size;
    }

    @Override
    public String toString() {
        return "Packet{" +
                "header=" + header +
                ", version=" + version +
                ", command=" + command +
                ", type=" + type +
                ", tag=" + tag +
                ", resCode=" + resCode +
                ", bodyLength=" + bodyLength +
                ", text='" + text + '\'' +
                ", extraText='" + extraText + '\'' +
                '}';
    }
}
