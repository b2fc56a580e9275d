package com.galleza.lovepiggy;

/**
 * One row of the home lists (notes, announcements, recommendations): the row's view type and the
 * data it shows. The adapters of the home page read rows through this type.
 */
public class HomeItem extends ListRow {

    public HomeItem(int type, Object data) {
        super(type, data);
    }

    public int getType() {
        return getRowType();
    }

    public Object getData() {
        return getRowData();
    }
}
