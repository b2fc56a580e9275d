package com.galleza.lovepiggy;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * A toast builder: the text and duration are given first, a style may be set, and getToast makes
 * the toast in a context themed with that style.
 */
public class OkToast {

    private final Context context;
    private final int resId;
    private final int duration;
    private int style;

    private OkToast(Context context, @StringRes int resId, int duration) {
        this.context = context;
        this.resId = resId;
        this.duration = duration;
    }

    public static OkToast makeText(Context context, @StringRes int resId, int duration) {
        return new OkToast(context, resId, duration);
    }

    public OkToast setStyle(@StyleRes int style) {
        this.style = style;
        return this;
    }

    /** The toast, or null when there is no context to make it in. */
    @Nullable
    public Toast getToast() {
        if (context == null) {
            return null;
        }
        Context themed = style != 0 ? new ContextThemeWrapper(context, style) : context;
        return Toast.makeText(themed, resId, duration);
    }
}
