package com.galleza.lovepiggy;

/**
 * One adapter row. viewType selects the layout and data is the row payload; it is the row type
 * ({@link ListRow}) the multi-type adapters read.
 */
public class ListItem extends ListRow {
    private boolean flagged = false;

    public ListItem(int viewType, Object data) {
        super(viewType, data);
    }

    public ListItem(int viewType, Object data, boolean flagged) {
        super(viewType, data);
        this.flagged = flagged;
    }

    /**
     * viewType stays 0 and flagged stays false.
     */
    public ListItem(Object data) {
        super(0, data);
    }

    public int getViewType() {
        return getRowType();
    }

    public Object getData() {
        return getRowData();
    }

    public boolean isFlagged() {
        return flagged;
    }
}
