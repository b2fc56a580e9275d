package com.galleza.lovepiggy;

/**
 * Page call "shareUrl": what to share and where.
 */
public class ShareInfoModel {
    public ShareData data;

    public static class ShareData {
        public String url;
        public String title;
        public String content;
        public String imageUrl;
        public String platform;
        public int type;
        public String extra;
    }
}
