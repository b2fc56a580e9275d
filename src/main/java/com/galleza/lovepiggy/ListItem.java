package com.galleza.lovepiggy;

/**
 * One adapter row. viewType selects the layout and data is the row payload.
 */
public class ListItem {
    private int viewType;
    private Object data;
    private boolean flagged = false;

    public ListItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public ListItem(int viewType, Object data, boolean flagged) {
        this.viewType = viewType;
        this.data = data;
        this.flagged = flagged;
    }

    /**
     * viewType stays 0 and flagged stays false.
     */
    public ListItem(Object data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
