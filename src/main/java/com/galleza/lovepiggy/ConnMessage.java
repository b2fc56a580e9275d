/*
 * Holds an outgoing connection message: a command, its JSON payload and send options. Instances
 * are made through Builder, which fills defaults and gives each builder a numbered id. Every field
 * is final except resource.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ConnMessage {
    @androidx.annotation.NonNull
    public final UInt16 command;
    @androidx.annotation.NonNull
    public final JSONObject json;
    @androidx.annotation.NonNull
    public volatile AttrRes resource;
    public final String msgId;
    public final int priority;
    public final boolean notify;
    public final int retries;
    public final int sendType;

    /**
     * Package-private, so outside code must use newBuilder.
     */
    ConnMessage(@androidx.annotation.NonNull UInt16 command, @androidx.annotation.NonNull JSONObject json,
                @androidx.annotation.NonNull AttrRes resource,
                String msgId, int priority, boolean notify, int retries, int sendType) {
        this.json = json;
        this.command = command;
        this.resource = resource;
        this.msgId = msgId;
        this.priority = priority;
        this.notify = notify;
        this.retries = retries;
        this.sendType = sendType;
    }

    public static Builder newBuilder(@androidx.annotation.NonNull UInt16 command,
                                     @androidx.annotation.NonNull JSONObject json) {
        return new Builder(command, json);
    }

    public static class Builder {
        /**
         * Static, so one counter is shared by every Builder in the process. Ids stay unique until
         * the int wraps after Integer.MAX_VALUE, which would give "conn-msg--2147483648".
         */
        private static final AtomicInteger counter = new AtomicInteger(0);
        @androidx.annotation.NonNull
        private final UInt16 command;
        @androidx.annotation.NonNull
        private final JSONObject json;
        /**
         * Defaults: no notify, 3 retries, send type 1, priority 3.
         */
        private boolean notify = false;
        private int retries = 3;
        private int sendType = 1;
        private int priority = 3;
        /**
         * Runs once when the Builder is made and has no setter. Every message built from one
         * builder shares this id: the first builder gets "conn-msg-0", the next "conn-msg-1".
         */
        private String msgId = generateMsgId();
        private AttrRes resource = AttrRes.INotificationSideChannel;

        Builder(@androidx.annotation.NonNull UInt16 command, @androidx.annotation.NonNull JSONObject json) {
            this.command = command;
            this.json = json;
        }

        private String generateMsgId() {
            return "conn-msg-" + counter.getAndIncrement();
        }

        public Builder setNotify(boolean notify) {
            this.notify = notify;
            return this;
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder setSendType(int type) {
            this.sendType = type;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setResource(AttrRes resource) {
            this.resource = resource;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new message from the builder's current
         * settings.
         */
        public ConnMessage build() {
            return new ConnMessage(command, json, resource, msgId, priority, notify, retries, sendType);
        }
    }
}
