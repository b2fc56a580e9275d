package com.galleza.lovepiggy;

/**
 * Posted when a recommendation list has shown a new first page.
 */
public class HomeRecommendShownEvent {
}
