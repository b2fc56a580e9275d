/*
 * Decodes incoming frames into Packet objects. The base frame decoder finds the frame boundary
 * from the two-byte bodyLength at offset 18. read() then fills the fields in the same order the
 * wire layout lists them. A frame that fails to parse is dropped, and a ParseFailEvent carrying
 * the partly filled packet and its error is fired down the pipeline instead.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteOrder;

/**
 * 把一帧字节解析为 {@link Packet}，字段顺序与 {@link PacketEncoder} 写出的一致。解析失败时丢弃该帧，并发出
 * {@link ParseFailEvent} 用户事件。
 */
public class PacketDecoder extends ExtendedLengthFrameDecoder implements ConnHandler {

    public PacketDecoder() {
        super(ByteOrder.BIG_ENDIAN, Packet.BODY_LENGTH_OFFSET, Packet.LENGTH_FIELD_SIZE, Packet.LENGTH_FIELD_SIZE);
    }

    @Override
    protected Object decodeFrame(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // A null frame from the base decoder means there is nothing to pass on yet, so null is
        // returned.
        ByteBuf frame = (ByteBuf) super.decodeFrame(ctx, in);
        if (frame == null) {
            return null;
        }
        Packet packet = new Packet();
        try {
            read(frame, packet);
            return packet;
        } catch (Exception e) {
            Logs.error("PacketDecoder", "parse packet failed", e);
            ctx.fireUserEventTriggered(new ParseFailEvent(packet, e));
            return null;
        } finally {
            // The frame is released whether parsing succeeds or fails. The packet does not depend
            // on it afterwards, because body and extra are copied into fresh arrays.
            frame.release();
        }
    }

    /**
     * The read order must match the encoder field by field, or every later field shifts. A length
     * larger than the bytes left makes readBytes throw, and decodeFrame catches that.
     */
    static void read(ByteBuf frame, Packet packet) {
        packet.header = PacketHeaders.Header.read(frame);
        packet.version = UInt16.read(frame);
        packet.flags = UInt8.read(frame);
        packet.command = UInt16.read(frame);
        packet.type = UInt16.read(frame);
        packet.checksum = UInt32.read(frame);
        packet.tag = UInt32.read(frame);
        packet.resCode = UInt16.read(frame);
        packet.bodyLength = UInt16.read(frame);
        packet.body = new byte[packet.bodyLength.toInt()];
        frame.readBytes(packet.body);
        packet.text = ByteUtils.toText(packet.body);
        // The extension section is read only when the header's flags announce it. Otherwise
        // extraLength, extra and extraText keep their defaults.
        if (HighBitChecks.hasExtensionFlag(packet.header.flags())) {
            packet.extraLength = UInt16.read(frame);
            packet.extra = new byte[packet.extraLength.toInt()];
            frame.readBytes(packet.extra);
            packet.extraText = ByteUtils.toText(packet.extra);
        }
    }

    /**
     * Fired as a user event when a frame can't be read as a packet; packet holds what was read.
     */
    public static class ParseFailEvent {
        public final Packet packet;
        public final Throwable error;

        public ParseFailEvent(Packet packet, Throwable error) {
            this.packet = packet;
            this.error = error;
        }
    }
}
