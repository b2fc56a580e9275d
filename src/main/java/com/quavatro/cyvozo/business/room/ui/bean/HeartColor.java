/*
 * Holds a red-green-blue colour, pure red by default, and exposes it as an int array, a "#rrggbb"
 * string or an Android colour int. getColorInt parses the string from toString, so both depend on
 * each component staying within 0 to 255.
 */
package com.quavatro.cyvozo.business.room.ui.bean;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.galleza.lovepiggy.StringChecks;

import java.io.Serializable;

public class HeartColor implements Serializable {
    private int[] rgb;

    public int R = 255;
    public int G = 0;
    public int B = 0;

    /**
     * One cached array is reused and refreshed from R, G and B on every call, so an array from an
     * earlier call changes when this is called again.
     */
    public int[] getRgb() {
        if (rgb == null) {
            rgb = new int[3];
        }
        rgb[0] = R;
        rgb[1] = G;
        rgb[2] = B;
        return rgb;
    }

    @Override
    public String toString() {
        String rHex = Integer.toHexString(R);
        // Single hex digits are padded so each component takes two characters; the defaults 255,
        // 0, 0 give "#ff0000".
        rHex = rHex.length() == 1 ? "0" + rHex : rHex;
        String gHex = Integer.toHexString(G);
        gHex = gHex.length() == 1 ? "0" + gHex : gHex;
        String bHex = Integer.toHexString(B);
        bHex = bHex.length() == 1 ? "0" + bHex : bHex;
        return "#" + rHex + gHex + bHex;
    }

    @ColorInt
    public int getColorInt() {
        String hexColor = toString();
        if (StringChecks.isEmpty(hexColor)) {
            return 0;
        }
        // A component outside 0 to 255 yields a string of the wrong length, which parseColor
        // rejects by throwing; that case, like any other exception, returns 0.
        try {
            int color = Color.parseColor(hexColor);
            return color;
        } catch (Exception e) {
            return 0;
        }
    }
}
