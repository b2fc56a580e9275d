/*
 * Holds a dialog that passes its theme id straight to BaseDialog, and 0 is not replaced by a theme
 * attribute; its Builder only stores the context.
 */
package com.galleza.common.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

public class IkLoadingDialog extends BaseDialog {
    public IkLoadingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public IkLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
