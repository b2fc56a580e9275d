/*
 * Declares the EffectsForwardingState class, which has no fields or methods.
 */
package com.galleza.lovepiggy;

public class EffectsForwardingState {
}
