/*
 * Routes a URI to the friend recall page: handle runs prepare on the URI and extra first, then
 * opens FriendRecallActivity from the given context.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.user.recall.FriendRecallActivity;

/**
 * Opens the friend recall page.
 */
public class UserRecallHandler extends UriRouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra) {
        prepare(uri, extra);
        FriendRecallActivity.Companion.open(context);
    }
}
