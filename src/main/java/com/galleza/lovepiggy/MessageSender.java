/*
 * Sends messages over the connection that InKeConnFacade returns at call time, which may be null.
 * send(Packet) is fire-and-forget and only logs the result. send(SendRequest) picks sendOnce or
 * sendWithRetry. When the request has a message id, sendOnce also registers it with
 * listenerRegistry, installs a catch-all ack handler in MessageListenerRegistry and schedules a
 * timeout on ConnExecutors.scheduler(). sendWithRetry swaps in a wrapping callback, so each
 * failure that sendOnce reports schedules another sendOnce. sendOnce returns either
 * ContentView.EMPTY or a ContentView built from a cancel action.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.facade.InKeConnFacade;

import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class MessageSender {

    /**
     * Registry that records each request under its message id and decides whether an incoming ack
     * body belongs to a given request.
     */
    private final ColorRes listenerRegistry;

    public MessageSender() {
        this(RequestRegistries.DEFAULT);
    }

    public MessageSender(ColorRes listenerRegistry) {
        this.listenerRegistry = listenerRegistry;
    }

    /**
     * Sends a packet as it is over the current connection; the outcome is only logged.
     */
    public void send(@NonNull Packet packet) {
        final BaseConnection connection = InKeConnFacade
                .getInstance().getLauncher().getConnection();
        // Without a connection the packet is dropped after a warning, and nothing is queued for
        // later.
        if (connection == null) {
            Logs.warn("SendEx", "no connection, drop " + packet);
            return;
        }
        connection.send(packet, new BaseConnection.SendCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable t) {
                Logs.warn("SendEx", "send failed, code: " + code + ", " + t);
            }

            @Override
            public void onSuccess() {
                Logs.info("SendEx", "发送成功: " + packet);
            }
        });
    }

    public ContentView send(@NonNull SendRequest request) {
        if (request.retry) {
            return sendWithRetry(request);
        } else {
            return sendOnce(request);
        }
    }

    private ContentView sendOnce(final SendRequest request) {
        final BaseConnection connection = InKeConnFacade
                .getInstance().getLauncher().getConnection();
        if (connection == null) {
            // This is reported synchronously, before the method returns. In retry mode the
            // callback is the retry wrapper, so a missing connection also schedules a retry.
            request.callback.onFailure(-1, null);
            return ContentView.EMPTY;
        }
        // TextUtils.isEmpty is true for null as well as for an empty id. Without an id no ack
        // handler is installed, so only a write failure (-2) can be reported and onSuccess is
        // never called.
        if (TextUtils.isEmpty(request.messageId)) {
            Logs.info("SendEx", "send msg without Id, but with callback. callback.onSuccess never will call");
            Future future = connection.send(request.command, request.body,
                    new BaseConnection.SendCallback() {
                        @Override
                        public void onFailure(int code, @Nullable Throwable t) {
                            request.callback.onFailure(-2, t);
                        }

                        @Override
                        public void onSuccess() {
                            Logs.info("SendEx", "发送成功, msg: " + request.messageId);
                        }
                    });
            return ContentView.of(() -> {
                if (future != null && !future.isDone()) {
                    future.cancel(true);
                }
            });
        } else {
            listenerRegistry.register(request, request.messageId);
            Future future = connection.send(request.command, request.body,
                    new BaseConnection.SendCallback() {
                        @Override
                        public void onFailure(int code, @Nullable Throwable t) {
                            request.callback.onFailure(-2, t);
                        }

                        @Override
                        public void onSuccess() {
                            Logs.info("SendEx", "发送成功, msg: " + request.messageId);
                        }
                    });
            // With no future the method returns before any ack handler or timeout is set up, so
            // neither onSuccess nor -3 can follow.
            if (future == null) {
                return ContentView.EMPTY;
            }

            // 收到匹配的回包后取消超时任务并回调onSuccess
            final AtomicReference<ScheduledFuture> timeoutFuture = new AtomicReference<>(null);
            MessageListenerRegistry registry = MessageListenerRegistry.getInstance();
            // The handler is registered below for every message ("*", "*") and filters with
            // listenerRegistry.matches, so unrelated traffic is ignored.
            final OnBackPressedDispatcher responseHandler = new OnBackPressedDispatcher() {
                @Override
                public void onMessage(JSONObject ackBody) {
                    if (listenerRegistry.matches(request, ackBody)) {
                        // The timeout future is read through the shared reference because it is
                        // set only after this handler is registered. If it is still null, nothing
                        // is cancelled here.
                        ScheduledFuture tmpTimeoutFuture = timeoutFuture.get();
                        if (tmpTimeoutFuture != null && !tmpTimeoutFuture.isDone()) {
                            tmpTimeoutFuture.cancel(true);
                        }
                        request.callback.onSuccess(ackBody);
                        // Removing itself after the first match stops later acks from reaching
                        // this handler.
                        registry.unregister(this);
                    }
                }
            };
            registry.register("*", "*", responseHandler);
            // With a timeout of zero or less nothing is scheduled, and the handler stays
            // registered until a matching ack arrives or the returned handle is run.
            if (request.timeoutSeconds > 0) {
                timeoutFuture.set(ConnExecutors.scheduler()
                        .schedule(() -> {
                            // -3 is reported only if the write is still pending after
                            // timeoutSeconds (3 with the builder defaults). A write that finished
                            // without a matching ack just loses its handler, with no callback.
                            if (!future.isDone()) {
                                future.cancel(true);
                                request.callback.onFailure(-3, null);
                            }
                            registry.unregister(responseHandler);
                        }, request.timeoutSeconds, TimeUnit.SECONDS));
            }
            // Running the handle cancels a pending write, removes the ack handler and cancels a
            // pending timeout, in that order.
            return ContentView.of(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                }
                registry.unregister(responseHandler);
                ScheduledFuture scheduledFuture = timeoutFuture.get();
                if (scheduledFuture != null && !scheduledFuture.isDone()) {
                    scheduledFuture.cancel(true);
                }
            });
        }
    }

    // 包装原回调: 失败时按间隔重试, 超过上限后交给原回调
    private ContentView sendWithRetry(final SendRequest request) {
        // Timeout, retry interval and retry cap are each checked for being positive before
        // anything is sent.
        Checks.checkArgument(request.timeoutSeconds > 0);
        Checks.checkState(request.retryIntervalSeconds > 0);
        Checks.checkState(request.maxRetries > 0);
        final AtomicInteger attempts = new AtomicInteger(0);
        final List<ContentView> views = new ArrayList<>();
        final MessageCallback originalCallback = request.callback;
        // The request's own callback field is replaced, so from here on the request carries the
        // wrapper, and sendOnce, which reads request.callback, reports through it.
        request.callback = new MessageCallback() {
            @Override
            public void onFailure(int errCode, @Nullable Throwable error) {
                // attempts counts the failures seen. With maxRetries 3, failures 1 to 3 (attempts
                // 0, 1, 2) each schedule a resend after retryIntervalSeconds, and failure 4
                // reaches the original callback, so at most three retries follow the first send.
                if (attempts.getAndIncrement() < request.maxRetries) {
                    ScheduledFuture scheduledFuture = ConnExecutors.scheduler()
                            .schedule(() -> retry(request, views),
                                    request.retryIntervalSeconds, TimeUnit.SECONDS);
                    addView(views, ContentView.of(() -> {
                        if (!scheduledFuture.isDone()) {
                            scheduledFuture.cancel(true);
                        }
                    }));
                } else {
                    originalCallback.onFailure(errCode, error);
                }
            }

            private void retry(SendRequest request, List<ContentView> views) {
                ContentView view = sendOnce(request);
                addView(views, view);
            }

            @Override
            public void onSuccess(JSONObject ack) {
                originalCallback.onSuccess(ack);
            }
        };
        ContentView view = sendOnce(request);
        addView(views, view);
        return new ContentView() {
        };
    }


    private void addView(List<ContentView> views, ContentView view) {
        // Synchronized on the sender because scheduled retries and send callbacks add to the
        // shared list from other threads.
        synchronized (this) {
            views.add(view);
        }
    }
}
