package com.galleza.lovepiggy;

/** The level_info of a gift (GiftModel); GiftLevelInfo holds the fields. */
public class onPrepareFromMediaId extends GiftLevelInfo {
}
