/*
 * Holds one process-wide expand/collapse listener and an expanded flag, so code that does not own
 * the panel can ask it to expand or collapse. Callers keep the flag current with setExpanded;
 * expand and collapseIfExpanded only forward to the listener and never change it.
 */
package com.galleza.lovepiggy;

public class CollapseController {
    private boolean expanded;
    private CollapseListener listener;

    private CollapseController() {
    }

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile CollapseController instance;

    public static CollapseController getInstance() {
        if (instance == null) {
            synchronized (CollapseController.class) {
                if (instance == null) {
                    instance = new CollapseController();
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null turns
     * both actions into no-ops.
     */
    public void setListener(CollapseListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void collapseIfExpanded() {
        if ((this.listener != null) && this.expanded) {
            this.listener.onCollapse();
        }
    }

    public void expand() {
        if ((this.listener != null)) {
            this.listener.onExpand();
        }
    }

    public interface CollapseListener {
        void onExpand();
        void onCollapse();
    }
}
