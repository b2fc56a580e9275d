package com.galleza.lovepiggy;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

  /**
   * All fields stay 0 until initScreenMetrics runs. Until then, dpToPx returns 0 for every input.
   */
  public static int screenWidthPx;
  public static int screenWidthDp;
  public static int screenHeightPx;
  public static int screenHeightDp;
  public static float density;

  public static void initScreenMetrics(Context context) {
    if (context == null) {
      return;
    }

    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);

    screenWidthPx = dm.widthPixels;
    screenHeightPx = dm.heightPixels;
    density = dm.density;
    screenWidthDp = (int) (dm.widthPixels / density);
    screenHeightDp = (int) (dm.heightPixels / density);
  }

  public static int dpToPx(float dpValue) {
    // Adding 0.5 rounds positive values to the nearest pixel, e.g. 10dp at density 2.75 gives 28.
    return (int) (dpValue * density + 0.5f);
  }

}
