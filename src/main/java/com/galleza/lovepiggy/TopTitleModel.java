/*
 * The setTitle call's data object, nested as its JSON nests it.
 */
package com.galleza.lovepiggy;

/**
 * Page call "setTitle": {"action":"setTitle","data":{"title":..}}.
 */
public class TopTitleModel {
    public TitleData data;

    public static class TitleData {
        public String title;
    }
}
