package com.galleza.lovepiggy;

/**
 * Insets changes deliver the new state; the fit change carries no data.
 */
public interface FitWindowsViewGroup$OnFitSystemWindowsListener {

    void onInsetsChanged(InsetsState insets);

    void onFitSystemWindowsChanged();
}
