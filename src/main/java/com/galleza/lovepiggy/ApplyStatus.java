package com.galleza.lovepiggy;

/**
 * A row of the room's manage list that may stand for a user waiting for a seat.
 */
public interface ApplyStatus {
    boolean isApplying();
}
