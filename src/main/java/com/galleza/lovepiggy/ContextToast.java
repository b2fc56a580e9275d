package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A short toast in the given context; empty text shows nothing.
 */
public final class ContextToast {

    private ContextToast() {
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
