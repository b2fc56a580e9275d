/*
 * Adds a mutable enabled flag to a menu entry; the id-only constructor makes an enabled entry with
 * a null intent.
 */
package com.galleza.lovepiggy;

import android.content.Intent;

public class ExtendedMenuItem extends MenuItemBase.Entry {
  public boolean enabled;

  public ExtendedMenuItem(int id) {
    this(id, true, null);
  }

  public ExtendedMenuItem(int id, boolean enabled, Intent intent) {
    super(id, intent);
    this.enabled = enabled;
  }
}
