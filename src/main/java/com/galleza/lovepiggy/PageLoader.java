/*
 * Shows and hides a loading spinner inside a given container. The ProgressBar is created lazily on
 * the first reload() and reused afterwards. release() removes it and forgets it, so a later
 * reload() builds a new one.
 */
package com.galleza.lovepiggy;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading indicator of a page: reload() shows a spinner over the container, cancelLoad()
 * hides it and release() takes it out of the container.
 */
public class PageLoader {

    private final ViewGroup container;
    private ProgressBar progress;

    public PageLoader(ViewGroup container) {
        this.container = container;
    }

    public void reload() {
        if (container == null) {
            return;
        }
        // The spinner is added only once. Repeated reload() calls just make the existing view
        // visible again.
        if (progress == null) {
            progress = new ProgressBar(container.getContext());
            // Only a FrameLayout gets layout params that center the spinner. Other containers
            // receive it with their default params.
            if (container instanceof FrameLayout) {
                container.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                container.addView(progress);
            }
        }
        progress.setVisibility(ProgressBar.VISIBLE);
    }

    public void cancelLoad() {
        if (progress != null) {
            progress.setVisibility(ProgressBar.GONE);
        }
    }

    public void release() {
        if (progress != null && container != null) {
            container.removeView(progress);
        }
        // Cleared even when the container is null, so a released loader never touches the old view
        // again.
        progress = null;
    }
}
