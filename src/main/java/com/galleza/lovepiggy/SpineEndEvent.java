package com.galleza.lovepiggy;

/** A spine gift play has ended; posted on the app's event bus. */
public class SpineEndEvent {
}
