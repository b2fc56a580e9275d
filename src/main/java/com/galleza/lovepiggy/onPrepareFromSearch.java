package com.galleza.lovepiggy;

/** One entry of a gift's "dynamic" list (GiftModel.giftDynamics); GiftDynamic holds the fields. */
public class onPrepareFromSearch extends GiftDynamic {
}
