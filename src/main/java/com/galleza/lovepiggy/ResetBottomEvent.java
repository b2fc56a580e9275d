package com.galleza.lovepiggy;

/**
 * Asks the gift wall's bottom bar to return to its start state.
 */
public class ResetBottomEvent {
}
