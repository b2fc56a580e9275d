package com.galleza.lovepiggy;

/**
 * Declares no members, so instances carry no state.
 */
public class ViewFactory {
}
