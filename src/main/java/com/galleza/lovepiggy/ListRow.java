package com.galleza.lovepiggy;

/**
 * One row of a multi-type list: the view type and the data that the row shows.
 */
public class ListRow {

    private final int type;

    private final Object data;

    public ListRow(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /** The view type of the row. */
    public int getRowType() {
        return type;
    }

    /** The data of the row. */
    public Object getRowData() {
        return data;
    }
}
