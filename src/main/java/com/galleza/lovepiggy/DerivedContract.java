package com.galleza.lovepiggy;

/**
 * Declares no members of its own; implementing BaseContract is all it requires.
 */
public interface DerivedContract extends BaseContract {}
