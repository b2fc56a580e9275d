/*
 * Three named load-state constants, each a distinct LoadStateName labelled with its own name.
 */
package com.galleza.lovepiggy;

public final class LoadState {
    public static final LoadStateName NULL = new LoadStateName("NULL");
    public static final LoadStateName UNINITIALIZED = new LoadStateName("UNINITIALIZED");
    public static final LoadStateName DONE = new LoadStateName("DONE");
}
