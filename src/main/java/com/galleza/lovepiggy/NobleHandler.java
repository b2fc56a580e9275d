/*
 * Opens the nobility page for a routed link: handle hands the uri and extra to the base class's
 * prepare, then starts UserNobilityActivity from the given context.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.user.nobility.UserNobilityActivity;

/**
 * Opens the nobility page.
 */
public class NobleHandler extends UriRouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra) {
        prepare(uri, extra);
        // The page opens the same way for any uri, since the uri reaches only prepare.
        UserNobilityActivity.Companion.start(context);
    }
}
