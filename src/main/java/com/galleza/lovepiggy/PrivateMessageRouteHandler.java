/*
 * Handles a routed URI for private messages; the tab query parameter picks the main tab screen or
 * the chat contact list.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class PrivateMessageRouteHandler extends UriRouteHandler {

    @Override
    public void handle(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull Uri uri, @androidx.annotation.Nullable Object object) {
        IKLog.i("kmw:进入跳转私信列表逻辑");
        String tab = uri.getQueryParameter("tab");
        // Only the exact value "2" opens the main tab; a missing or other value opens contacts.
        if("2".equals(tab)){
            DMGT.startMainTab(context, "push");
        }else{
            DMGT.startIMChatContacts(context, "push", "0");
        }

    }
}
