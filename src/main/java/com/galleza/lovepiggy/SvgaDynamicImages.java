package com.galleza.lovepiggy;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/** The images an SVGA animation shows in its named slots (e.g. "sender_head"). */
public class SvgaDynamicImages {
    private final Map<String, Bitmap> images = new HashMap<>();

    /** Puts bitmap into the slot key. */
    public void setImage(Bitmap bitmap, String key) {
        images.put(key, bitmap);
    }

    public Bitmap getImage(String key) {
        return images.get(key);
    }

    public Map<String, Bitmap> getImages() {
        return images;
    }
}
