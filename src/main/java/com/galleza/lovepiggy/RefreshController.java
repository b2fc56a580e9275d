/*
 * Declares a controller for a refresh layout that uses the SmartRefreshLayout library's
 * RefreshState. Most methods return a RefreshController, which lets calls be chained.
 * animateOffset instead returns a ValueAnimator, and two getters return the spinner style and the
 * header view.
 */
package com.galleza.lovepiggy;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新控制器接口
 */
public interface RefreshController {

    @NonNull
    RefreshStyle getSpinnerStyle();

    RefreshController reset();

    RefreshController setState(@NonNull RefreshState state);

    ValueAnimator animateOffset(int offset);

    RefreshController finish(int delay, boolean success);

    RefreshController setOffset(@NonNull RefreshPart which, int offset);

    RefreshController setEnabled(boolean enabled);

    RefreshController setEnabled(@NonNull RefreshPart which, boolean enabled);

    RefreshController setVisible(@NonNull RefreshPart which, boolean visible);

    @NonNull
    RefreshHeaderView getRefreshHeader();

    RefreshController setDuration(int duration);

}
