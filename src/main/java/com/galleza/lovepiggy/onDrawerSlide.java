package com.galleza.lovepiggy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.util.Collection;

/**
 * Short toasts from anywhere, on the main thread, with the application context.
 */
public final class onDrawerSlide {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private onDrawerSlide() {
    }

    /**
     * Shows the text as a short toast. Empty text shows nothing.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast(text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    toast(text);
                }
            });
        }
    }

    /**
     * Shows the text as a short toast.
     */
    public static void show(CharSequence text) {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(text);
    }

    /**
     * Shows the text as a short toast.
     */
    public static void cancelAll(CharSequence text) {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(text);
    }

    /**
     * Shows the string resource as a short toast.
     */
    public static void cancelAll(@StringRes int resId) {
        Context context = onClick.cancelAll();
        if (context != null) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(context.getString(resId));
        }
    }

    /**
     * Whether the collection is null or empty.
     */
    public static boolean cancel(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private static void toast(CharSequence text) {
        Context context = onClick.cancelAll();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
