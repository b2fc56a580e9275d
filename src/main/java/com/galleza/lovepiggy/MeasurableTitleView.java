package com.galleza.lovepiggy;

/**
 * A title of a pager indicator. The indicator tells it when its page is selected or left and how
 * far a swipe has gone, and reads the bounds of its content to place the indicator under it.
 */
public interface MeasurableTitleView extends InnerPagerTitle {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** enterPercent runs from 0 to 1 while the page at index scrolls in. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** leavePercent runs from 0 to 1 while the page at index scrolls out. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();

    /** The navigator's calls (PagerTitle) hand on to the methods above. */
    @Override
    default void onTitleSelected(int index, int totalCount) {
        onSelected(index, totalCount);
    }

    @Override
    default void onTitleDeselected(int index, int totalCount) {
        onDeselected(index, totalCount);
    }

    @Override
    default void onTitleEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    default void onTitleLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        onLeave(index, totalCount, leavePercent, leftToRight);
    }
}
