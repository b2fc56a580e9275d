package com.galleza.lovepiggy;

/**
 * A no-argument callback under the name the gallery, timeout and profile footer code use; it is a
 * {@link Task}, so it can be handed to the executors.
 */
public interface VoidCallback extends Task {
}
