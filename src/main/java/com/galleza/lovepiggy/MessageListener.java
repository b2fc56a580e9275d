package com.galleza.lovepiggy;

import org.json.JSONObject;

public interface MessageListener {

    /**
     * Both arguments are marked never null.
     */
    void onTextReceived(@androidx.annotation.NonNull ConnMessage message, @androidx.annotation.NonNull String string);
    /**
     * Unlike onTextReceived, these arguments carry no NonNull mark.
     */
    boolean onJsonReceived(ConnMessage message, JSONObject json);

}
