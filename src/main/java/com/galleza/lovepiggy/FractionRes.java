/*
 * Runs a subscribe/unsubscribe exchange for one subscribe id over the connection channel returned
 * by getChannel(). start() registers a ChannelConnector and a listener that sends a SUBSCRIBE
 * request whenever the channel becomes active, or SUBSCRIBE_RETRY after it has gone inactive. It
 * arms the shared timer once a send succeeds and turns the matching reply into a
 * SubscribeResultEvent with its latency. stop() removes those listeners, releases the connector
 * and adds a listener that sends UNSUBSCRIBE until a reply reports success. Replies are matched
 * only by command type while the subscribed or unsubscribing flag is set.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.facade.InKeConnFacade;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FractionRes implements ConnListener {
    /**
     * Action codes written into the message body; every request and reply uses CmdTypes.SUBSCRIBE,
     * so the action is what separates subscribe, unsubscribe and retry.
     */
    public static final UInt16 SUBSCRIBE = UInt16.valueOf(256);
    public static final UInt16 UNSUBSCRIBE = UInt16.valueOf(512);
    public static final UInt16 SUBSCRIBE_RETRY = UInt16.valueOf(768);
    private final String logTag;
    /**
     * One timer serves both directions: subscribe and unsubscribe each schedule it after a
     * successful send, and a matching reply or shutdown cancels it.
     */
    private final TimeoutTimer timeout = new TimeoutTimer(MediaSessionCompatApi22.getBaseTimeout(),
            MediaSessionCompatApi22.getMaxTimeout(), TimeUnit.MILLISECONDS);

    private volatile ConnListener channelListener;
    /**
     * Connector added in start() and removed and released in stop().
     */
    private volatile ChannelConnector pending;
    /**
     * True from a successful subscribe send until the matching reply or the timeout; while false,
     * SUBSCRIBE replies are ignored.
     */
    private volatile boolean subscribed;
    /**
     * Same gate for the unsubscribe reply, set only after the unsubscribe send succeeds.
     */
    private volatile boolean unsubscribing;
    private volatile String subscribeId;

    public FractionRes(String subscribeId) {
        // The identity hash tells apart the log lines of several instances.
        this.logTag = "Subscriber-" + System.identityHashCode(this);
        this.subscribeId = subscribeId;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    /**
     * May return null, in which case start() and stop() do nothing.
     */
    private static ConnChannel getChannel() {
        return InKeConnFacade.getInstance()
                .getLauncher()
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    @NonNull
    public ConnMessage createMessage(ConnChannel channel, UInt16 action, String subscribeId) {
        // Subscribe and unsubscribe both build a SUBSCRIBE command; only the action in the body
        // differs.
        ConnMessage message = channel.obtainMessage(CmdTypes.SUBSCRIBE);
        message.body = FontRes.buildBody(action, FontRes.buildParams(subscribeId));
        return message;
    }

    private void subscribe(ConnChannel channel, UInt16 action) {
        ConnLog.info(logTag, String.format(Locale.US, "channel active, start subscribe, " +
                "subscribeID = %s, action = %s", subscribeId, action));

        channel.send(createMessage(channel, action, subscribeId), new ConnChannel.SendCallback() {
            @Override
            public void onFailure(int id, @Nullable Throwable cause) {
                ConnLog.error(logTag, String.format(Locale.US, "subscribe send fail, " +
                        "subscribeID = %s, action = %s", subscribeId, action), cause);
            }

            @Override
            public void onSuccess() {
                // The flag is raised only after the send succeeds, so any SUBSCRIBE reply read
                // before that is dropped.
                subscribed = true;
                ConnLog.info(logTag, String.format(Locale.US, "subscribe send success," +
                        " subscribeID = %s, action = %s", subscribeId, action));
                timeout.schedule(() -> onTimeout(action, channel));
            }

            private void onTimeout(UInt16 action, ConnChannel channel) {
                // Clearing the flag makes a reply that arrives after the timeout be ignored.
                subscribed = false;
                ConnLog.warn(logTag, String.format(Locale.US, "subscribe timeout," +
                        " subscribeID = %s, action = %s", subscribeId, action));
                // reports the timeout to the channel's listeners
                channel.fireUserEvent(new TimeoutEvent(2, timeout.getTimeout()));
            }
        });
        // Fired after the send is issued; the listener in start() takes it as the start time for
        // the reported latency.
        channel.fireUserEvent(new SubscribeEvent(subscribeId));
    }

    public void start() {
        ConnChannel channel = getChannel();
        if (channel == null) {
            return;
        }
        // The connector is registered before the subscription listener and is used below to
        // connect when the channel is not yet active.
        channel.addListener(pending = new ChannelConnector(channel, this));
        ConnChannel channelExternal = channel;
        FractionRes self = this;
        self.channelListener = new ConnListener() {

            private long startTime;

            // The action last sent, reported in the result event; it stays SUBSCRIBE when the
            // first send happens directly in start().
            private UInt16 code = SUBSCRIBE;

            private boolean failed;

            @Override
            public void onChannelInActive() {
                // Never reset, so once the channel has dropped, every later activation sends
                // SUBSCRIBE_RETRY.
                failed = true;
            }

            @Override
            public void onChannelActive() {
                // First activation sends SUBSCRIBE (256); any activation after an inactive
                // callback sends SUBSCRIBE_RETRY (768).
                final UInt16 code = failed ? SUBSCRIBE_RETRY : SUBSCRIBE;
                this.code = code;
                subscribe(channelExternal, code);
            }

            @Override
            public void onShutdown() {
                timeout.cancel();
            }

            @Override
            public void onUserEvent(Object event) {
                if (event instanceof SubscribeEvent) {
                    startTime = AnyThread.now();
                }
            }

            @Override
            public void onChannelRead(ConnMessage msg) {
                if (!CmdTypes.SUBSCRIBE.equals(msg.cmd) || !subscribed) {
                    return;
                }
                // Clearing the flag first means a duplicate reply falls through the guard above.
                subscribed = false;
                timeout.cancel();
                boolean success = AnyThread.isSuccess(msg);
                channelExternal.fireUserEvent(new SubscribeResultEvent(this.code, success, msg.detail,
                        AnyThread.now() - startTime, subscribeId));
                if (success) {
                    ConnLog.info(logTag, "subscribe success, prepared for business. " +
                            "Oh Ye!, subscribeID = " + subscribeId);
                } else {
                    ConnLog.warn(logTag, String.format(Locale.US,
                            "subscribe fail, back msg = %s", msg));
                }
            }
        };
        channelExternal.addListener(self.channelListener);
        // An active channel is subscribed at once; otherwise the connector connects and
        // onChannelActive sends the request.
        if (channelExternal.isActive()) {
            subscribe(channelExternal, SUBSCRIBE);
        } else {
            ChannelConnector pending = this.pending;
            pending.connect();
        }
    }

    private void unsubscribe(ConnChannel channel) {
        ConnLog.info(logTag, String.format(Locale.US, "channel active, " +
                        "start unSubscribe, subscribeID = %s",
                this.subscribeId));
        channel.send(createMessage(channel, UNSUBSCRIBE, subscribeId), new ConnChannel.SendCallback() {
            @Override
            public void onFailure(int id, @Nullable Throwable cause) {
                ConnLog.error(logTag, String.format(Locale.US, "unSubscribe send fail, " +
                                "subscribeID = %s",
                        subscribeId), cause);
            }

            @Override
            public void onSuccess() {
                unsubscribing = true;
                ConnLog.info(logTag, String.format(Locale.US, "unSubscribe send success, " +
                                "subscribeID = %s",
                        subscribeId));
                timeout.schedule(() -> onUnsubscribeTimeout(channel));
            }

            private void onUnsubscribeTimeout(ConnChannel channel) {
                unsubscribing = false;
                ConnLog.warn(logTag, String.format(Locale.US, "unSubscribe timeout," +
                                " subscribeID = %s",
                        subscribeId));
                // reports the timeout to the channel's listeners
                channel.fireUserEvent(new TimeoutEvent(2, timeout.getTimeout()));
            }
        });
        // Gives the unsubscribe listener from stop() its start time for the latency.
        channel.fireUserEvent(new GuardedBy(subscribeId));
    }

    public void stop() {
        ConnChannel connChannel = getChannel();
        if (connChannel == null) {
            return;
        }
        // Removing the subscription listener first keeps a later activation from subscribing
        // again.
        if (channelListener != null) {
            connChannel.removeListener(channelListener);
            channelListener = null;
        }
        if (pending != null) {
            connChannel.removeListener(pending);
            pending.release();
            pending = null;
        }
        ConnChannel channelExternal = connChannel;
        // Sends UNSUBSCRIBE on each activation and stays registered until a reply reports success.
        connChannel.addListener(new ConnListener() {
            private long startTime;

            @Override
            public void onShutdown() {
                timeout.cancel();
            }

            @Override
            public void onChannelActive() {
                unsubscribe(channelExternal);
            }

            @Override
            public void onUserEvent(Object event) {
                if (event instanceof GuardedBy) {
                    startTime = AnyThread.now();
                }
            }

            @Override
            public void onChannelRead(ConnMessage msg) {
                if (!CmdTypes.SUBSCRIBE.equals(msg.cmd) || !unsubscribing) {
                    return;
                }
                // A confirmed unsubscribe also clears the subscription flag, so a late subscribe
                // reply is ignored.
                FractionRes.this.subscribed = false;
                unsubscribing = false;
                timeout.cancel();
                boolean success = AnyThread.isSuccess(msg);
                channelExternal.fireUserEvent(new SubscribeResultEvent(UNSUBSCRIBE, success, msg.detail,
                        AnyThread.now() - startTime, subscribeId));
                if (success) {
                    ConnLog.info(logTag, "unSubscribe success, subscribeID = " + subscribeId);
                    // Only a successful reply removes the listener; after a failure it retries on
                    // the next activation.
                    channelExternal.removeListener(this);
                } else {
                    ConnLog.warn(logTag, String.format(Locale.US, "unSubscribe fail," +
                                    " back msg = %s", msg));
                }
            }
        });
        // An inactive channel gets the request from onChannelActive instead.
        if (connChannel.isActive()) {
            unsubscribe(connChannel);
        }
    }
}
