/*
 * Serializes an outbound packet into one new heap buffer: header and fixed fields in a set order,
 * then a UInt16 body length and the body. Only when the header flags carry the extension flag do
 * an extra length and the extra bytes follow. Encoding writes back into the packet, filling body
 * and extra from their text forms and setting both length fields.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class PacketEncoder extends MessageToMessageEncoder<Packet> implements ConnHandler {

    public PacketEncoder() {
        super(Packet.class);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Packet msg, List<Object> out) {
        out.add(toByteBuf(msg));
    }

    @NonNull
    public ByteBuf toByteBuf(Packet msg) {
        // estimatedSize only sets the initial capacity; an unpooled heap buffer grows if the
        // writes exceed it.
        ByteBuf buffer = Unpooled.buffer(msg.estimatedSize());
        msg.header.write(buffer);
        msg.version.write(buffer);
        msg.flags.write(buffer);
        msg.command.write(buffer);
        msg.type.write(buffer);
        msg.checksum.write(buffer);
        msg.tag.write(buffer);
        msg.resCode.write(buffer);
        // Text is used only when the body is empty, so a packet carrying both sends its bytes and
        // ignores the text.
        if (ByteUtils.isEmpty(msg.body) && !TextUtils.isEmpty(msg.text)) {
            msg.body = ByteUtils.toBytes(msg.text);
        }
        msg.bodyLength = UInt16.valueOf(msg.body.length);
        msg.bodyLength.write(buffer);
        buffer.writeBytes(msg.body);
        boolean hasExtra = HighBitChecks.hasExtensionFlag(msg.header.flags());
        if (hasExtra) {
            if (ByteUtils.isEmpty(msg.extra) && !TextUtils.isEmpty(msg.extraText)) {
                msg.extra = ByteUtils.toBytes(msg.extraText);
            }
            msg.extraLength = LengthFields.of(msg.extra.length);
            msg.extraLength.write(buffer);
            buffer.writeBytes(msg.extra);
        }
        return buffer;
    }
}
