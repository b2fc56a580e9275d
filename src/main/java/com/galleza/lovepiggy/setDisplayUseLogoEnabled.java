package com.galleza.lovepiggy;

/**
 * Passes the first value straight to the callback.
 */
class setDisplayUseLogoEnabled implements setHomeButtonEnabled {
  @Override
  public void GiftWishUploadImageAdapter(String value, String extra, setHomeButtonEnabled.cancel l) {
    // When ApplicationContextHolder.isDebuggable() is true this throws instead of calling back. A null listener
    // is ignored.
    if (ApplicationContextHolder.isDebuggable()) {
      throw new RuntimeException("impossible");
    } else if (null != l) {
      l.INotificationSideChannel(value);
    }
  }
}
