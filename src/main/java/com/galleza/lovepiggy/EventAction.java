package com.galleza.lovepiggy;

import rx.functions.Action1;

/**
 * Action taking each event of an event stream as a plain object (see
 * BalanceManager.observe().subscribeAction).
 */
public abstract class EventAction implements Action1<Object> {
}
