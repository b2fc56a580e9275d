package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops the references that outlive a destroyed activity: the input method manager keeps the last
 * focused views (and so their activity) until another window takes focus.
 */
public class ReferenceCleaner {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    public static void clearActivity(Activity activity) {
        clearContext(activity);
    }

    public static void clearObject(Object object) {
        if (object instanceof Context) {
            clearContext((Context) object);
        }
    }

    /** Clears the input method manager's view fields that belong to context. */
    public static void clearContext(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is not there on this platform version.
            }
        }
    }
}
