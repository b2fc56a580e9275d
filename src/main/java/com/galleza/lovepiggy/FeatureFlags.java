/*
 * Process-wide static switch and version number; both start at Java's defaults, false and 0, and
 * only the switch has a setter.
 */
package com.galleza.lovepiggy;

public final class FeatureFlags {

  /**
   * 判断feature是否开启
   * @return 返回true标识开启
   */
  public static final boolean isEnabled() {
    return enabled;
  }

  /**
   * @return feature的version
   */
  public static final int getVersion() {
    return version;
  }

  private static int version;

  private static boolean enabled;

  public static final void setEnabled(boolean enabled) {
      FeatureFlags.enabled = enabled;
  }
}
