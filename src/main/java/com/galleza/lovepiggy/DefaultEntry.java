package com.galleza.lovepiggy;

/**
 * Adds nothing to BaseEntry beyond being a concrete, instantiable subtype.
 */
class DefaultEntry extends BaseEntry {
  public DefaultEntry() {
  }
}
