package com.galleza.lovepiggy;

/**
 * The gift list of a gift wall changed (handed on by {@link GiftWallCallback#onGiftUpdate}).
 */
public class GiftUpdateEvent {
}
