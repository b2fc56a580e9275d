package com.galleza.lovepiggy;

/**
 * The room's rank list changed; shown rank lists reload.
 */
public class RankListRefreshEvent {
}
