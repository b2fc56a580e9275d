/*
 * A RelativeLayout that passes the end of its own view animation on to a FullScreenGiftPlayer. The
 * presenter starts null and is set only through setPresenter; until then onAnimationEnd does no
 * more than the base class. All three constructors call init, so setup added there runs whichever
 * constructor is used.
 */
package com.cyvozo.gift.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.FullScreenGiftPlayer;

public class FullScreenGiftContainer extends RelativeLayout {

    private FullScreenGiftPlayer presenter;

    public FullScreenGiftContainer(@NonNull Context context) {
        super(context);

        init();
    }

    public FullScreenGiftContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FullScreenGiftContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    // Nothing to set up yet.
    public void init() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        if (presenter != null) {
            presenter.onAnimationEnd();
        }
    }

    /**
     * Replaces any earlier presenter; passing null stops the forwarding.
     */
    public void setPresenter(FullScreenGiftPlayer presenter) {
        this.presenter = presenter;
    }
}
