package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.galleza.common.ui.R;

/** Drawables and colours shared by the Ik dialogs and the Ik title bar. */
public class IkUiDrawables {

    /** The UI accent colour: the ik_ui_theme_color resource. */
    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.ik_ui_theme_color);
    }

    /**
     * A plain background of one colour with rounded corners: all four when allCorners is true,
     * only the top two otherwise.
     */
    public static StateListDrawable roundedBackground(Context context, int color, int radius, boolean allCorners) {
        float r = radius;
        float[] radii = allCorners
                ? new float[]{r, r, r, r, r, r, r, r}
                : new float[]{r, r, r, r, 0, 0, 0, 0};
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadii(radii);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{}, shape);
        return drawable;
    }

    /**
     * A background of backgroundColor with the given corner radii, under a line of lineColor and
     * lineHeight pixels along its top edge.
     */
    public static Drawable topLineBackground(int backgroundColor, int lineColor, int lineHeight, float[] radii) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(lineColor);
        line.setCornerRadii(radii);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(backgroundColor);
        fill.setCornerRadii(radii);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{line, fill});
        layers.setLayerInset(1, 0, lineHeight, 0, 0);
        return layers;
    }

    /**
     * A background of backgroundColor with a line of lineColor and lineHeight pixels along its
     * top edge when lineOnTop, else along its bottom edge.
     */
    public static Drawable edgeLineBackground(int lineColor, int backgroundColor, int lineHeight, boolean lineOnTop) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(lineColor);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(backgroundColor);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{line, fill});
        if (lineOnTop) {
            layers.setLayerInset(1, 0, lineHeight, 0, 0);
        } else {
            layers.setLayerInset(1, 0, 0, 0, lineHeight);
        }
        return layers;
    }
}
