package com.galleza.lovepiggy;

/**
 * Has no members, so it holds no state and no behavior; instances carry no state.
 */
public final class Placeholder {
}
