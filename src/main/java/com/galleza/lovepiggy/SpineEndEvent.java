package com.galleza.lovepiggy;

/**
 * A spine gift play has ended; posted on the app's event bus. It is a big gift effect's end too, so
 * the full-screen player, which waits for {@link GiftEffectEndEvent}, moves on to the next effect.
 */
public class SpineEndEvent extends GiftEffectEndEvent {
}
