/*
 * Static text helpers: coloring a range of a TextView's text with an optional size, reading a
 * formatted string resource with a fallback for a null context, and mapping a kind code to a file
 * suffix.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextFormatUtils {
  /*
  * 设置尺寸与颜色的SpannableText
  */
  public static void setSpannableText(Context context, TextView textView, String text, int start,
    int end, int textColor, boolean setSize,
    int textSize) {

    // start and end index into text; setSpan throws IndexOutOfBoundsException when they fall
    // outside it or end precedes start.
    SpannableString sp = new SpannableString(text);

    if (setSize) {
      // textSize is in sp and converted to pixels by DisplayUnits.spToPx before the span is built.
      sp.setSpan(new AbsoluteSizeSpan(DisplayUnits.spToPx(context, textSize)), start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // The color span is exclusive-inclusive, so text later inserted at end takes the color, while
    // the size span does not grow.
    sp.setSpan(new ForegroundColorSpan(textColor), start, end,
      Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    textView.setText(sp);
  }

  public static String getString (Context mContext, int resId, Object... formatArgs) {
    if (mContext != null) {
      return mContext.getResources().getString(resId,formatArgs);
    } else {
      // An empty string rather than null, so callers can use the result without a null check.
      return "";
    }
  }

  public static String getSuffix(int kind) {
    switch (kind) {
      // Only kind 6 maps to .svga; every other value falls to .zip.
      case 6:
        return  ".svga";
      default:
        return ".zip";
    }
  }
}
