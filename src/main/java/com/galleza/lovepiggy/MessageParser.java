/*
 * Base for parsers that turn an Intent into a message. getMessageByIntent reads a numeric type
 * from the "type" extra. It then offers that type and the intent to every parser listed by
 * isThumbUp and collects each non-null message.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageParser implements onEvent {

    protected abstract onSessionReady parseIntent(Intent intent);

    /**
     * get message by Intent
     */
    public static List<onSessionReady> getMessageByIntent(Context context, Intent intent) {
        // A null intent gives null, not an empty list, so callers must handle both results.
        if (intent == null) {
            return null;
        }

        // The type stays 4096 if reading or parsing the extra throws, because the exception is
        // only logged.
        int type = 4096;
        try {
            String stype = intent.getStringExtra("type");
            type = Integer.parseInt(IMediaControllerCallback.cancel(stype));
        } catch (Exception e) {
            onQueueChanged.cancel("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
        }
        onQueueChanged.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("MessageParser--getMessageByIntent--type:" + type);

        List<onSessionReady> messages = new ArrayList<onSessionReady>();
        List<onEvent> parsers = isThumbUp.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel$Stub();
        // Null parser entries are skipped. With no parsers, or no parser that returns a message,
        // the result is an empty list.
        for (onEvent parser : parsers) {
            if (parser == null) {
                continue;
            }
            onSessionReady message = parser.INotificationSideChannel(context, type, intent);
            if (message != null) {
                messages.add(message);
            }
        }

        return messages;
    }
}
