package com.galleza.lovepiggy;

/**
 * A paged slider of the gift wall (gifts, score gifts or the bag): a view that shows its items
 * page by page in a pager. SliderPageListener, ScoreSliderView and
 * PackersWallView are this same kind under the names the three sliders use.
 */
public interface SliderContainer {
}
