package com.galleza.lovepiggy;

/**
 * A title of a pager tab bar (CommonNavigator). The navigator tells it when its page is selected
 * or left and how far a swipe has gone.
 */
public interface PagerTitle {

    /** The page at index became the selected one. */
    void onTitleSelected(int index, int totalCount);

    /** The page at index is no longer selected. */
    void onTitleDeselected(int index, int totalCount);

    /** enterPercent runs from 0 to 1 while the page at index scrolls in. */
    void onTitleEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** leavePercent runs from 0 to 1 while the page at index scrolls out. */
    void onTitleLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
