package com.galleza.lovepiggy;

/**
 * The network is back; views reload what failed.
 */
public class NetworkRecoveredEvent {
}
