package com.galleza.lovepiggy;

/** A big gift effect (SVGA, video or, as {@link SpineEndEvent}, spine) has ended; posted on the app's event bus. */
public class GiftEffectEndEvent {
}
