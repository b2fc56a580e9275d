package com.galleza.lovepiggy;

/**
 * A paged slider of the gift wall; see SliderContainer.
 */
public interface ScoreSliderView extends SliderContainer {
}
