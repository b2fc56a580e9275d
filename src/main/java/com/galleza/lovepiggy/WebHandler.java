package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Opens the link's page through {@link UrlRouter}, which knows this model.
 */
public class WebHandler extends UriRouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra) {
        prepare(uri, extra);
        UrlRouter.openAppLink(context, uri.toString(), from);
    }
}
