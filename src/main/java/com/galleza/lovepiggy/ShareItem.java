package com.galleza.lovepiggy;

/**
 * One icon of the room share panel: its title, its icon and what a tap on it does. An item may be
 * selectable (a tap toggles its select state 0/1) and may show a red dot; by default it is
 * neither.
 */
public abstract class ShareItem {

    private final String title;
    private final int iconRes;
    private int selectState;

    public ShareItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    /** The item was tapped. */
    public abstract void onItemClick();

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelectable() {
        return false;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public boolean hasRedDot() {
        return false;
    }
}
