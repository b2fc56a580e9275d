package com.galleza.lovepiggy;

/**
 * An observer of downlink messages registered through the facade.
 */
public interface MsgObserver extends ConnMessageObserver {
}
