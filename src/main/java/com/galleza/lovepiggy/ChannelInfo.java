/*
 * Holds a name and a configuration object of type b, both set in the constructor and read through
 * getters.
 */
package com.galleza.lovepiggy;

import com.huawei.hianalytics.c.b;

public class ChannelInfo {
  private b config;
  private String name;

  public ChannelInfo(b config, String name) {
    this.config = config;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public b getConfig() {
    return config;
  }
}
