/*
 * Mutable holder for a single int type value, set at construction.
 */
package com.galleza.lovepiggy;

public class TypeHolder {
  public int type;

  public TypeHolder(int type) {
    this.type = type;
  }
}
