package com.galleza.lovepiggy;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Builds the text of a room chat row: an optional coloured nick name, the message, and an optional
 * trailing icon (for example a "welcome" or "recharge" button) that can take taps.
 */
public class setExclusiveItemChecked {

    /**
     * The message followed by the icon, when there is one.
     */
    public static CharSequence cancel(String content, int iconSize, Drawable icon, View.OnClickListener iconClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            builder.append(content);
        }
        appendIcon(builder, iconSize, icon, iconClick);
        return builder;
    }

    /**
     * "nick content" with each part in its colour, then the icon, when there is one.
     */
    public static CharSequence cancelAll(String nick, int nickColor, String content, int contentColor, int iconSize, Drawable icon, View.OnClickListener iconClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(nick)) {
            builder.append(nick);
            builder.setSpan(new ForegroundColorSpan(nickColor), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
        }
        if (!TextUtils.isEmpty(content)) {
            int start = builder.length();
            builder.append(content);
            builder.setSpan(new ForegroundColorSpan(contentColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        appendIcon(builder, iconSize, icon, iconClick);
        return builder;
    }

    private static void appendIcon(SpannableStringBuilder builder, int iconSize, Drawable icon, final View.OnClickListener iconClick) {
        if (icon == null) {
            return;
        }
        // The icon keeps its aspect ratio at the given height.
        int height = iconSize > 0 ? iconSize : icon.getIntrinsicHeight();
        int width = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicWidth() * height / icon.getIntrinsicHeight() : height;
        icon.setBounds(0, 0, width, height);
        builder.append(' ');
        int start = builder.length();
        builder.append('\uFFFC');
        builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (iconClick != null) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    iconClick.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
