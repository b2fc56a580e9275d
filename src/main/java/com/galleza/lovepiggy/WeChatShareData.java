package com.galleza.lovepiggy;

import android.graphics.Bitmap;

/**
 * A link shared to WeChat: title, description, link and thumbnail.
 */
public class WeChatShareData {
    /** Title (chat shares). */
    public String title;
    /** Description, also the Moments title. */
    public String description;
    /** Link. */
    public String link;
    /** Thumbnail; null gives the app icon. */
    public Bitmap thumbnail;
}
