package com.galleza.lovepiggy;

/**
 * Declares no fields or methods, so it holds no state.
 */
public class unregisterCallback {
}
