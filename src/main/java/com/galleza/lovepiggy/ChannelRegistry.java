package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Jump handlers by model name (the pname of a link).
 */
public final class ChannelRegistry {

    private static final Map<String, JumpHandler> handlers = new HashMap<>();

    private ChannelRegistry() {
    }

    /**
     * A later handler for the same model replaces the earlier one.
     */
    public static synchronized void registerHandler(String model, JumpHandler handler) {
        handlers.put(model, handler);
    }

    public static synchronized boolean isRegistered(String model) {
        return !TextUtils.isEmpty(model) && handlers.containsKey(model);
    }

    /**
     * Hands the link to the model's handler, with from (where it was opened) as the extra. Returns
     * false when no handler is registered or the link is empty.
     */
    public static boolean dispatch(Context context, String model, String url, String from) {
        JumpHandler handler;
        synchronized (ChannelRegistry.class) {
            handler = TextUtils.isEmpty(model) ? null : handlers.get(model);
        }
        if (handler == null || TextUtils.isEmpty(url)) {
            return false;
        }
        handler.onJump(context, Uri.parse(url), from);
        return true;
    }
}
