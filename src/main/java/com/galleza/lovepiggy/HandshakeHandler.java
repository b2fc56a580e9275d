/*
 * Runs the client's encryption handshake on a connection. sendHandshake builds a request that
 * carries a fresh cipher key and a re-ack flag, sends it and starts a timeout. onChannelRead
 * routes the reply and control packets: a successful reply is decrypted with that request's key
 * and yields the RcCipher used by encrypt and decrypt. A failed reply, RSA-key expiry, server
 * reboot or RC4 expiry schedules another sendHandshake through the retry scheduler. Until the
 * first success, encrypt and decrypt pass bytes through unchanged.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.wellara.conn.core.crypto.RsaKey;
import com.wellara.conn.core.uint.UInt16;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HandshakeHandler implements ConnectionListener {

    private final MessageSender sender;
    private final UInt16 commandCode;

    private final RetryScheduler retryScheduler = new RetryScheduler(400, 1.5F, 2000);
    private final TimeoutTimer timeoutTimer = new TimeoutTimer(
            ClientConfig.getTimeout(), ClientConfig.getDefaultTimeout(), TimeUnit.MILLISECONDS);

    /**
     * Reset by every sendHandshake, so the ACK's elapsed time is measured from the latest request.
     */
    @GuardedBy("this") private volatile long handshakeStartTime = HandshakeUtils.now();
    /**
     * Stays null until the first successful reply; replaced on each later success.
     */
    @GuardedBy("this") private volatile RcCipher cipher;
    /**
     * Written when a request is built and read when a reply or RSA-expiry payload is decrypted, so
     * decryption always uses the key of the most recent request.
     */
    @GuardedBy("this") private volatile String cipherKey = "";

    public HandshakeHandler(MessageSender sender, UInt16 commandCode) {
        this.sender = sender;
        this.commandCode = commandCode;
    }

    @Override
    public void onChannelRead(Packet packet) {
        // The command code is checked first, so a packet with the handshake command counts as a
        // reply whatever its type.
        if (packet.command.equals(commandCode)) {
            handleHandshakeResponse(packet);
        } else if (packet.type.equals(ControlType.RSA_KEY_EXPIRED)) {
            handleRsaKeyExpired(packet);
        } else if (packet.type.equals(ControlType.SERVER_REBOOT)) {
            reHandshake("server reboot");
        } else if (packet.type.equals(ControlType.RC4_EXPIRED)) {
            reHandshake("rc4 expired");
        }
    }

    /**
     * Stops the pending retry and timeout so neither fires after a reply arrives. It then either
     * installs the cipher or schedules a new attempt. An ACK is sent in both cases, with the
     * success flag, the packet type and the time since the last request.
     */
    private void handleHandshakeResponse(Packet packet) {
        Logger.i("Handshake", "handshake response: " + packet);
        // 取消重试
        retryScheduler.cancel();
        // 取消超时
        timeoutTimer.cancel();
        // 判断握手结果
        if (HandshakeUtils.isSuccess(packet)) {
            // 成功
            updateCipher(packet);
        } else {
            Logger.w("Handshake", "handshake failed, retry: " + packet.type);
            // 失败，重新握手
            reHandshake("handshake failed");
        }
        // 发送ACK
        sender.send(new HandshakeAck(HandshakeUtils.isSuccess(packet), packet.type,
                HandshakeUtils.now() - handshakeStartTime));
    }

    private void updateCipher(Packet packet) {
        // If another request was built since this reply's request, cipherKey has changed and this
        // decrypt uses the newer key.
        String plainText = HandshakeUtils.toText(PayloadCrypto.decryptPayload(packet.payload, cipherKey));
        HandshakeResponse response = HandshakeResponse.parse(plainText);
        // Since cipher is volatile, encrypt and decrypt on other threads pick up the new instance
        // on their next call.
        cipher = new RcCipher(response.key);
    }

    private void handleRsaKeyExpired(Packet packet) {
        // The payload is decrypted with the current request key and parsed as JSON into the new
        // RSA key. The key is stored before the retry, so the next request can use it.
        String plainText = HandshakeUtils.toText(PayloadCrypto.decryptPayload(packet.payload, cipherKey));
        Logger.w("Handshake", "rsa key 过期, new key: " + plainText);
        RsaKey newRsaKey = RsaKey.fromJson(plainText);
        ClientConfig.getRsaKeyStore().save(newRsaKey);

        reHandshake("rsa key expired");
    }

    private void reHandshake(String reason) {
        // Retries go through sendHandshake, so each attempt gets a new cipher key and start time.
        Logger.i("Handshake", "reHandshake for reason: " + reason);
        // 重新握手
        retryScheduler.schedule(ClientConfig.getTimeout(), this::sendHandshake);
    }

    public void sendHandshake() {
        // Set before the packet is built and sent, so a fast reply never sees the previous start
        // time.
        this.handshakeStartTime = HandshakeUtils.now();
        Logger.i("Handshake", "handshake");
        // 构建握手请求包
        Packet handshakePacket = buildHandshakeRequest();
        // 发出握手请求
        sender.send(handshakePacket, new MessageSender.Callback() {
            @Override
            public void onSuccess() {
                Logger.i("Handshake", "send handshake request success");
            }

            @Override
            public void onFailure(int errorCode, @Nullable Throwable throwable) {
                // A send failure is only logged here; the timeout below is still started.
                Logger.e("Handshake", "send handshake request fail, code:" + errorCode, throwable);
            }
        });
        // 启动超时计时器
        timeoutTimer.schedule(this::onHandshakeTimeout);
    }

    private void onHandshakeTimeout() {
        // 发出超时事件
        TimeoutEvent timeoutEvent = new TimeoutEvent(0, timeoutTimer.getId());
        sender.send(timeoutEvent);
    }

    @Override
    public void onShutdown() {
        // 关闭时，取消超时计时和重试调度
        timeoutTimer.cancel();
        retryScheduler.cancel();
    }

    private Packet buildHandshakeRequest() {
        Packet packet = sender.newPacket(commandCode);
        addReAck(packet);

        HandshakeRequest request = new HandshakeRequest(sender.getClientInfo());
        // Recorded before sending, so the key is in place when the reply is decrypted.
        this.cipherKey = request.cipherKey;
        // The request is serialized into a heap buffer and copied into a byte array. The length
        // prefix is set to that array's size.
        ByteBuf out = Unpooled.buffer();
        try {
            request.writeTo(out);
            byte[] payload = new byte[out.readableBytes()];
            out.readBytes(payload);
            packet.payload = payload;
            packet.lengthPrefix = UInt16.valueOf(payload.length);
        } finally {
            out.clear();
            ReferenceCountUtil.release(out);
        }
        return packet;
    }

    private void addReAck(Packet packet) {
        try {
            // Existing extra JSON is kept and only re-ack is added. If extra is malformed, the
            // exception is logged and packet.extra is left unchanged, because the assignment comes
            // after put.
            String extraString = packet.extra;
            JSONObject extra = TextUtils.isEmpty(extraString)
                    ? new JSONObject()
                    : new JSONObject(extraString);
            extra.put("re-ack", "true");
            packet.extra = extra.toString();
        } catch (Exception e) {
            Logger.e("Handshake", "添加re-ack发生异常", e);
        }
    }

    public byte[] encrypt(byte[] bytes) {
        RcCipher temp;
        // The volatile field is read once into temp, so the null check and the call use the same
        // cipher even if updateCipher swaps it concurrently.
        return (temp = cipher) != null ? temp.encrypt(bytes) : bytes;
    }

    public byte[] decrypt(byte[] bytes) {
        RcCipher temp;
        return (temp = cipher) != null ? temp.decrypt(bytes) : bytes;
    }

    @Override
    public void onChannelActive() {
        // The remaining connection callbacks delegate to ConnectionListenerDefaults.
        ConnectionListenerDefaults.channelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionListenerDefaults.channelInactive(this);
    }

    @Override
    public void onConnectCanceled(ConnectAttempt request, long elapsedTime) {
        ConnectionListenerDefaults.connectCanceled(this, request, elapsedTime);
    }

    @Override
    public void onConnectFailed(Throwable cause, long elapsedTime) {
        ConnectionListenerDefaults.connectFailed(this, cause, elapsedTime);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.connectStart(this);
    }

    @Override
    public void onConnectSuccess(ConnectAttempt request, long elapsedTime) {
        ConnectionListenerDefaults.connectSuccess(this, request, elapsedTime);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.exceptionCaught(this, cause);
    }

    @Override
    public void onUserEvent(Object evt) {
        ConnectionListenerDefaults.userEvent(this, evt);
    }
}
