/*
 * Keeps a set of listeners that many threads can update, guarded by the registry's own monitor,
 * and keeps them in order of first insertion.
 */
package com.galleza.lovepiggy;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry<Listener> {
  /**
   * A duplicate is stored once, so adding an existing listener again keeps its first position.
   */
  private final Set<Listener> listeners = new LinkedHashSet<Listener>();

  public void add(Listener listener) {
    synchronized (this) {
      listeners.add(listener);
    }
  }

  public boolean contains(Listener listener) {
    synchronized (this) {
      return listeners.contains(listener);
    }
  }

  public void remove(Listener listener) {
    synchronized (this) {
      listeners.remove(listener);
    }
  }
}
