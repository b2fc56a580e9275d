package com.galleza.lovepiggy;

/**
 * A paged slider of the gift wall that follows its pager's page changes; see SliderContainer.
 */
public interface PageSelectionObserver extends SliderContainer {
}
