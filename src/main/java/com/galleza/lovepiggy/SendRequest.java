/*
 * Describes one message to send: command, JSON body, message id, timeout, retry settings and
 * callback. Requests are made through builder(), whose Builder fills in defaults of no retry, 3
 * retries, a 1-second interval, a 3-second timeout and the EMPTY callback, and assigns a message
 * id when the builder is created. Every field except callback is final. callback is volatile
 * because MessageSender's retry path replaces it after construction and reads it from other
 * threads.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SendRequest {

    /**
     * 消息体
     */
    @NonNull
    public final JSONObject body;

    /**
     * 业务Id
     */
    @NonNull
    public final UInt16 command;

    /**
     * 消息Id
     */
    public final String messageId;

    /**
     * 消息超时时间，单位s
     * 如果超过了该时间仍未发送完成则回调onFailure
     */
    public final int timeoutSeconds;

    /**
     * 消息发送失败(超时)后是否重试
     */
    public final boolean retry;

    /**
     * 如果 {@link #retry} 为true, 则重试次数总上限为 {@link #maxRetries}
     * <p>
     * 若重试超过上限依然失败, 则回调onFailure
     */
    public final int maxRetries;

    /**
     * 重试间隔，单位s
     */
    public final int retryIntervalSeconds;

    /**
     * 消息回调
     */
    @NonNull
    public volatile MessageCallback callback;

    /**
     * Package-private, so code outside the package has to go through builder().
     */
    SendRequest(
            @NonNull UInt16 command,
            @NonNull JSONObject body,
            @NonNull MessageCallback callback,
            String messageId,
            int timeoutSeconds,
            boolean retry,
            int maxRetries,
            int retryIntervalSeconds
    ) {
        this.body = body;
        this.command = command;
        this.callback = callback;
        this.messageId = messageId;
        this.timeoutSeconds = timeoutSeconds;
        this.retry = retry;
        this.maxRetries = maxRetries;
        this.retryIntervalSeconds = retryIntervalSeconds;
    }

    public static Builder builder(@NonNull UInt16 command, @NonNull JSONObject body) {
        return new Builder(command, body);
    }

    public static class Builder {
        /**
         * One counter is shared by all builders in the process, so ids stay distinct until the int
         * wraps past Integer.MAX_VALUE into negative values.
         */
        private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);
        private boolean retry = false;
        private int maxRetries = 3;
        private int retryIntervalSeconds = 1;
        private int timeoutSeconds = 3;
        @NonNull
        private final UInt16 command;
        @NonNull
        private final JSONObject body;
        /**
         * The id is taken when the builder is created, not at build(), so a builder dropped
         * without building still uses up a number: the first builder gets conn-msg-0 and the next
         * gets conn-msg-1. The Builder has no setter for the id, so requests it builds always
         * carry a non-empty id and take MessageSender's ack-waiting path.
         */
        private String messageId = generateMessageId();
        private MessageCallback callback = MessageCallback.EMPTY;

        Builder(@NonNull UInt16 command, @NonNull JSONObject body) {
            this.command = command;
            this.body = body;
        }

        private String generateMessageId() {
            return "conn-msg-" + ID_GENERATOR.getAndIncrement();
        }

        public Builder retry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder retryIntervalSeconds(int retryIntervalSeconds) {
            this.retryIntervalSeconds = retryIntervalSeconds;
            return this;
        }

        public Builder timeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public Builder callback(MessageCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each build() from the same builder reuses the same message id.
         */
        public SendRequest build() {
            return new SendRequest(
                    command, body, callback, messageId, timeoutSeconds,
                    retry, maxRetries, retryIntervalSeconds
            );
        }
    }
}
