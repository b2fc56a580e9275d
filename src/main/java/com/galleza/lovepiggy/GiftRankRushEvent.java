package com.galleza.lovepiggy;

/**
 * Posted when the user leaves the gift contribution board to go raise their rank (the "rush"
 * button on their own entry).
 */
public class GiftRankRushEvent {
}
