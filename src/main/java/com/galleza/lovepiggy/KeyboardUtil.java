package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;

/**
 * Soft keyboard under the name the search and room dialogs use; hands on to {@link KeyboardUtils}.
 */
public class KeyboardUtil {

    public static void showKeyboard(Context context, View view) {
        KeyboardUtils.showKeyboard(context, view);
    }

    public static void show(Context context, View view) {
        KeyboardUtils.showSoftInput(context, view);
    }

    public static void hideKeyboard(View view, Context context) {
        KeyboardUtils.hideKeyboard(view, context);
    }

    public static void hide(Activity activity, IBinder windowToken) {
        KeyboardUtils.hideSoftInput(activity, windowToken);
    }
}
