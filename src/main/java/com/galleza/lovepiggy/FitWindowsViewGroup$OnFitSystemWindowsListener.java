/*
 * Callback for window inset changes and for changes to the fit-system-windows state.
 */
package com.galleza.lovepiggy;

import android.view.InsetsState;

public interface FitWindowsViewGroup$OnFitSystemWindowsListener {

    void onInsetsChanged(InsetsState insets);

    void onFitSystemWindowsChanged();
}
