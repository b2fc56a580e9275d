/*
 * Stores the given Context and creates a Handler bound to the main thread's Looper; it does
 * nothing else.
 */
package com.quavatro.cyvozo.mechanism.localimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ImageScanner {
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageScanner(Context context) {
        this.context = context;
    }
}
