package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelPipeline;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的长连接：{@link BaseConnection} 作为 {@link Channel}，连向 ConnectionManager 给出的服务地址，
 * 能同步房间消息，登录成功后恢复所在房间（并再发一次进房请求）。
 */
public class ConnClient extends BaseConnection implements Channel {

    private final UInt16 defaultCommand;
    private volatile EnterRoomSender enterRoomSender;

    public ConnClient(UserInfo userInfo, UInt16 defaultCommand) {
        super(userInfo, defaultCommand);
        this.defaultCommand = defaultCommand;
    }

    public ConnClient(ChannelSpec spec) {
        this(spec.userInfo, spec.defaultCommand);
    }

    /**
     * Messages whose msg-id this connection has already had are dropped after decoding.
     */
    @Override
    protected void onDecoderAdded(ChannelPipeline pipeline) {
        pipeline.addLast("inke-unique-inbound", new DuplicateMessageHandler(getDuplicateIdFilter()));
    }

    @Override
    public ConnectionInfo getDefaultConnectionInfo() {
        return ConnectionManager.getInstance().nextAddress();
    }

    /**
     * After a successful login the rooms the user is in are added to the connection again.
     */
    @Override
    protected void onUserEvent(Object evt) {
        super.onUserEvent(evt);
        if (evt instanceof LoginResultEvent && ((LoginResultEvent) evt).success) {
            ConnMessageRegistry.restoreRooms(this);
            EnterRoomSender sender = enterRoomSender;
            if (sender != null) {
                sender.resend();
            }
        }
    }

    /**
     * The sender of the room's enter request, asked to enter again after a new login.
     */
    public void setEnterRoomSender(EnterRoomSender sender) {
        this.enterRoomSender = sender;
    }

    @Override
    public void add(ConnectionListener listener) {
        addListener(listener);
    }

    @Override
    public boolean isConnected() {
        return isChannelAlive();
    }

    /**
     * Sends message as the business payload of a packet of the default command.
     */
    @Override
    public void send(String message, Channel.Callback callback) {
        Packet packet = createPacket(defaultCommand);
        packet.extraText = message;
        send(packet, new SendCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                callback.onFailure(code, cause);
            }
        });
    }

    /**
     * Asks the server for the messages of the room that this connection missed.
     */
    public void sync(String roomId, SyncCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("liveid", roomId);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
        send(Commands.SYNC, body, new SendCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                callback.onFail(code, cause);
            }
        });
    }

    public interface SyncCallback {
        void onSuccess();

        void onFail(int code, @Nullable Throwable cause);
    }
}
