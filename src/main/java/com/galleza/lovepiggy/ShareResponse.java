/*
 * Maps a share response's JSON onto fields, binding each one to its key through JsonName.
 * ShareData can nest further ShareData items under infos. WECHAT and MOMENTS hold the strings
 * wechat and moments for comparison with entries in platforms.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.List;

public class ShareResponse{
    @JsonName(name = "data")
    public ShareData data;
    public static class ShareData {
        @JsonName(name = "infos")
        public List<ShareData> infos;
        @JsonName(name = "url")
        public String url;
        @JsonName(name = "title")
        public String title;
        @JsonName(name = "subtitle")
        public String subtitle;
        @JsonName(name = "image")
        public String image;
        @JsonName(name = "platform")
        public ArrayList<String> platforms;
        @JsonName(name = "type")
        public String type;
        @JsonName(name = "msg")
        public String msg;
        public static String WECHAT = "wechat";
        public static String MOMENTS = "moments";
    }
}
