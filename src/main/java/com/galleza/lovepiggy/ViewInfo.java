package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Abstraction exposing a view's context, attachment, visibility, size, hardware acceleration and
 * drawing time, plus invalidate.
 */
public interface ViewInfo {

    Context getContext();

    boolean isAttached();

    boolean isShown();

    int getHeight();

    int getWidth();

    boolean isHardwareAccelerated();

    long getDrawingTime();

    void invalidate();
}
