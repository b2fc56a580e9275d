package com.galleza.lovepiggy;

/**
 * The host muted the current user's mic.
 */
public class RemoveActivityEvent {
}
