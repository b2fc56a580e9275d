package com.galleza.lovepiggy;

import android.view.View;
import android.view.ViewGroup;

/**
 * The floating window of the audio room that keeps playing once its page is left: the view showing
 * it (the floating view sets itself), the show id of its room, and whether it is shown. The room
 * page hides it while open and dismisses it when it is destroyed.
 */
public final class FloatingWindowManager {
    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    private View floatingView;
    private String showId = "";
    private boolean visible;

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public static FloatingWindowManager instance() {
        return INSTANCE;
    }

    public void setFloatingView(View view) {
        this.floatingView = view;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public View getFloatingView() {
        return floatingView;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (floatingView != null) {
            floatingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /** Shows the window for the room with showId. */
    public void show(String showId) {
        this.showId = showId == null ? "" : showId;
        setVisible(true);
    }

    public String getShowId() {
        return showId;
    }

    /** Takes the floating view off the screen; it stays set. */
    public void dismiss() {
        visible = false;
        View view = floatingView;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes the floating view off the screen and forgets it and its room. */
    public void dismissAll() {
        dismiss();
        floatingView = null;
        showId = "";
    }
}
