package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.business.main.ui.TeenagerSettingActivity;

/**
 * Opens the teenager mode setting page. The link's "mode" picks the page (1 sets a password, 2
 * closes the mode); without it the page opens to set one.
 */
public class TeenagerSettingHandler extends UriRouteHandler {

    @Override
    public void handle(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra) {
        prepare(uri, extra);
        int mode = parseUid(uri.getQueryParameter("mode"));
        TeenagerSettingActivity.Companion.start(context, mode == 2 ? 2 : 1);
    }
}
