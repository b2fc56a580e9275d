package com.galleza.lovepiggy;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text: SpanBuilder.from(text).color(c).build(), and joins styled parts with
 * concat.
 */
public final class SpanBuilder {

    private final CharSequence text;
    private Integer color;

    private SpanBuilder(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    public static SpanBuilder from(CharSequence text) {
        return new SpanBuilder(text);
    }

    /** The text colour (ARGB) over the whole text. */
    public SpanBuilder color(int color) {
        this.color = color;
        return this;
    }

    public CharSequence build() {
        SpannableString span = new SpannableString(text);
        if (color != null) {
            span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** The parts one after another, each keeping its spans. */
    public static CharSequence concat(CharSequence... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts != null) {
            for (CharSequence part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder;
    }
}
