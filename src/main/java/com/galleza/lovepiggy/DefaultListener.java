/*
 * Declares no members of its own and carries only what Callbacks.Listener provides.
 */
package com.galleza.lovepiggy;

public class DefaultListener implements Callbacks.Listener {
}
