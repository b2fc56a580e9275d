/*
 * Inbound pipeline step that turns a packet's non-empty body into text by passing it through the
 * injected byte transformer, for every command except the excluded ones. The same packet is
 * forwarded whether or not the transformer succeeds; on failure packet.text is left as it was and
 * the session receives a DecryptError holding the exception and the packet.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Arrays;
import java.util.List;

public class PacketDecryptor extends SimpleChannelInboundHandler<Packet> implements ConnHandler {

    /**
     * Handshake and heartbeat bodies pass through untouched, and compressed downlink bodies are
     * left to PacketBodyDecoder.
     */
    private static final List<UInt16> ignoredCommands = Arrays.asList(
            CmdCodes.HANDSHAKE,
            CmdCodes.COMPRESSED_DOWNLINK,
            CmdCodes.HEARTBEAT);

    private final Session session;
    private final Transformer<byte[], byte[]> transformer;

    public PacketDecryptor(Session session, Transformer<byte[], byte[]> transformer) {
        super(Packet.class);
        this.session = session;
        this.transformer = transformer;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, Packet packet) {
        handle(ctx, packet);
    }

    protected void handle(ChannelHandlerContext ctx, Packet packet) {
        decrypt(packet);
        ctx.fireChannelRead(packet);
    }

    private void decrypt(Packet packet) {
        if (ByteUtils.isEmpty(packet.body)) return;
        if (ignoredCommands.contains(packet.command)) return;
        try {
            byte[] plainText = transformer.apply(packet.body);
            packet.text = ByteUtils.toText(plainText);
        } catch (Exception e) {
            Logger.error("MsgDecrypt", "decrypt failed", e);
            // Catching Exception keeps one bad body from stopping the pipeline; throwables that
            // are not Exceptions still propagate.
            session.fail(new DecryptError(e, packet));
        }
    }

    public static class DecryptError {

        public final Throwable error;
        public final Packet packet;

        DecryptError(Throwable error, Packet packet) {
            this.error = error;
            this.packet = packet;
        }
    }

}
