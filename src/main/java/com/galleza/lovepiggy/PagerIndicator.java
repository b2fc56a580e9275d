package com.galleza.lovepiggy;

import android.graphics.Rect;

import java.util.List;

/**
 * The indicator of a pager tab bar (CommonNavigator): it follows the swipes of the pager under
 * the titles whose bounds the navigator hands it.
 */
public interface PagerIndicator {

    /** position + positionOffset is where the pager is; positionOffset runs from 0 to 1. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * One entry per title, in the indicator's coordinates: the whole title, and the bounds of its
     * content (the text) when the title can measure it, else the whole title again.
     */
    void onTitleBounds(List<Rect> titleBounds, List<Rect> contentBounds);

    /**
     * Whether a push task was seen before; a task seen for the first time is recorded
     * (RequestDeduplicator), so asking again answers true.
     */
    static boolean isRepeatedPushTask(String taskId) {
        return taskId != null && RequestDeduplicator.isDuplicate(taskId);
    }
}
