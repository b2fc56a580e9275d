package com.galleza.lovepiggy;

/**
 * A paged slider of the gift wall; see SliderContainer.
 */
public interface SliderPageListener extends SliderContainer {
}
