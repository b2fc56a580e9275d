package com.galleza.lovepiggy;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;

/**
 * Small builder of styled text pieces, and the join of such pieces into one text.
 */
public class RichText {

    private final String text;
    private Integer color;

    private RichText(String text) {
        this.text = text == null ? "" : text;
    }

    public static RichText of(String text) {
        return new RichText(text);
    }

    public RichText color(int color) {
        this.color = color;
        return this;
    }

    public SpannableString build() {
        SpannableString result = new SpannableString(text);
        if (color != null && text.length() > 0) {
            result.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * The pieces one after another, keeping their spans; null pieces are skipped.
     */
    public static CharSequence concat(Collection<? extends CharSequence> pieces) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (pieces != null) {
            for (CharSequence piece : pieces) {
                if (piece != null) {
                    builder.append(piece);
                }
            }
        }
        return builder;
    }
}
