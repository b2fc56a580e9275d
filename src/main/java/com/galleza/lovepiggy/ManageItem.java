package com.galleza.lovepiggy;

/**
 * One row of the room's manage list: its view type, its data and whether its user is waiting for a
 * seat.
 */
public class ManageItem extends ListRow implements ApplyStatus {
    private final boolean applying;

    public ManageItem(int type, Object data) {
        this(type, data, false);
    }

    public ManageItem(int type, Object data, boolean applying) {
        super(type, data);
        this.applying = applying;
    }

    public int getType() {
        return getRowType();
    }

    public Object getData() {
        return getRowData();
    }

    @Override
    public boolean isApplying() {
        return applying;
    }
}
