package com.galleza.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Common base of the Ik dialogs (alert, bottom sheet, loading). It adds nothing to the platform
 * dialog; the subclasses build on its show, dismiss, content and listener methods.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
