package com.galleza.lovepiggy;

/**
 * Hears share outcomes: msgResult 1 success, 2 cancel, 3/4 and negative codes failure. It is a
 * listener of the app's message dispatcher ({@link MainLooperMessageBus}).
 */
public interface ShareMessageListener extends EventMessageObserver {
}
