package com.galleza.lovepiggy;

/**
 * Adds no members to IntArrayBase.
 */
public interface CircularIntArray extends IntArrayBase{
}
