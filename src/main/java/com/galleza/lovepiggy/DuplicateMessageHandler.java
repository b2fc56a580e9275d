/*
 * Netty inbound handler that drops any packet whose JSON extra text holds a msg-id the filter
 * reports as a duplicate, and passes every other packet down the pipeline. A packet with no
 * readable msg-id is never treated as a duplicate.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.json.JSONObject;

public class DuplicateMessageHandler extends SimpleChannelInboundHandler implements ConnHandler {

    @Override
    public void channelRead0(ChannelHandlerContext context, Object msg) throws Exception {
        dispatch(context, (Packet) msg);
    }

    private volatile DuplicateIdFilter idFilter;

    public DuplicateMessageHandler(DuplicateIdFilter filter) {
        this.idFilter = filter;
    }

    protected void dispatch(ChannelHandlerContext context, Packet action) {
        if (!isDuplicate(action)) {
            // Duplicates are only logged and never forwarded, so later handlers do not see them.
            context.fireChannelRead(action);
        } else {
            Logs.info("UniqueInboundHandler", "收到重复的消息，msg: " + action);
        }
    }

    public boolean isDuplicate(Packet action) {
        OptionalValue<Long> msgId = parseMsgId(action);
        // Short-circuits, so the filter is asked only when an id was parsed.
        return msgId.isPresent() && idFilter.isDuplicate(msgId.get());
    }

    @VisibleForTesting
    static OptionalValue<Long> parseMsgId(Packet action) {
        try {
            String extra = action.extraText;
            if (TextUtils.isEmpty(extra)) {
                return OptionalValue.empty();
            }
            JSONObject js = new JSONObject(extra);
            if (!js.has("msg-id")) {
                return OptionalValue.empty();
            }
            Long msgId = js.getLong("msg-id");
            return OptionalValue.of(msgId);
        } catch (Exception e) {
            Logs.error("UniqueInboundHandler", "获取 msgId failed", e);
            return OptionalValue.empty();
        }
    }



}
