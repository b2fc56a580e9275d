/*
 * Inbound pipeline step that, for packets of the compressed downlink command with a non-empty
 * body, runs the body through ByteCodec.decode and stores the result as text on the same packet.
 * The packet is forwarded to the next handler in every case, including when decoding fails and the
 * failure goes to the session instead.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Arrays;
import java.util.List;

public class PacketBodyDecoder extends SimpleChannelInboundHandler<Packet> implements ConnHandler {

    /**
     * Only this command is decoded here; PacketDecryptor skips it, so such a body goes through
     * ByteCodec rather than the transformer.
     */
    private static final List<UInt16> allowedCommands = Arrays.asList(CmdCodes.COMPRESSED_DOWNLINK);
    private final Session session;

    public PacketBodyDecoder(Session session) {
        super(Packet.class);
        this.session = session;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Packet packet) {
        handle(ctx, packet);
    }

    protected void handle(ChannelHandlerContext ctx, Packet packet) {
        decrypt(packet);
        ctx.fireChannelRead(packet);
    }

    public void decrypt(Packet packet) {
        if (ByteUtils.isEmpty(packet.body)) return;
        if (!allowedCommands.contains(packet.command)) return;
        try {
            byte[] plainText = ByteCodec.decode(packet.body);
            packet.text = ByteUtils.toText(plainText);
        } catch (Exception e) {
            Logger.error("MsgBodyDecoder", "解压消息体失败: " + packet, e);
            session.fail(new BodyError(e, packet));
        }
    }

    public static class BodyError {

        public final Exception error;
        public final Packet packet;

        BodyError(Exception e, Packet packet) {
            this.error = e;
            this.packet = packet;
        }

    }
}
