package com.galleza.lovepiggy;

/**
 * Receives the numbered messages of EventCenter (addObserver/removeObserver); the same observer
 * type as EventMessageObserver, under the name the base activity uses.
 */
public interface IEventListener extends EventMessageObserver {
}
