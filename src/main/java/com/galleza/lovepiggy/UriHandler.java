package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A jump handler written against handle(): it is a {@link JumpHandler}, whose entry point hands on
 * to handle.
 */
public abstract class UriHandler extends JumpHandler {

    public abstract void handle(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra);

    @Override
    public void onJump(@NonNull Context context, @NonNull Uri uri, @Nullable Object extra) {
        handle(context, uri, extra);
    }
}
