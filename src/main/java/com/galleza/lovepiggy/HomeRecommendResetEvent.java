package com.galleza.lovepiggy;

/**
 * Tells the recommendation lists to drop the pages they loaded beyond the first.
 */
public class HomeRecommendResetEvent {
}
