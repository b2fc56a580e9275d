package com.galleza.lovepiggy;

/**
 * Page call "shareRedPocketImage": the red pocket image to share; from is filled in by the page
 * host with its source.
 */
public class ShareRedPocketImageInfoModel {
    public ImageData data;

    public static class ImageData {
        public String url;
        public String from;
    }
}
