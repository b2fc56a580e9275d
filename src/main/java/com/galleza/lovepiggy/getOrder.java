package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;

import org.json.JSONArray;

/**
 * Reads the room's heart colour.
 */
public final class getOrder {

    private getOrder() {
    }

    /**
     * The colour from a [r, g, b] array; null when the array is missing or has fewer than three
     * entries. Missing numbers read as 0.
     */
    public static HeartColor cancel(JSONArray rgb) {
        if (rgb == null || rgb.length() < 3) {
            return null;
        }
        HeartColor color = new HeartColor();
        color.R = rgb.optInt(0);
        color.G = rgb.optInt(1);
        color.B = rgb.optInt(2);
        return color;
    }
}
