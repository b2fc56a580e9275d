/*
 * Static view utilities: unique view ids with a counter-based fallback below API 17, visibility
 * updates that skip unchanged values, and swapping one child for another at the same position in
 * its parent.
 */
package com.galleza.lovepiggy;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View相关工具：生成View id、设置可见性、替换View。
 * API 17 以上使用 View.generateViewId()。
 */


public class ViewHelper {

  /**
   * Holds the next id to hand out, starting at 1; only read below API 17.
   */
  private static final AtomicInteger viewIdGenerator = new AtomicInteger(1);

  public static int generateViewId() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      for (; ; ) {
        final int result = viewIdGenerator.get();
        // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
        int newValue = result + 1;
        if (newValue > 0x00FFFFFF) newValue = 1; // roll over to 1, not 0.
        // Compare-and-set retries when another thread moved the counter in between, so two threads
        // never get the same value from one step; at 0x00FFFFFF the caller gets that value and the
        // counter wraps to 1.
        if (viewIdGenerator.compareAndSet(result, newValue)) {
          return result;
        }
      }

    } else {
      return View.generateViewId();
    }

  }

  public static void setVisibility(View childView, int visibility) {
    if (childView != null && childView.getVisibility() != visibility)
      childView.setVisibility(visibility);
  }

  public static void replaceView(View oldView, View newView) {
    // oldView must have a ViewGroup parent; with none, indexOfChild fails with
    // NullPointerException.
    ViewGroup parent = (ViewGroup) oldView.getParent();
    int index = parent.indexOfChild(oldView);
    try {
      parent.removeView(oldView);
    } catch (Exception e) {
      IKLog.d(e.getMessage());
    }
    // The new view takes the old view's index and its layout params, still readable from oldView
    // after removal.
    parent.addView(newView, index, oldView.getLayoutParams());
  }

}
