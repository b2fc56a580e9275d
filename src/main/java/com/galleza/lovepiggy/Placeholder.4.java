package com.galleza.lovepiggy;

/**
 * Has no members; instances carry no state.
 */
public class Placeholder {
}
