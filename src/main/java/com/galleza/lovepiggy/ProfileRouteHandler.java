/*
 * Handles a routed URI for a user's home page, taking the user id from the user query parameter.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class ProfileRouteHandler extends UriRouteHandler {

    @Override
    public void handle(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull Uri uri, @androidx.annotation.Nullable Object object) {
        IKLog.i("kmw:进入跳转个人主页逻辑");
        prepare(uri, object);
        String user = uri.getQueryParameter("user");
        int uid = UriRouteHandler.parseUid(user);
        // A parsed id of -1 opens nothing.
        if (uid != -1) {
            DMGT.startUserHome(context, uid, "10");
        }
    }
}
