/*
 * Declares string key-value storage with a presence check, a boolean-reporting setter and lookup
 * by key.
 */
package com.galleza.lovepiggy;

public interface KeyValueStore {

  boolean hasKey(String key);

  boolean setValue(String key, String value);

  String getValue(String key);
}
