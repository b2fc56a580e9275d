package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseConnection {

    /**
     * Static, so every instance shares this one I/O thread, and all channel callbacks of all
     * connections run on it.
     */
    private static final EventLoopGroup eventLoopGroup = new NioEventLoopGroup(1);

    private final UserInfo userInfo;
    private final UInt16 defaultCommand;

    /**
     * Handed out through getDuplicateIdFilter for other code to consult; nothing in this class
     * calls it.
     */
    private final DuplicateIdFilter duplicateIdFilter = new DuplicateIdFilter(2000);

    protected final ConnectionHelper helper = new ConnectionHelper(this);

    @GuardedBy("this")
    private volatile Reconnector reconnector;

    @GuardedBy("this")
    private volatile ConnectionInfo connectionInfo;

    @GuardedBy("this")
    private volatile String gid = "";

    /**
     * Not volatile: it is read and written only inside synchronized (this), as in isShutdown and
     * shutdown.
     */
    @GuardedBy("this")
    private boolean shutdown = false;

    /**
     * Starts as an IdleConnector. isChannelAlive, isConnecting, send and shutdown all delegate to
     * whichever connector is current, so swapping it through setConnector changes what they report
     * and which channel they use.
     */
    @GuardedBy("this")
    private volatile Connector connector = new IdleConnector();

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Listeners are appended in the order written here, before any connect can produce events.
     */
    protected BaseConnection(UserInfo userInfo, UInt16 defaultCommand) {
        this.userInfo = userInfo;
        this.defaultCommand = defaultCommand;
        addListener(new HeartbeatTask(
                this,
                NetworkConfig.getHeartbeatInterval(),
                Commands.HEARTBEAT
        ));
        addListener(new ReconnectListener(this));
        addListener(new ConnectionListener() {
            @Override
            public void onChannelRead(Packet action) {
                // isSameGid is passed as a filter, so a response whose body carries a different
                // non-empty gid than this connection's can be told apart by the dispatcher.
                ResponseDispatcher.getInstance().dispatch(action, BaseConnection.this::isSameGid);
            }

            @Override public void onChannelActive() {ListenerForwarder.forwardChannelActive(this);}
            @Override public void onChannelInActive() {ListenerForwarder.forwardChannelInactive(this);}
            @Override public void onConnectCanceled(ConnectionInfo action, long l) {ListenerForwarder.forwardConnectCanceled(this, action, l);}
            @Override public void onConnectFailed(Throwable e, long l) {ListenerForwarder.forwardConnectFailed(this, e, l);}
            @Override public void onConnectStart() {ListenerForwarder.forwardConnectStart(this);}
            @Override public void onConnectSuccess(ConnectionInfo action, long l) {ListenerForwarder.forwardConnectSuccess(this, action, l);}
            @Override public void onExceptionCaught(Throwable e) {ListenerForwarder.forwardExceptionCaught(this, e);}
            @Override public void onShutdown() {ListenerForwarder.forwardShutdown(this);}
            @Override public void onUserEvent(Object o) {ListenerForwarder.forwardUserEvent(this, o);}
        });
        addListener(new StateListener(this));
        // Goes through setReconnector so the reconnector is attached to this connection before
        // reconnect can use it.
        setReconnector(new BackoffReconnector(400, 1.5f, 2000));
    }

    @NonNull
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public DuplicateIdFilter getDuplicateIdFilter() {
        return duplicateIdFilter;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    /**
     * optString yields "" when gid is absent. Example: remote "a", local "" gives true; remote
     * missing gives true; remote "a", local "b" gives false.
     */
    public boolean isSameGid(JSONObject bodyJson) {
        String remoteGid = bodyJson.optString("gid");
        String localGid = getGid();
        return TextUtils.isEmpty(remoteGid) || TextUtils.isEmpty(localGid)
                || TextUtils.equals(remoteGid, localGid);
    }

    public void setConnector(Connector connector) {
        this.connector = connector;
    }

    public void setReconnector(@NonNull Reconnector reconnector) {
        this.reconnector = reconnector;
        reconnector.attach(this);
    }

    public ConnectionInfo getDefaultConnectionInfo() {
        return NetworkConfig.getDefaultConnectionInfo();
    }

    @Nullable
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * createPacket always fills text with a long-uid object, so the parse branch normally runs and
     * liveid is added beside long-uid. If the JSON work throws, the error is logged and the packet
     * is still sent with its original text.
     */
    public void addLiveId(String idLive, SendCallback callback) {
        Packet packet = createPacket(Commands.ADD_LIVE_ID);
        try {
            String bodyStr = packet.text;
            JSONObject body;
            if (TextUtils.isEmpty(bodyStr)) {
                body = new JSONObject();
            } else {
                body = new JSONObject(bodyStr);
            }
            body.put("liveid", idLive);
            packet.text = body.toString();
        } catch (Exception e) {
            Logs.error("Connection", "添加liveid发生异常", e);
        }
        send(packet, callback);
    }

    /**
     * Checks only that the connector holds a channel, not that the channel is open or active.
     */
    public boolean isChannelAlive() {
        return connector.getChannel() != null;
    }

    public boolean isShutdown() {
        synchronized (this) {
            return shutdown;
        }
    }
    /**
     * 关闭通道
     */
    public void shutdown() {
        // The flag is set and the connector closed under the lock, so connect and reconnect, which
        // check isShutdown, stop starting new attempts. Listeners are then notified outside the
        // lock.
        synchronized (this) {
            shutdown = true;
            connector.close();
        }
        notifyShutdown();
    }

    /**
     * 重连通道
     * @param reason 重连引发原因
     */
    public final void reconnect(String reason) {
        // Skipped while a connect is in flight so overlapping failures don't start a second
        // attempt. The old channel is closed before the reconnector is asked to connect again.
        if (isShutdown() || isConnecting()) return;
        Logs.info("Connection", "reconnect, reason: " + reason);
        connector.close();
        reconnector.connect(reason);
    }

    public boolean isConnecting() {
        return connector.isConnecting();
    }

    public void connect(String reason) {
        if (isShutdown()) {
            Logs.warn("Connection", "has shutdown, should not connect");
            return;
        }

        // Guards against opening a second socket while one exists or is being opened.
        if (isChannelAlive() || isConnecting()) {
            Logs.warn("Connection", getClass().getSimpleName() + " channel Active or isConnecting, no need to build new connection");
            return ;
        }

        Logs.debug("Connection", "connect, reason: " + reason);

        // A new Bootstrap is built on every attempt, so a changed connect timeout from
        // NetworkConfig applies to the next connect.
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(eventLoopGroup);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, NetworkConfig.getConnectTimeoutMillis());
        bootstrap.channel(NioSocketChannel.class);

        bootstrap.handler(
                new ChannelInitializer<Channel>() {
                    @Override public void initChannel(Channel ch) throws Exception {
                        initSocketChannel((SocketChannel) ch);
                    }
                    protected void initSocketChannel(SocketChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        addHandlers(pipeline);
                    }
                }
        );

        // The Connector performs the actual connect with this bootstrap and this connection.
        connector.connect(bootstrap, this);
    }

    /**
     * 组装pipeline：写超时、编码、解码、连接状态监听及读超时。
     *
     * @param pipeline pipeline
     */
    @CallSuper
    protected final void addHandlers(ChannelPipeline pipeline) {
        // Inbound events pass the decoder before the state handler, so InboundHandler receives
        // decoded Packet objects. Outbound writes travel tail to head, through the encoder and
        // then the write timeout. The two hooks let subclasses insert handlers right after the
        // encoder or the decoder.
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(5, TimeUnit.SECONDS));
        pipeline.addLast("inke-Encoder", new PacketEncoder());
        onEncoderAdded(pipeline);
        pipeline.addLast("inke-Decoder", new PacketDecoder());
        onDecoderAdded(pipeline);
        pipeline.addLast("inke-watch-conn-state", newInboundHandler());
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(NetworkConfig.getReadTimeoutSeconds(), TimeUnit.SECONDS));
    }

    /**
     * Empty by default; overriding it places extra handlers between the encoder and the decoder.
     */
    protected void onEncoderAdded(ChannelPipeline pipeline) {

    }

    protected void onDecoderAdded(ChannelPipeline pipeline) {

    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    @CallSuper
    protected void notifyShutdown() {
        synchronized (this) {
            // Asserts that shutdown already set the flag before listeners hear onShutdown.
            ConnectionUtils.checkState(shutdown);
        }
        ConnectionUtils.dispatch(listeners, ConnectionListener::onShutdown);
        // Cleared after the shutdown dispatch, so no listener receives later events and the
        // connection holds no listener references.
        listeners.clear();
    }

    @CallSuper
    public void notifyConnectStart() {
        ConnectionUtils.dispatch(listeners, ConnectionListener::onConnectStart);
    }

    @CallSuper
    public void notifyConnectSuccess(ConnectionInfo info, long cost) {
        // Stored before dispatch so listeners calling getConnectionInfo during onConnectSuccess
        // see the new info.
        this.connectionInfo = info;
        ConnectionUtils.dispatch(listeners, listener -> listener.onConnectSuccess(info, cost));
    }

    @CallSuper
    public void notifyConnectCanceled(ConnectionInfo info, long cost) {
        ConnectionUtils.dispatch(listeners, listener -> listener.onConnectCanceled(info, cost));
    }

    @CallSuper
    public void notifyConnectFailed(Throwable cause, long cost) {
        ConnectionUtils.dispatch(listeners, listener -> listener.onConnectFailed(cause, cost));
        // Listeners hear the failure first; reconnect then does nothing if the connection is shut
        // down or the connector reports it is still connecting.
        reconnect("connect failed");
    }

    @CallSuper
    protected void onChannelActive(ChannelHandlerContext ctx) {
        if (isShutdown()) {
            return;
        }
        ConnectionUtils.dispatch(listeners, this::notifyChannelActive);
    }

    private void notifyChannelActive(ConnectionListener listener) {
        safeRun(listener::onChannelActive);
    }

    @CallSuper
    protected void onChannelInactive() {
        if (isShutdown()) {
            return;
        }
        synchronized (this) {
            // Clearing gid makes isSameGid accept any remote gid and stops buildRequest adding gid
            // and clientId until setGid is called again.
            setGid("");
        }
        ConnectionUtils.dispatch(listeners, this::notifyChannelInactive);
    }

    private void notifyChannelInactive(ConnectionListener listener) {
        safeRun(listener::onChannelInActive);
    }

    @CallSuper
    protected void notifyExceptionCaught(Throwable cause) {
        if (isShutdown()) {
            return;
        }
        ConnectionUtils.dispatch(listeners, listener -> listener.onExceptionCaught(cause));
    }

    public void dispatchUserEvent(Object evt) {
        onUserEvent(evt);
    }

    @CallSuper
    protected void onUserEvent(Object evt) {
        if (isShutdown()) {
            return;
        }
        ConnectionUtils.dispatch(listeners, listener -> notifyUserEvent(evt, listener));
    }

    private void notifyUserEvent(Object evt, ConnectionListener listener) {
        safeRun(()-> listener.onUserEvent(evt));
    }

    @CallSuper
    protected void onChannelRead(Packet action) {
        if (isShutdown()) {
            return;
        }
        ConnectionUtils.dispatch(listeners, listener -> notifyChannelRead(action, listener));
    }

    private void notifyChannelRead(Packet action, ConnectionListener listener) {
        safeRun(() -> dispatchChannelRead(listener, action));
    }

    static void dispatchChannelRead(ConnectionListener listener, Packet action) {
        listener.onChannelRead(action);
    }

    /**
     * A listener exception is logged and turned into onExceptionCaught for all listeners instead
     * of escaping to Netty. notifyExceptionCaught itself does not use safeRun, so an exception
     * thrown from onExceptionCaught is not routed back here.
     */
    private void safeRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            Logs.error("Connection", "exception caught", e);
            notifyExceptionCaught(e);
        }
    }

    private ChannelInboundHandlerAdapter newInboundHandler() {
        return new InboundHandler();
    }

    /**
     * 监听通道状态并分发收到的包
     */
    class InboundHandler extends SimpleChannelInboundHandler {

        @Override
        public void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            // The cast relies on PacketDecoder sitting ahead of this handler in the pipeline.
            handlePacket(ctx, (Packet) msg);
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);
            BaseConnection.this.onChannelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);
            BaseConnection.this.onChannelInactive();
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            super.userEventTriggered(ctx, evt);
            BaseConnection.this.onUserEvent(evt);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            super.exceptionCaught(ctx, cause);
            BaseConnection.this.notifyExceptionCaught(cause);
        }

        protected void handlePacket(ChannelHandlerContext ctx, Packet action) {
            BaseConnection.this.onChannelRead(action);
            // The packet is passed on so handlers later in the pipeline, including any added after
            // this one, still see it.
            ctx.fireChannelRead(action);
        }

    }

    /**
     * Each call draws a new sessionId from IdGenerator and stamps the current time. The text body
     * starts as {"long-uid": uid}, which addLiveId and send build on.
     */
    public Packet createPacket(UInt16 commandCode) {
        Packet req = new Packet();
        req.header = PacketHeaders.HEADER;
        req.defaultCommand = defaultCommand;
        req.command = commandCode;
        req.version = NetworkConfig.getProtocolVersion();
        req.timestamp = ConnectionUtils.currentTime();
        req.sessionId = IdGenerator.next(0L);
        req.flags = PacketFlags.DEFAULT;
        req.priority = Packet.DEFAULT_PRIORITY;
        req.bitCheck = HighBitChecks.DEFAULT;
        // build body
        JSONObject body = new JSONObject();
        try {
            body.put("long-uid", userInfo.uid);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
        req.text = body.toString();
        return req;
    }

    /**
     * 发送自定义对象
     *
     * @param commandCode 命令码
     * @param body        业务数据
     * @param callback    发送结果回调
     * @return 写入的future，未能写入时为null
     */
    public Future<Void> send(UInt16 commandCode, @NonNull JSONObject body, @NonNull SendCallback callback) {
        // buildRequest writes gid and clientId into the caller's JSONObject. Example: body {"a":1}
        // with gid "g1" gives extraText {"uid":…,"bus_buf":{"a":1,"gid":"g1","clientId":…}}.
        String busJson = buildRequest(body);
        Packet packet = createPacket(commandCode);
        // The business payload goes into the extra section; the body keeps only long-uid.
        packet.extraText = busJson;
        return send(packet, callback);
    }

    /**
     * 发送封装好的packet
     *
     * @param packet   要发送的包
     * @param callback 发送结果回调
     * @return 写入的future，未能写入时为null
     */
    public Future<Void> send(@NonNull Packet packet, @NonNull SendCallback callback) {
        // No channel gives -1 and unwritable gives -3, both reported synchronously with a null
        // return. A failed write, or an exception thrown by writeAndFlush, gives -2.
        Channel channel = connector.getChannel();
        if (channel == null) {
            callback.onFailure(-1, new InkeConnException("connect is not alive"));
            return null;
        }
        if (!channel.isWritable()) {
            callback.onFailure(-3, new InkeConnException("connection is not isWritable"));
            return null;
        }
        try {
            //noinspection unchecked
            return channel.writeAndFlush(packet)
                    .addListener(readerFuture -> {
                        // A cancelled write reports to neither onSuccess nor onFailure, so a
                        // caller waiting on the callback gets no answer.
                        if (readerFuture.isCancelled()) {
                            return;
                        }
                        if (readerFuture.isSuccess()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(-2, readerFuture.cause());
                        }
                    });
        } catch (Exception e) {
            callback.onFailure(-2, e);
            return null;
        }
    }

    public String buildRequest(JSONObject bus) {
        try {
            if (bus != null) {
                // gid and clientId are added only when gid is non-empty. A null bus is still
                // wrapped, and bus_buf is then left out of the request.
                if (!TextUtils.isEmpty(gid)) {
                    bus.put("gid", gid);
                    bus.put("clientId", ConnectionUtils.generateClientId(userInfo.uid));
                }
            }
            JSONObject request = new JSONObject();
            request.put("uid", userInfo.uid);
            request.put("bus_buf", bus);
            return request.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * The array form never adds gid or clientId; it only wraps the array beside the uid.
     */
    public String buildRequest(JSONArray bus) {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", userInfo.uid);
            request.put("bus_buf", bus);
            return request.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * onSuccess runs only after the write completes successfully. onFailure runs either
     * synchronously inside send or later from the write future, which executes on the event loop
     * thread.
     */
    public interface SendCallback {
        void onSuccess();

        /**
         * @param code must equals one of -1, -2, -3
         */
        void onFailure(int code, @Nullable Throwable cause);
    }

}
