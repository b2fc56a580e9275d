package com.galleza.lovepiggy;

/**
 * Page call "updatePreData": data about the live room the page is about to show.
 */
public class LivePreInfoModel {
    public LivePreInfoData data;

    public static class LivePreInfoData {
        public String title;
        public String cover;
    }
}
