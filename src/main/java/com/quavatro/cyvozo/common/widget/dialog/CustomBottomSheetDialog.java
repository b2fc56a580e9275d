package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Base of the app's bottom sheet dialogs; subclasses set their own content view and style. */
public class CustomBottomSheetDialog extends BottomSheetDialog {

    public CustomBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }
}
