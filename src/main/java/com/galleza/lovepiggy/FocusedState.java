/*
 * Declares a final class that has no fields or methods.
 */
package com.galleza.lovepiggy;

public final class FocusedState {
}
