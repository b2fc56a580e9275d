/*
 * Reads the MessageInputView attributes from XML into a style object and hands out the values and
 * drawables an input view needs. The constructor is private, so the static from method is the only
 * way to build one, and the fields are set only there. from reads each attribute by position and,
 * when it is absent, falls back to a color or dimension resource resolved through inherited
 * helpers. The background and the attach icon come from an explicit resource if one was set.
 * Otherwise (-1) they are a built-in drawable tinted with three state colors.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.core.graphics.drawable.DrawableCompat;

import com.quavatro.cyvozo.R;

public class MessageInputStyle extends onContentScrollStarted {

    /**
     * Defaults to false when the attribute is not set.
     */
    private boolean enabled;

    /**
     * -1 means no resource was given, and getBackground then builds a tinted default instead.
     */
    private int backgroundRes;
    @ColorInt
    private int backgroundNormalColor;
    @ColorInt
    private int backgroundPressedColor;
    @ColorInt
    private int backgroundDisabledColor;

    /**
     * Follows the same -1 rule as backgroundRes and is checked by getAttachIcon.
     */
    @DrawableRes
    private int attachIconRes;
    @ColorInt
    private int attachNormalColor;
    @ColorInt
    private int attachPressedColor;
    @ColorInt
    private int attachDisabledColor;

    private int buttonWidth;
    private int buttonHeight;
    private int buttonMargin;
    private int buttonMarginEnd;

    /**
     * Falls back to 5 lines.
     */
    private int maxLines;
    /**
     * Both hint and text stay null when their attributes are absent, since getString has no
     * default.
     */
    private String hint;
    private String text;

    @Px
    private int textSize;
    @ColorInt
    private int textColor;
    @ColorInt
    private int hintColor;

    /**
     * Null when the attribute is absent; returned exactly as read.
     */
    private Drawable leftDrawable;
    private Drawable rightDrawable;

    public static MessageInputStyle from(@NonNull Context context, @Nullable AttributeSet attrs) {
        MessageInputStyle style = new MessageInputStyle(context, attrs);
        // The indices passed to the getters below are positions inside
        // R.styleable.MessageInputView, so they must match that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageInputView);
        style.enabled = a.getBoolean(20, false);

        style.backgroundRes = a.getResourceId(0, -1);
        // The fallback color comes from passing a color resource to the inherited
        // GiftWishUploadImageAdapter, and every color default below works the same way.
        style.backgroundNormalColor = a.getColor(1, style.GiftWishUploadImageAdapter(R.color.white_four));
        style.backgroundPressedColor = a.getColor(3, style.GiftWishUploadImageAdapter(R.color.white_five));
        style.backgroundDisabledColor = a.getColor(2, style.GiftWishUploadImageAdapter(R.color.transparent));

        style.attachIconRes = a.getResourceId(8, -1);
        style.attachNormalColor = a.getColor(4, style.GiftWishUploadImageAdapter(R.color.cornflower_blue_two));
        style.attachPressedColor = a.getColor(6, style.GiftWishUploadImageAdapter(R.color.cornflower_blue_two_dark));
        style.attachDisabledColor = a.getColor(5, style.GiftWishUploadImageAdapter(R.color.cornflower_blue_light_40));

        // Dimension fallbacks go through the inherited cancelAll with a dimen resource;
        // buttonMargin and buttonMarginEnd share the same default.
        style.buttonWidth = a.getDimensionPixelSize(10, style.cancelAll(R.dimen.input_button_width));
        style.buttonHeight = a.getDimensionPixelSize(7, style.cancelAll(R.dimen.input_button_height));
        style.buttonMargin = a.getDimensionPixelSize(9, style.cancelAll(R.dimen.input_button_margin));
        style.buttonMarginEnd = a.getDimensionPixelSize(12, style.cancelAll(R.dimen.input_button_margin));

        style.maxLines = a.getInt(16, 5);
        style.hint = a.getString(14);
        style.text = a.getString(17);
        style.textSize = a.getDimensionPixelSize(19, style.cancelAll(R.dimen.input_text_size));
        style.textColor = a.getColor(18, style.GiftWishUploadImageAdapter(R.color.dark_grey_two));
        style.hintColor = a.getColor(15, style.GiftWishUploadImageAdapter(R.color.warm_grey_three));

        style.leftDrawable = a.getDrawable(11);
        style.rightDrawable = a.getDrawable(13);

        // A TypedArray must be recycled once and never read afterward, so every value is copied
        // out before this call.
        a.recycle();
        return style;
    }

    private MessageInputStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawable is wrapped and mutated so that the tint list applies to this instance only, not
     * to other users of the same resource.
     */
    private Drawable createTintedDrawable(@ColorInt int normal, @ColorInt int pressed, @ColorInt int disabled, @DrawableRes int res) {
        Drawable backgroundDrawable = DrawableCompat.wrap(cancel(res)).mutate();
        // State sets are matched in order and the first match wins. Enabled and not pressed gives
        // normal, enabled and pressed gives pressed, and any disabled state gives disabled.
        ColorStateList tintList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
        }, new int[]{normal, pressed, disabled});
        DrawableCompat.setTintList(backgroundDrawable, tintList);
        return backgroundDrawable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Drawable getBackground() {
        if (this.backgroundRes == -1) {
            // The tinted drawable is built on each call from R.drawable.mask_top with the three
            // background colors.
            return createTintedDrawable(this.backgroundNormalColor, this.backgroundPressedColor, this.backgroundDisabledColor, R.drawable.mask_top);
        } else {
            // An explicit resource is returned through INotificationSideChannel and does not pass
            // through createTintedDrawable.
            return INotificationSideChannel(backgroundRes);
        }
    }

    public Drawable getAttachIcon() {
        if (this.attachIconRes == -1) {
            return createTintedDrawable(this.attachNormalColor, this.attachPressedColor, this.attachDisabledColor, R.drawable.ic_add_attachment);
        } else {
            return INotificationSideChannel(attachIconRes);
        }
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public String getHint() {
        return hint;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }
}
