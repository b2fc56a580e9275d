package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.Arrays;
import java.util.List;

public class PacketEncryptHandler extends ChannelOutboundHandlerAdapter implements ConnHandler {

    /**
     * Handshake, heartbeat and plain uplink packets go out with their body as it is.
     */
    private static final List<UInt16> ignoredCommands = Arrays.asList(
            CmdCodes.HANDSHAKE,
            CmdCodes.HEARTBEAT,
            CmdCodes.PLAIN_UPLINK);

    private final Transformer<byte[], byte[]> transformer;
    private final Session session;

    public PacketEncryptHandler(Session session, Transformer<byte[], byte[]> transformer) {
        this.session = session;
        this.transformer = transformer;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Other message types pass through unchanged; packets are encrypted in place before being
        // passed on.
        if (msg instanceof Packet) {
            Packet packet = (Packet) msg;
            encrypt(packet);
        }
        super.write(ctx, msg, promise);
    }

    private void encrypt(Packet packet) {
        if (ignoredCommands.contains(packet.command)) return;
        if (ByteUtils.isEmpty(packet.body) && !TextUtils.isEmpty(packet.text)) {
            packet.body = ByteUtils.toBytes(packet.text);
        }
        // A packet with neither body nor text is written without encryption.
        if (ByteUtils.isEmpty(packet.body)) return;
        try {
            packet.body = transformer.apply(packet.body);
        } catch (Exception e) {
            Logger.error("MsgEncrypt", "encrypt", e);
            session.fail(new EncryptError(e, packet));
        }
    }

    /**
     * Sent to the session when encryption throws; holds the cause and the packet involved.
     */
    public static class EncryptError {

        public final Throwable error;
        public final Packet packet;

        EncryptError(Throwable error, Packet packet) {
            this.error = error;
            this.packet = packet;
        }
    }


}
