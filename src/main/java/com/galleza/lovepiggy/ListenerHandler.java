/*
 * Declares no members of its own; it only extends ResultHandler.
 */
package com.galleza.lovepiggy;

public interface ListenerHandler extends ResultHandler {}
