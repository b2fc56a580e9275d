package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * A listener of the app's messages ({@link MessageHandler#handleMessage}), the form the screens
 * register with MessageCenter; a conn message listener may also take the text and JSON messages.
 */
public interface MessageListener extends MessageHandler {

    /**
     * Both arguments are marked never null.
     */
    default void onTextReceived(@androidx.annotation.NonNull ConnMessage message, @androidx.annotation.NonNull String string) {
    }

    /**
     * Unlike onTextReceived, these arguments carry no NonNull mark. Returns whether the message
     * was taken.
     */
    default boolean onJsonReceived(ConnMessage message, JSONObject json) {
        return false;
    }

}
