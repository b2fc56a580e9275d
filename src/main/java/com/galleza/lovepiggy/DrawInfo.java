/*
 * Holds a name, description and value set once by the constructor, plus a count that starts at
 * zero; no member here changes count.
 */
package com.galleza.lovepiggy;

public class DrawInfo {
  private int count = 0;
  private final String name;
  private final String description;
  private final String value;

  public DrawInfo(String name, String description, String value) {
    this.name = name;
    this.description = description;
    this.value = value;
  }

  public String getName() {
    return this.name;
  }

  public String getDescription() {
    return this.description;
  }

  public String getValue() {
    return this.value;
  }

  public int getCount() {
    return this.count;
  }
}
