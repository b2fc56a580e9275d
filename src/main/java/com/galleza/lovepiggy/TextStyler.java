package com.galleza.lovepiggy;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Sets a text on a TextView with the characters from start to end (exclusive) in color, bold when
 * asked, and in textSizeSp when that is above 0. A range outside the text sets it plain.
 */
public final class TextStyler {

    private TextStyler() {
    }

    public static void style(TextView view, String text, int start, int end, int color, boolean bold, int textSizeSp) {
        if (view == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        if (start < 0 || end > text.length() || start >= end) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSizeSp > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
