/*
 * Static facade over the object returned by getShuffleMode.cancelAll(). Each method fetches that
 * object on every call and forwards a single value to it or returns one from it. Every method
 * except getTokens first goes through asBinder(). No state is kept here, so results depend only on
 * that object.
 */
package com.galleza.lovepiggy;

import java.util.Set;

/**
 * Abstract with only static members, so it is used through the class and never instantiated.
 */
public abstract class ShuffleModeHelper {

  public static String getToken() {
    return getShuffleMode.cancelAll().asBinder().INotificationSideChannel();
  }

  public static void setToken(String token) {
    getShuffleMode.cancelAll().asBinder().INotificationSideChannel$Stub(token);
  }

  /**
   * When isNodeExpire is false, this returns "" without touching the object; when true, it makes
   * the same call as getProxyValue.
   */
  public static String getSecondaryToken(boolean isNodeExpire) {
    if (isNodeExpire)
      return getShuffleMode.cancelAll().asBinder().INotificationSideChannel$Stub$Proxy();
    return "";
  }

  /**
   * The only method that reads from cancelAll()'s result directly instead of through asBinder().
   */
  public static Set<String> getTokens() {
    return getShuffleMode.cancelAll().cancel();
  }

  public static void notifyChange(String countryCode) {
    getShuffleMode.cancelAll().asBinder().notify(countryCode);
  }

  public static String getName() {
    // Calls the no-argument form of the method that setToken passes a token to.
    return getShuffleMode.cancelAll().asBinder().INotificationSideChannel$Stub();
  }

  public static void handleTransact(String accessToken) {
    getShuffleMode.cancelAll().asBinder().onTransact(accessToken);
  }

  public static boolean isDefault() {
    return getShuffleMode.cancelAll().asBinder().getDefaultImpl();
  }
  
  public static String getDescriptor() {
    return getShuffleMode.cancelAll().asBinder().IconCompatParcelizer();
  }

  public static int getCount() {
    return getShuffleMode.cancelAll().asBinder().cancel();
  }

  public static String getIdentity() {
    return getShuffleMode.cancelAll().asBinder().getInterfaceDescriptor();
  }

  public static String getProxyValue() {
    return getShuffleMode.cancelAll().asBinder().INotificationSideChannel$Stub$Proxy();
  }

  public static String getCurrent() {
    return getShuffleMode.cancelAll().asBinder().asInterface();
  }

  public static void setCurrent(String binder) {
    getShuffleMode.cancelAll().asBinder().asBinder(binder);
  }

  public static void setEnabled(boolean static_tx) {
    getShuffleMode.cancelAll().asBinder().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(static_tx);
  }

  public static String getLabel() {
    // No-argument counterpart of the call handleTransact makes with a token.
    return getShuffleMode.cancelAll().asBinder().onTransact();
  }

  public static void applyLabel(String label) {
    getShuffleMode.cancelAll().asBinder().INotificationSideChannel$Default(label);
  }

  public static int getSize() {
    return getShuffleMode.cancelAll().asBinder().cancelAll();
  }

}
