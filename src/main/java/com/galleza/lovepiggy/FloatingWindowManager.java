package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.view.FloatingView;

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

    /**
     * Shows the window for the room with showId: a floating view of the room that lives on (the
     * view sets itself when it has one) is put on the top activity through FloatingViewHolder.
     */
    public void show(String showId) {
        this.showId = showId == null ? "" : showId;
        setVisible(true);
        Activity top = ActivityTracker.INSTANCE.getTopActivity();
        if (top == null) {
            return;
        }
        FloatingViewHolder holder = FloatingViewHolder.getInstance();
        holder.removeFromContainer();
        FloatingView view = new FloatingView(top.getApplicationContext());
        view.setData();
        if (floatingView != view) {
            return;
        }
        holder.setView(view);
        holder.setEnabled(true);
        holder.setPendingShow(true);
        holder.setListener(view::onAttachActivity);
        holder.show();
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
