/*
 * Netty outbound handler that rewrites the JSON payload of each OutboundMessage to carry a max-id
 * supplied through the owner and an xid from a counter, then forwards the write. Other messages
 * pass unchanged.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 出口消息增加唯一 {xid} 和 {max-id}
 */

public class UniqueOutboundHandler extends ChannelOutboundHandlerAdapter implements PlaybackStateCompat$CustomAction$Builder {
    /**
     * Static, so all instances share one sequence; starting at 0 makes the first xid 1.
     */
    private static AtomicInteger xidCounter = new AtomicInteger(0);
    private volatile ComponentActivity$3 owner;

    public UniqueOutboundHandler(ComponentActivity$3 owner) {
        this.owner = owner;
    }

    @Override
    public void write(final ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof OutboundMessage) {
            OutboundMessage msgObj = (OutboundMessage) msg;
            addMaxId(msgObj);
            addXid(msgObj);
        }
        super.write(ctx, msg, promise);
    }

    public void addMaxId(OutboundMessage send) {
        // The payload changes only when the callback given to cancelAll runs.
        owner.GiftWishUploadImageAdapter().cancelAll(maxId -> {
            try {
                String tmp = send.payload;
                // A null or empty payload starts from an empty object. A non-JSON payload throws,
                // the error is logged, and the payload stays unchanged.
                JSONObject jsonObject = TextUtils.isEmpty(tmp)
                                        ? new JSONObject()
                                        : new JSONObject(tmp);
                jsonObject.put("max-id", maxId);
                send.payload = jsonObject.toString();
            } catch (Exception e) {
                R$integer.cancel("UniqueOutboundHandler", "添加max-id发生异常", e);
            }
        });
    }

    public void addXid(OutboundMessage send) {
        try {
            String tmp = send.payload;
            JSONObject jsonObject = TextUtils.isEmpty(tmp) ? new JSONObject() : new JSONObject(tmp);
            int xid = xidCounter.incrementAndGet();
            // After Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE, and the reset then
            // yields 1. For example, 2147483647 is followed by 1.
            if (xid < 0) {
                xidCounter.getAndSet(0);
                xid = xidCounter.incrementAndGet();
            }
            jsonObject.put("xid", xid);
            send.payload = jsonObject.toString();
        } catch (Exception e) {
            R$integer.cancel("UniqueOutboundHandler", "添加xid发生异常", e);
        }
    }
}
